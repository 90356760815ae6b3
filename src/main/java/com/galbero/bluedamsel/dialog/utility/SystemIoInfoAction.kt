/*
 * Applies address, mask, gateway and DNS by calling the model's toggle methods one after another
 * in that order.
 */
package com.galbero.bluedamsel.dialog.utility

suspend fun systemIoInfoAction(
    model: UtilityViewModel,
    ipAddress: String,
    mask: String,
    defaultGateway: String,
    dns: String
) {
    model.run {
        toggleIpAddress(ipAddress)
        toggleMask(mask)
        toggleDefaultGateway(defaultGateway)
        toggleDNS(dns)
    }
}
