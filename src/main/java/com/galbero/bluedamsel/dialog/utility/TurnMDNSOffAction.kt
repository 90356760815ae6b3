/*
 * Waits 1.5 seconds, then turns mDNS off with the application context.
 */
package com.galbero.bluedamsel.dialog.utility

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.util.MDNSHelper
import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun turnMDNSOffAction() {
    // Being outside the try, cancellation during this delay propagates unlogged.
    delay(1500)
    try {
        MDNSHelper.turnmDNSOff(Utils.getApp())
        Timber.d("utilityModel  turnDNSOff")

    } catch (e: Exception) {
        LogUtils.d("utilityModel turnDNSOff  errorMsg=${e.message}")

    }


}
