/*
 * Keeps display settings for the trend, histogram and bar-graph views as MutableLiveData in one
 * injected singleton, so every consumer shares and observes the same values. No order between
 * writes is enforced, and each field starts from its own default.
 */
package com.galbero.bluedamsel.data

import androidx.lifecycle.MutableLiveData
import com.galbero.bluedamsel.cil.BinEnum
import com.galbero.bluedamsel.cil.ChartTypeEnum
import com.galbero.bluedamsel.cil.RecordTypeEnum
import com.galbero.bluedamsel.cil.ScaleTypeEnum
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GraphDisplayDataSource @Inject constructor(){
    /**
     * The Pair holds the chart type's value1 and a Boolean state, starting with the trend chart
     * and false.
     */
    val chartTypeAndState = MutableLiveData(Pair(ChartTypeEnum.CHART_TREND.value1,false))
    val trendRecordType = MutableLiveData(RecordTypeEnum.RECORD_RECENT.value1)
    val trendTimeBase = MutableLiveData(60)
    val trendVerticalScaleType = MutableLiveData(ScaleTypeEnum.SCALE_AUTO.value1)
    val isShowTrendCenterAndSpan = MutableLiveData(false)
    /**
     * Both limit values start at 0.0 until a new DisplayLimitValue is set.
     */
    val trendLimitValues = MutableLiveData(DisplayLimitValue(0.0,0.0))
    val histogramBarHandleType = MutableLiveData(ScaleTypeEnum.SCALE_AUTO.value1)
    val histogramExternalBarsSwitch = MutableLiveData(false)
    val histogramBarCount = MutableLiveData(BinEnum.BIN_10.value1)
    val isShowHistogramCenterAndSpan = MutableLiveData(false)
    val histogramLimitValues = MutableLiveData(DisplayLimitValue(0.0,0.0))
    val barGraphHorizontalScaleType = MutableLiveData(ScaleTypeEnum.SCALE_AUTO.value1)
    val isShowBarGraphCenterAndSpan = MutableLiveData(false)
    val barGraphLimitValues = MutableLiveData(DisplayLimitValue(0.0,0.0))
}
