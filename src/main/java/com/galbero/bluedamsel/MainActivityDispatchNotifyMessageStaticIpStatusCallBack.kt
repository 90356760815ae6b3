/*
 * Logs a received StaticIpStatus, then passes just its bOn flag to
 * utilityViewModel.scpiStaticIPState; nothing is stored directly here.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.StaticIpStatus
import timber.log.Timber

class MainActivityDispatchNotifyMessageStaticIpStatusCallBack(private val staticIpStatus: StaticIpStatus,
                                                              private val activity: MainActivity) {
    operator fun invoke() {
        Timber.d("utilitySCPIStaticIpSet, ${staticIpStatus}")
        activity.utilityViewModel.scpiStaticIPState(staticIpStatus.bOn)
    }
}
