/*
 * Publishes a received system-info message into the utility data source. This covers language,
 * last-settings loading, power, buzzer, brightness and time-display state. The decimal and
 * separator characters come from the nested data-format block, which is then written to the log.
 */
package com.galbero.bluedamsel

import com.blankj.utilcode.util.LogUtils
import com.galbero.protodata.ProtoData

class ProtoSystemInfoCallBack(private val activity: MainActivity, private val protoSystemInfo: ProtoData.ProtoSystemInfo) {
    fun run() {
        activity.utilityDataSource.language.value = protoSystemInfo.mLanguage
        activity.utilityDataSource.loadLastSettingState.value = protoSystemInfo.mLastLoad
        activity.utilityDataSource.powerState.value = protoSystemInfo.mPowerStatus
        activity.utilityDataSource.buzzerState.value = protoSystemInfo.mBeeper
        activity.utilityDataSource.intensityProgress.value = protoSystemInfo.mBrightness
        activity.utilityDataSource.displayTimeState.value = protoSystemInfo.mIsDisplayTime
        activity.utilityDataSource.decimal.value=protoSystemInfo.mProtoDataFormat.mDotChar
        activity.utilityDataSource.separate.value=protoSystemInfo.mProtoDataFormat.mSepChar
        LogUtils.d("ProtoSystemInfo ===>",protoSystemInfo.mProtoDataFormat)
    }
}
