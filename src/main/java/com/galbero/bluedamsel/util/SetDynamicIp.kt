/*
 * Uses reflection to switch an ethernet manager to DHCP with no proxy, then restarts adb. If any
 * reflective step throws, it logs the error and returns false.
 */
package com.galbero.bluedamsel.util

import com.blankj.utilcode.util.LogUtils

suspend fun setDynamicIp(ethernetManager: Any): Boolean {
    try {
        val clazz = Class.forName("android.net.IpConfiguration")
        val enumClasses = ReflectionUtil.getEnumMap(clazz)
        val configuration = clazz.newInstance()
        val cDhcp = enumClasses["IpAssignment.DHCP"]
        val cNone = enumClasses["ProxySettings.NONE"]
        clazz.getField("ipAssignment").also {
            it[configuration] = cDhcp
        }
        clazz.getField("proxySettings").also {
            it[configuration] = cNone
        }
        // The method is looked up on the manager's runtime class and must take exactly
        // IpConfiguration.
        ethernetManager::class.java.getDeclaredMethod(
            "setConfiguration",
            configuration::class.java
        ).also {
            it.invoke(ethernetManager, configuration)
        }
        EthernetUtil.restartAdb()
        return true
    } catch (e: Exception) {
        LogUtils.w(e)
        return false
    }
}
