/*
 * Logs a received default gateway address and passes its string form to the utility view model.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.GatewayAddr
import timber.log.Timber

internal fun MainActivity.applyGatewayAddress(gatewayAddress: GatewayAddr) {
    Timber.d("utilitySCPIDefaultGatewaySet, $gatewayAddress")
    utilityViewModel.toggleDefaultGateway(gatewayAddress.strGatewayAddr)
}
