/*
 * Waits 1.5 seconds, then restarts JmDNS in the calling coroutine scope with the given address and
 * host name, logging success or the error.
 */
package com.galbero.bluedamsel.dialog.utility

import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.util.MDNSHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun CoroutineScope.restartDnsAction(ipAddress: String, hostName: String) {
    delay(1500)
    try {
        MDNSHelper.restartJmDNS(
            this,
            ipAddress
            , hostName
        )
        Timber.d("utilityModel  restartDNS  ipAddress=$ipAddress hostName=$hostName ")
    } catch (e: Exception) {
        LogUtils.d("utilityModel restartDNS  errorMsg=${e.message}")
    }

}
