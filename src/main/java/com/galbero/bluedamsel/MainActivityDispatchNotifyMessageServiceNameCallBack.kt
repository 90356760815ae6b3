/*
 * Logs a received service name and stores its strServiceName string in
 * utilityDataSource.serviceName, replacing the value held there.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.ServiceName
import timber.log.Timber

class MainActivityDispatchNotifyMessageServiceNameCallBack(private val serviceName: ServiceName,
                                                           private val activity: MainActivity) {
    operator fun invoke() {
        Timber.d("utilitySCPIServiceName  serviceName=${serviceName.strServiceName}")
        activity.utilityDataSource.serviceName.value = serviceName.strServiceName
    }
}
