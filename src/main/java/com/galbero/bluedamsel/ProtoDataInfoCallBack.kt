/*
 * Turns a received data-info message into a FileChartData and hands it to the main screen. It
 * copies the buffer values into a fresh list, passes the chart to the graph view model, publishes
 * it on the measure data source, and then toggles the popup display state.
 */
package com.galbero.bluedamsel

import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.data.FileChartData
import com.galbero.protodata.ProtoData

class ProtoDataInfoCallBack(private val protoDataInfo: ProtoData.ProtoDataInfo, private val activity: MainActivity) {
    fun run() {
        LogUtils.d("fileDisplayData: size= ${protoDataInfo.mDataBufferList.size} founction= ${protoDataInfo.mstrUnit}  lowerLimit= ${protoDataInfo.mf64DataMin} upperLimit= ${protoDataInfo.mf64DataMax}")
        val datas: ArrayList<Double> = arrayListOf()
        // The safe call and size check leave datas empty when the buffer is null or empty, and an
        // empty chart is still built and shown.
        protoDataInfo.mDataBufferList?.run {
            if (this.size > 0) {
                for (b in this) {
                    datas.add(b)
                }
            }
        }
        val fileChartData: FileChartData =
            FileChartData(protoDataInfo.mf64DataMin, protoDataInfo.mf64DataMax, protoDataInfo.ms32Rate, protoDataInfo.mstrRange, protoDataInfo.mstrFuncType, protoDataInfo.mstrUnit, datas)
        activity.graphDisplayViewModel.dealFileChart(fileChartData)
        activity.measureDataSource.fileChartData.value = fileChartData
        activity.popupViewViewModel.toggleFileDisplayDataState()//弹层,界面显示开关
    }
}
