/*
 * Logs a received IP address and passes its string to the utility view model.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.IpAddr
import timber.log.Timber

internal fun MainActivity.applyIpAddress(ipAddress: IpAddr) {
    Timber.d("utilitySCPIIpAddressSet, $ipAddress")
    utilityViewModel.toggleIpAddress(ipAddress.strIpAddr)
}
