/*
 * Sends the LAN_CONNECTED entry's value1 to the data source's toggleLanStatus.
 */
package com.galbero.bluedamsel.dialog.utility

import com.galbero.bluedamsel.cil.LanStatusEnum

suspend fun dynamicIpSettingAction(model: UtilityViewModel) {
    model.run {
        utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_CONNECTED.value1)
    }
}
