/*
 * Publishes a received product-info message field by field into the utility data source: model,
 * serial number, system, software and hardware versions, build date and calibration time. The
 * model is also passed to SystemUtil. Only after every field is set does the callback move on to
 * the next query.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.protodata.ProtoData

class ProtoProductInfoCallBack(private val activity: MainActivity, private val protoProductInfo: ProtoData.ProtoProductInfo) {
    fun run() {
        activity.utilityDataSource.model.value = protoProductInfo.mModel
        SystemUtil.setDeviceModel(protoProductInfo.mModel)
        activity.utilityDataSource.serialize.value = protoProductInfo.mSerialNum
        activity.utilityDataSource.systemVersion.value = protoProductInfo.mSysVer
        activity.utilityDataSource.softwareVersion.value = protoProductInfo.mSwVer
        activity.utilityDataSource.buildDate.value = protoProductInfo.mBuildDate
        activity.utilityDataSource.calTime.value = protoProductInfo.mCalTime
        activity.utilityDataSource.mhwVer.value = protoProductInfo.mhwVer
       //product info received, now fetch the system IO info
        activity.getSystemIOInfo()
    }
}
