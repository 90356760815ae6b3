/*
 * Hands network settings to utilityDataSource in a fixed order: IP address, mask, default gateway
 * and DNS each go to their toggle method, and lxiIdentification is called only after all four.
 */
package com.galbero.bluedamsel

class MainActivityGetSystemIOInfoTask(private val activity: MainActivity,
                                      private val ipAddress: String,
                                      private val mask: String,
                                      private val defaultGateway: String,
                                      private val dns: String) {
    operator fun invoke() {
        activity.utilityDataSource.toggleIpAddress(ipAddress)
        activity.utilityDataSource.toggleMask(mask)
        activity.utilityDataSource.toggleDefaultGateway(defaultGateway)
        activity.utilityDataSource.toggleDNS(dns)
        activity.utilityDataSource.lxiIdentification()
    }
}
