/*
 * Stores the MAC and VISA address strings from a received utility IO message in the utility data
 * source.
 */
package com.galbero.bluedamsel

import com.galbero.protodata.ProtoData

class ProtoUtilityIOInfoCallBack(private val activity: MainActivity, private val protoUtilityIOInfo: ProtoData.ProtoUtilityIOInfo) {
    fun run() {
        activity.utilityDataSource.run {
            macAddress.value = protoUtilityIOInfo.mStrMac
            visaAddress.value = protoUtilityIOInfo.mStrVisa
        }
    }
}
