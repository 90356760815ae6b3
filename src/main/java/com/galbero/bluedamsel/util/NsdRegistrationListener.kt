/*
 * Logs each NsdManager registration event. When a service is unregistered, it runs the pending
 * UnregisteredCallback and then clears it, so each assigned callback fires at most once. The
 * registration and unregistration failure callbacks only log and never run it. The class is open
 * so subclasses can override these handlers.
 */
package com.galbero.bluedamsel.util

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel.UnregisteredCallback

open class NsdRegistrationListener: NsdManager.RegistrationListener {

    var unregisteredCallback: UnregisteredCallback? = null

    override fun onServiceRegistered(nsdServiceInfo: NsdServiceInfo) {
        LogUtils.d("onServiceRegistered, info: $nsdServiceInfo")
    }

    override fun onRegistrationFailed(nsdServiceInfo: NsdServiceInfo, errorCode: Int) {
        LogUtils.d("onRegistrationFailed, info: $nsdServiceInfo, errorCode: $errorCode")
    }

    override fun onServiceUnregistered(nsdServiceInfo: NsdServiceInfo) {
        LogUtils.d("onServiceUnregistered, info: $nsdServiceInfo")
        unregisteredCallback?.callback()
        unregisteredCallback = null
    }

    override fun onUnregistrationFailed(nsdServiceInfo: NsdServiceInfo, errorCode: Int) {
        LogUtils.d("onUnregistrationFailed, info: $nsdServiceInfo, errorCode: $errorCode")
    }

}
