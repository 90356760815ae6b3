package com.galbero.bluedamsel.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import com.blankj.utilcode.util.LogUtils
import java.net.Inet4Address
import java.net.InetAddress
import kotlin.random.Random

/**
 * The Ethernet interface of the instrument: reading its addresses, and setting it to DHCP, a
 * static address or a link-local (Auto-IP) address through the hidden EthernetManager.
 */
object EthernetUtil {

    /**
     * The IPv4 settings of the active network, read once when made. Each getter gives "" when the
     * network has no such value.
     */
    class NetworkInfoFetcher(context: Context) {
        private val linkProperties: LinkProperties? =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.let {
                it.getLinkProperties(it.activeNetwork)
            }

        private val ipv4Address: LinkAddress?
            get() = linkProperties?.linkAddresses?.firstOrNull { it.address is Inet4Address }

        fun getIPV4AddressFirstStr(): String = ipv4Address?.address?.hostAddress ?: ""

        fun getSubnetMask(): String = ipv4Address?.let { prefixToMask(it.prefixLength) } ?: ""

        fun getSubMaskFirstStr(): String = getSubnetMask()

        fun getDefaultGatewayFirstStr(): String =
            linkProperties?.routes?.firstOrNull { it.isDefaultRoute && it.gateway is Inet4Address }
                ?.gateway?.hostAddress ?: ""

        fun getDNSStr(): String =
            linkProperties?.dnsServers?.firstOrNull { it is Inet4Address }?.hostAddress ?: ""

        // E.g. 24 gives "255.255.255.0".
        private fun prefixToMask(prefixLength: Int): String {
            val bits = if (prefixLength == 0) 0 else -1 shl (32 - prefixLength)
            return "${bits ushr 24 and 255}.${bits ushr 16 and 255}.${bits ushr 8 and 255}.${bits and 255}"
        }
    }

    fun isCorrectIp(ip: String): Boolean = NetworkUtil.checkIpAddress(ip)

    /**
     * The system's EthernetManager ("ethernet" service, hidden from apps), or null where there is
     * none.
     */
    fun getEthernetManager(context: Context): Any? = context.getSystemService("ethernet")

    suspend fun setDynamicIp(ethManager: Any?): Boolean =
        ethManager != null && com.galbero.bluedamsel.util.setDynamicIp(ethManager)

    /**
     * Sets the interface to a static address; an empty gateway or DNS is left unset. Returns
     * whether the configuration was taken.
     */
    suspend fun setStaticIp(ethManager: Any?, ip: String, mask: String, gateway: String, dns: String): Boolean {
        if (ethManager == null) return false
        try {
            val clazz = Class.forName("android.net.IpConfiguration")
            val enumClasses = ReflectionUtil.getEnumMap(clazz)
            val configuration = clazz.newInstance()
            val staticClazz = Class.forName("android.net.StaticIpConfiguration")
            val staticConfiguration = staticClazz.newInstance()
            staticClazz.getField("ipAddress")[staticConfiguration] =
                LinkAddress::class.java.getConstructor(InetAddress::class.java, Int::class.javaPrimitiveType)
                    .newInstance(InetAddress.getByName(ip), NetworkUtil.getPrefixLength(mask))
            if (gateway.isNotEmpty())
                staticClazz.getField("gateway")[staticConfiguration] = InetAddress.getByName(gateway)
            if (dns.isNotEmpty())
                @Suppress("UNCHECKED_CAST")
                (staticClazz.getField("dnsServers")[staticConfiguration] as MutableList<InetAddress>)
                    .add(InetAddress.getByName(dns))
            clazz.getField("ipAssignment")[configuration] = enumClasses["IpAssignment.STATIC"]
            clazz.getField("proxySettings")[configuration] = enumClasses["ProxySettings.NONE"]
            clazz.getField("staticIpConfiguration")[configuration] = staticConfiguration
            ethManager::class.java.getDeclaredMethod("setConfiguration", clazz)
                .invoke(ethManager, configuration)
            restartAdb()
            return true
        } catch (e: Exception) {
            LogUtils.w(e)
            return false
        }
    }

    /**
     * Gives the interface a link-local address (169.254.1.0 to 169.254.254.255, mask
     * 255.255.0.0) that no other host answers for. Returns the address, or "" when none was set.
     */
    suspend fun setAutoIp(ethManager: Any?, defaultGateway: String): String {
        repeat(AUTO_IP_TRIES) {
            val ip = "169.254.${Random.nextInt(1, 255)}.${Random.nextInt(0, 256)}"
            if (!NetworkUtil.checkIpConflict(ip))
                return if (setStaticIp(ethManager, ip, "255.255.0.0", defaultGateway, "")) ip else ""
        }
        return ""
    }

    /**
     * Restarts adbd so that it listens on the new address.
     */
    suspend fun restartAdb() = restartAdbDelayed()

    private const val AUTO_IP_TRIES = 10
}
