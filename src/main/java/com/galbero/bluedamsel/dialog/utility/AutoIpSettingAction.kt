/*
 * Passes the given address string to the data source's toggleIpAddress.
 */
package com.galbero.bluedamsel.dialog.utility

suspend fun autoIpSettingAction(model: UtilityViewModel, autoIp: String) {
    model.utilityDataSource.run {
        toggleIpAddress(autoIp)
    }
}
