/*
 * Advertises the device on the local network in two layers: an Android NsdManager registration of
 * an HTTP service on port 80, and a JmDNS instance bound to a given address and host name. Turning
 * on registers NSD first and starts JmDNS only if that request was accepted. Turning off
 * unregisters NSD, then stops JmDNS. One shared listener relays the four registration events to
 * whichever callback was set last.
 */
package com.galbero.bluedamsel.util

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel.UnregisteredCallback
import java.net.InetAddress
import javax.jmdns.impl.JmDNSImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MDNSHelper {

    const val TAG = "MDNSHelper"
    /**
     * Only createAndStartJmDNS assigns this. If the constructor throws, the previous value is
     * kept.
     */
    internal var jmDNS: JmDNSImpl? = null
    /**
     * Single slot: addCallback replaces any earlier listener, and passing null stops forwarding.
     */
    private var callback: NsdRegistrationListener? = null

    /**
     * NsdManager needs the same listener object for register and unregister, so this one instance
     * serves both.
     */
    private val nsdRegistrationListener = object : NsdRegistrationListener() {

        override fun onServiceRegistered(info: NsdServiceInfo) {
            super.onServiceRegistered(info)
            callback?.onServiceRegistered(info)
        }

        override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {
            super.onRegistrationFailed(info, errorCode)
            callback?.onRegistrationFailed(info, errorCode)
        }

        override fun onServiceUnregistered(info: NsdServiceInfo) {
            super.onServiceUnregistered(info)
            callback?.onServiceUnregistered(info)
        }

        override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {
            super.onUnregistrationFailed(info, errorCode)
            callback?.onUnregistrationFailed(info, errorCode)
        }
    }

    fun addCallback(callback: NsdRegistrationListener?) {
        MDNSHelper.callback = callback
    }

    suspend fun turnmDNSOn(context: Context, serviceName: String?, ipAddress: String?, hostName: String?) {
        // Any null or empty argument makes the call a no-op, touching neither NSD nor JmDNS.
        if (serviceName == null || ipAddress == null || hostName == null || TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(ipAddress) || TextUtils.isEmpty(hostName)) {
            return
        }
        val result = registerNsdService(context, serviceName)
        LogUtils.d("turnmDNSOn result $result")
        // True only means registerService did not throw. NsdManager reports the real outcome later
        // through the listener, so JmDNS may start even if registration then fails.
        if (result) {
            createAndStartJmDNS(ipAddress, hostName)
        }
    }

    suspend fun turnmDNSOff(context: Context, callback: UnregisteredCallback? = null) {
        // Set on the shared listener before the unregister request is made.
        nsdRegistrationListener.unregisteredCallback = callback
        unregisterNsdService(context)
        stopJmDNS()
    }


    private suspend fun registerNsdService(context: Context, serviceName: String): Boolean {
        try {
            val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
            // Runs on the IO dispatcher because InetAddress.getLocalHost may do a blocking lookup.
            val serviceInfo = withContext(Dispatchers.IO) {
                val serviceInfo = NsdServiceInfo()
                serviceInfo.apply {
                    this.serviceName = serviceName
                    serviceType = "_http._tcp."
                    host = InetAddress.getLocalHost()
                    port = 80
                }
            }
            try {
                nsdManager.registerService(
                    serviceInfo,
                    NsdManager.PROTOCOL_DNS_SD,
                    nsdRegistrationListener
                )
                return true
            } catch (e: Exception) {
                LogUtils.w(e)
                return false
            }
        } catch (e: Exception) {
            LogUtils.w(e)
            return false
        }
    }

    private fun unregisterNsdService(context: Context) {
        try {
            val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
            // NsdManager throws if this listener is not registered, for example after a failed
            // register. That exception is logged, and JmDNS is still stopped afterwards.
            nsdManager.unregisterService(nsdRegistrationListener)
        } catch (e: Exception) {
            LogUtils.w(e)
        }
    }

    internal suspend fun createAndStartJmDNS(ipAddress: String, hostName: String) {
        withContext(Dispatchers.IO) {
            try {
                jmDNS = JmDNSImpl(InetAddress.getByName(ipAddress), hostName)
            } catch (e: Exception) {
                // Acts on whatever instance jmDNS still holds, since a failed constructor leaves
                // the field unchanged.
                stopJmDNS()
                LogUtils.w(e)
            }
        }
    }

    internal suspend fun stopJmDNS() {
        withContext(Dispatchers.IO) {
            // Services are withdrawn before close. Both calls are skipped when jmDNS is null.
            jmDNS?.unregisterAllServices()
            jmDNS?.close()
        }
    }

    fun restartJmDNS(scope: CoroutineScope, ipAddress: String, hostName: String) {
        LogUtils.d(TAG, "start restartJmDNS")
        // Stop and recreate run in order in one coroutine, which cancelling the caller's scope can
        // interrupt between them.
        scope.launch {
            stopJmDNS()
            createAndStartJmDNS(ipAddress, hostName)
        }
    }

}
