package com.galbero.bluedamsel.dialog.utility

/**
 * Suspending call that hands the address straight to toggleIpAddress.
 */
suspend fun ipAddressAction(model: UtilityViewModel, ipAddress: String) {
    model.utilityDataSource.toggleIpAddress(ipAddress)
}
