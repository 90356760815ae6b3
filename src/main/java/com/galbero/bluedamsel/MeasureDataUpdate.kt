/*
 * Applies one main measurement update to the activity's state holders. The stored reading is
 * compared with the new one first, and a change of range or unit clears the trend points and
 * rescales the trend, histogram and bar graphs once. Statistics, pass/fail counters, dB values and
 * trigger state are then copied over. While hold is on, parsed values are collected into the
 * trigger view model's hold buffer.
 */
package com.galbero.bluedamsel

import android.text.TextUtils

import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.cil.CalculatePFEnum
import com.galbero.bluedamsel.cil.ChartTypeEnum
import com.galbero.bluedamsel.cil.ScaleTypeEnum
import com.galbero.bluedamsel.data.MeasureData
import com.galbero.bluedamsel.data.math.MathStatisticData
import com.galbero.bluedamsel.util.SystemUtil

/**
 * apply measure data update
 */
internal fun applyMeasureData(activity: MainActivity, measureData: MeasureData) {
    val oldRange = activity.measureDataSource.mainMeasureData.value?.first
    val newRange = measureData.range
    // Both flags are computed before mainMeasureData is overwritten below. On the very first
    // update the stored value is null, so null != newRange is true and the graphs are reset.
    val rangeChange =
        activity.measureDataSource.mainMeasureData.value?.first != measureData.range
    val oldUnit = activity.measureDataSource.mainMeasureData.value?.third
    val newUnit = measureData.unit
    val unitChange =
        activity.measureDataSource.mainMeasureData.value?.third != measureData.unit
    activity.measureDataSource.mainMeasureData.value =
        Triple(measureData.range, measureData.value, measureData.unit)
    activity.measureDataSource.mainMeasureRangeVal.value = measureData.rangeVal
    if (rangeChange) {
        LogUtils.d("rangeChange: oldRange=$oldRange newRange=$newRange")
    }
    if (unitChange) {
        LogUtils.d("unitChange: oldUnit=$oldUnit newUnit=$newUnit")
    }
    if (rangeChange || unitChange) {
        activity.graphDisplayViewModel.trendClearPoints()
        // When the scale type is not automatic, the by-unit rescale gets the previous unit (or an
        // empty string if none was stored) and the new unit. The same choice is repeated for the
        // histogram and bar graphs.
        if (activity.graphDisplayDataSource.trendVerticalScaleType.value != ScaleTypeEnum.SCALE_AUTO.value1) {
            activity.graphDisplayViewModel.trendAutoScaleOnceByUnit(
                if (oldUnit != null) {
                    oldUnit
                } else {
                    ""
                }, newUnit
            )
        } else {
            activity.graphDisplayViewModel.trendAutoScaleOnce()
        }
        if (activity.graphDisplayDataSource.histogramBarHandleType.value != ScaleTypeEnum.SCALE_AUTO.value1) {
            activity.graphDisplayViewModel.histogramAutoScaleOnceByUnit(
                if (oldUnit != null) {
                    oldUnit
                } else {
                    ""
                }, newUnit
            )
        } else {
            activity.graphDisplayViewModel.histogramAutoScaleOnce()
        }
        if (activity.graphDisplayDataSource.barGraphHorizontalScaleType.value != ScaleTypeEnum.SCALE_AUTO.value1) {
            activity.graphDisplayViewModel.barAutoScaleOnceByUnit(
                if (oldUnit != null) {
                    oldUnit
                } else {
                    ""
                }, newUnit
            )
        } else {
            activity.graphDisplayViewModel.barAutoScaleOnce()
        }
    }
    // Statistics count as present exactly when max is non-empty. An empty or null max hides them
    // and leaves the last MathStatisticData in place.
    val enableMathFunc = !TextUtils.isEmpty(measureData.max)
    // Written only on change, so the state holder is not reassigned with an unchanged value.
    if (enableMathFunc != activity.menuDataSource.mathStatState.value) {
        activity.menuDataSource.mathStatState.value = enableMathFunc
    }
    if (enableMathFunc) {
        activity.measureDataSource.mathStatisticData.value = MathStatisticData(
            measureData.max,
            measureData.min,
            measureData.avg,
            measureData.std,
            measureData.count
        )
    }
    activity.measureDataSource.pfStatus.value = measureData.pfVal
    activity.measureDataSource.pfPassCount.value = measureData.pfPass
    activity.measureDataSource.pfUpperFailures.value = measureData.pfHiFail
    activity.measureDataSource.pfLowerFailures.value = measureData.pfLoFail
    activity.measureDataSource.db.value = measureData.dbVal
    activity.measureDataSource.dBm.value = measureData.dbmVal
    // Limit mode counts as active for every pfVal other than the PF_OFF code.
    activity.menuDataSource.mathLimitState.value = measureData.pfVal != CalculatePFEnum.PF_OFF.value1
    val chartType = activity.graphDisplayDataSource.chartTypeAndState.value?.first
    // Data is fed only when the chart's state flag is true and no clear is in progress. Trend and
    // histogram charts both use getTrendData, then rescale only if their scale type is automatic.
    if (activity.graphDisplayDataSource.chartTypeAndState.value?.second == true) {
        // A trigger setting of 1 is passed on as the single-trigger flag.
        val singleTrigger = activity.menuDataSource.trigger.value == 1
        val isClearing = activity.measureDataSource.isClearing
        if (chartType == ChartTypeEnum.CHART_TREND.value1 && isClearing.not()) {
            activity.measureDataSource.getTrendData(measureData, singleTrigger)
            if (activity.graphDisplayDataSource.trendVerticalScaleType.value == ScaleTypeEnum.SCALE_AUTO.value1) {
                activity.graphDisplayViewModel.trendAutoScaleOnce()
            }
        } else if (chartType == ChartTypeEnum.CHART_HISTOGRAM.value1 && isClearing.not()) {
            activity.measureDataSource.getTrendData(measureData, singleTrigger)
            if (activity.graphDisplayDataSource.histogramBarHandleType.value == ScaleTypeEnum.SCALE_AUTO.value1) {
                activity.graphDisplayViewModel.histogramAutoScaleOnce()
            }
        }
    }

    if (!measureData.holdState && activity.menuDataSource.hold.value == true) {
        // Commas are stripped before parsing, so "1,234.5" becomes "1234.5"; a null parse result
        // adds nothing.
        SystemUtil.getNumberFromString(measureData.value.replace(",", "", true))?.let { holdNumber ->
            if (activity.triggerViewModel.holdDataArray.size < 9) {
                activity.triggerViewModel.holdDataArray.add(
                    Triple(
                        0,
                        holdNumber,
                        measureData.unit
                    )
                )
            } else {
                activity.triggerViewModel.holdDataArray.clear()
                activity.triggerViewModel.holdDataArray.add(
                    Triple(
                        0,
                        holdNumber,
                        measureData.unit
                    )
                )
            }
        }

    }
    // Trigger state is copied last, after every other field of this update has been applied.
    activity.menuDataSource.triggerState.value = measureData.state
}
