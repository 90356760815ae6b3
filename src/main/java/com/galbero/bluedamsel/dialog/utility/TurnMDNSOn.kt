/*
 * Waits 1.5 seconds, then registers an mDNS service with the given service name, address and host
 * name through MDNSHelper using the app context, and logs the outcome.
 */
package com.galbero.bluedamsel.dialog.utility

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.util.MDNSHelper
import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun turnMDNSOn(serviceName: String, ipAddress: String, hostName: String) {
    delay(1500)
    try {
        MDNSHelper.turnmDNSOn(
            Utils.getApp(),
            serviceName,
            ipAddress,
            hostName
        )
        Timber.d("utilityModel  turnDNSOn  ipAddress=$ipAddress  hostName=$hostName serviceName=$serviceName")
    } catch (e: Exception) {
        LogUtils.d("utilityModel turnDNSOn  errorMsg=${e.message}")
    }
}
