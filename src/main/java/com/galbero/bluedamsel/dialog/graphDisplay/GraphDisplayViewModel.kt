/*
 * Backs the graph display settings dialog: it offers dropdown option lists that reload when the
 * app language changes, and it shares the trend, bar graph and histogram settings LiveData held by
 * GraphDisplayDataSource. The limit LiveData are mapped into DisplayLimitStr objects by appending
 * the current main measurement unit and the range bounds from MeasureDataSource. The auto-scale
 * and unit-change methods write new DisplayLimitValue objects into the data source, and the mapped
 * LiveData then emit fresh strings. dealFileChart sets fixed limits on an imported FileChartData
 * according to its function type.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import android.app.Application
import androidx.annotation.ArrayRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.BinEnum
import com.galbero.bluedamsel.cil.RecordTypeEnum
import com.galbero.bluedamsel.data.ChartData
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.DisplayLimitValue
import com.galbero.bluedamsel.data.FileChartData
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.util.CurrentConverter
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.bluedamsel.util.ToastUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import timber.log.Timber

/**
 * Injected by Hilt; the three data sources are shared with other screens, so every write made here
 * changes state that other observers of those sources also see.
 */
@HiltViewModel
class GraphDisplayViewModel @Inject constructor(
    context: Application,
    val dataSource: GraphDisplayDataSource,
    val measureDataSource: MeasureDataSource,
    val utilityDataSource: UtilityDataSource
) : AndroidViewModel(context) {

    /**
     * Kept so getDisplayDropDownList can load string-array resources, which must be read again
     * after each language change.
     */
    var context: Application = context

    /**
     * Each dropdown list is filled once at construction and refilled whenever
     * utilityDataSource.language emits. MediatorLiveData only follows its sources while it has
     * active observers, so the refill happens only while the dialog observes it.
     */
    val chartTypes = MediatorLiveData<List<Mapping>>().apply {
        addSource(utilityDataSource.language) {
            value = getDisplayDropDownList(R.array.display_type_chart_arr)
        }
        value = getDisplayDropDownList(R.array.display_type_chart_arr)
    }

    val recordList = MediatorLiveData<List<Mapping>>().apply {
        addSource(utilityDataSource.language) {
            value = getDisplayDropDownList(R.array.display_type_record_arr)
        }
        value = getDisplayDropDownList(R.array.display_type_record_arr)
    }

    val verticalScaleList = MediatorLiveData<List<Mapping>>().apply {
        addSource(utilityDataSource.language) {
            value = getDisplayDropDownList(R.array.display_type_scale_arr)
        }
        value = getDisplayDropDownList(R.array.display_type_scale_arr)
    }

    /**
     * Loads the same scale array as verticalScaleList and horizontalScaleList, so the three lists
     * hold identical entries.
     */
    val barHandleList = MediatorLiveData<List<Mapping>>().apply {
        addSource(utilityDataSource.language) {
            value = getDisplayDropDownList(R.array.display_type_scale_arr)
        }
        value = getDisplayDropDownList(R.array.display_type_scale_arr)
    }

    val binCountList = MediatorLiveData<List<Mapping>>().apply {
        addSource(utilityDataSource.language) {
            value = getDisplayDropDownList(R.array.display_type_bin_arr)
        }
        value = getDisplayDropDownList(R.array.display_type_bin_arr)
    }

    val horizontalScaleList = MediatorLiveData<List<Mapping>>().apply {
        addSource(utilityDataSource.language) {
            value = getDisplayDropDownList(R.array.display_type_scale_arr)
        }
        value = getDisplayDropDownList(R.array.display_type_scale_arr)
    }


    /**
     * This is the same LiveData instance held by the data source, not a copy, so the dialog reads
     * and writes the stored state directly.
     */
    val chartTypeAndState = dataSource.chartTypeAndState

    /**
     * Trend Type functions
     */
    val trendRecordType: MutableLiveData<Int> = dataSource.trendRecordType
    /**
     * Converted to String for binding; the map only runs while the result is observed and
     * trendTimeBase emits.
     */
    val trendTimeBase = dataSource.trendTimeBase.map {
        it.toString()
    }
    val trendVerticalScaleType: MutableLiveData<Int> = dataSource.trendVerticalScaleType
    val isShowTrendCenterAndSpan: MutableLiveData<Boolean> = dataSource.isShowTrendCenterAndSpan

    /**
     * The unit and range are read when trendLimitValues emits, not when the unit changes, so the
     * strings only update once a new limit value is set. For example, upperLimit 1.5 with unit "V"
     * gives "1.5V". autoMode is true whenever the measurement range is not free.
     */
    val trendLimitValues = dataSource.trendLimitValues.map {
        val unit = measureDataSource.mainMeasureData.value?.third ?: ""
        val maxAndMin = measureDataSource.getMaxAndMinByRange()
        //自适应标志
        val autoMode = !measureDataSource.isRangeFree()
        val str = DisplayLimitStr(
            it.upperLimit.toString() + unit,
            it.lowerLimit.toString() + unit,
            it.center.toString() + unit,
            it.span.toString() + unit,
            unit,
            maxAndMin.first,
            maxAndMin.second,
            autoMode
        )
        Timber.d("TrendLimitValues  " + " it=" + it + "  unit=" + unit + "  upperLimitStr=" + str.upperLimit + " lowerLimitStr=" + str.lowerLimit + "  centerStr=" + str.center + "  spanStr=" + str.span + " ")
        str
    }

    // 仅在最近记录模式下时间基准可见
    private fun getTrendTimeBaseVisible(): Boolean {
        // A null record type counts as not recent, so the time base stays hidden until a record
        // type is set.
        val recordMode = dataSource.trendRecordType.value
        return recordMode != null && recordMode == RecordTypeEnum.RECORD_RECENT.value1
    }


    /**
     * Does nothing while chartData is null. When the range bounds are both 0.0, the chart's own
     * vertical extent is used instead. For example, a range of (0.0, 0.0) with vertMax 4.2 and
     * vertMin -1.0 sets the limits to 4.2 and -1.0.
     */
    fun trendAutoScaleOnce() {
        val barValue = measureDataSource.chartData.value
        barValue?.let {
            val maxAndMin = measureDataSource.getMaxAndMinByRange()
            if (maxAndMin.first == 0.0 && maxAndMin.second == 0.0) {
                dataSource.trendLimitValues.value =
                    DisplayLimitValue(barValue.vertMax, barValue.vertMin)
            } else {
                dataSource.trendLimitValues.value =
                    DisplayLimitValue(maxAndMin.first, maxAndMin.second)
            }

        }
    }


    /**
     * When no trend limits are stored yet, the range bounds act as the old limits. Conversion runs
     * only when both units are non-empty and differ, passing strings such as "1.5mA" with the
     * target unit to CurrentConverter. Otherwise the stored limits stay untouched.
     */
    fun trendAutoScaleOnceByUnit(oldUnit: String, newOldUnit: String) {
        val maxAndMinOld = measureDataSource.getMaxAndMinByRange()
        val oldUpperLimit = dataSource.trendLimitValues.value?.upperLimit
            ?: maxAndMinOld.first
        val oldLowerLimit = dataSource.trendLimitValues.value?.lowerLimit
            ?: maxAndMinOld.second
        if (oldUnit.isNotEmpty() && newOldUnit.isNotEmpty() && oldUnit != newOldUnit) {
            val newUpperLimit =
                CurrentConverter.convertCurrent(
                    (oldUpperLimit.toString() + oldUnit),
                    newOldUnit
                )
            val newLowerLimit =
                CurrentConverter.convertCurrent(
                    (oldLowerLimit.toString() + oldUnit),
                    newOldUnit
                )
            dataSource.trendLimitValues.value =
                DisplayLimitValue(newUpperLimit, newLowerLimit)

        }

    }


    /**
     * Locks on the chartData LiveData object so other code that synchronizes on it cannot run
     * between the reset and the buffer clean. isClearing is raised for the whole block. Setting
     * value directly means the caller must be on the main thread.
     */
    fun trendClearPoints() {
        synchronized(measureDataSource.chartData) {
            measureDataSource.isClearing = true
            // 把数据至空
            measureDataSource.chartData.value =
                ChartData(
                    0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    "",
                    0.0,
                    0.0,
                    0.0,
                    "",
                    false,
                    0,
                    CopyOnWriteArrayList(),
                    ArrayList()
                )
            // 清空buffer中的数据
            val ret = API.measureBufferClean()
            ToastUtil.getErrorMsg(ret)
            measureDataSource.isClearing = false
        }
    }


    /**
     * Bar Graph type functions
     */
    val barGraphHorizontalScaleType: MutableLiveData<Int> =
        dataSource.barGraphHorizontalScaleType
    val isShowBarGraphCenterAndSpan: MutableLiveData<Boolean> =
        dataSource.isShowBarGraphCenterAndSpan

    /**
     * Unlike the trend and histogram versions, this neither reads chartData nor falls back when
     * both bounds are 0.0, so a (0.0, 0.0) range gives zero-width limits.
     */
    fun barAutoScaleOnce() {
        val maxAndMin = measureDataSource.getMaxAndMinByRange()
        val autoUpperLimit = maxAndMin.first
        val autoLowerLimit = maxAndMin.second

        dataSource.barGraphLimitValues.value =
            DisplayLimitValue(autoUpperLimit, autoLowerLimit)


    }

    /**
     * Same fallback and unit check as trendAutoScaleOnceByUnit. The !! operators throw a
     * NullPointerException if CurrentConverter returns null for either limit, and then no new
     * value is written.
     */
    fun barAutoScaleOnceByUnit(oldUnit: String, newOldUnit: String) {
        val maxAndMinOld = measureDataSource.getMaxAndMinByRange()
        val oldUpperLimit = dataSource.barGraphLimitValues.value?.upperLimit
            ?: maxAndMinOld.first
        val oldLowerLimit = dataSource.barGraphLimitValues.value?.lowerLimit
            ?: maxAndMinOld.second
        LogUtils.d("barAutoScaleOnceByUnit upperLimit=$oldUpperLimit  lowerLimit=$oldLowerLimit oldUnit=$oldUnit newOldUnit=$newOldUnit")

        if (oldUnit.isNotEmpty() && newOldUnit.isNotEmpty() && oldUnit != newOldUnit) {
            val newUpperLimit =
                CurrentConverter.convertCurrent(oldUpperLimit.toString() + oldUnit, newOldUnit)
            val newLowerLimit =
                CurrentConverter.convertCurrent(oldLowerLimit.toString() + oldUnit, newOldUnit)

            LogUtils.d("barAutoScaleOnceByUnit newUpperLimit=$newUpperLimit  newLowerLimit=$newLowerLimit")

            dataSource.barGraphLimitValues.value =
                DisplayLimitValue(newUpperLimit!!, newLowerLimit!!)

        }
    }

    /**
     * Builds the same DisplayLimitStr as trendLimitValues, with the unit and range read at the
     * moment barGraphLimitValues emits.
     */
    val barGraphLimitValues = dataSource.barGraphLimitValues.map {
        val unit = measureDataSource.mainMeasureData.value?.third ?: ""
        val maxAndMin = measureDataSource.getMaxAndMinByRange()
        // 自适应标志
        val autoMode = !measureDataSource.isRangeFree()
        DisplayLimitStr(
            it.upperLimit.toString() + unit,
            it.lowerLimit.toString() + unit,
            it.center.toString() + unit,
            it.span.toString() + unit,
            unit,
            maxAndMin.first,
            maxAndMin.second,
            autoMode
        )
    }

    /**
     * Histogram type functions
     */
    val histogramBarHandleType = dataSource.histogramBarHandleType
    /**
     * These histogram settings are shared directly from the data source, the same way as the trend
     * and bar graph settings.
     */
    val histogramExternalBarsSwitch = dataSource.histogramExternalBarsSwitch
    val histogramBarCount = dataSource.histogramBarCount
    val isShowHistogramCenterAndSpan = dataSource.isShowHistogramCenterAndSpan

    /**
     * Formats histogram limits the same way as trendLimitValues, reading the unit, range bounds
     * and auto mode at the moment of emission.
     */
    val histogramLimitValues = dataSource.histogramLimitValues.map {
        val unit = measureDataSource.mainMeasureData.value?.third ?: ""
        val maxAndMin = measureDataSource.getMaxAndMinByRange()
        //自适应标志
        val autoMode = !measureDataSource.isRangeFree()
        val str = DisplayLimitStr(
            it.upperLimit.toString() + unit,
            it.lowerLimit.toString() + unit,
            it.center.toString() + unit,
            it.span.toString() + unit,
            unit,
            maxAndMin.first,
            maxAndMin.second,
            autoMode
        )
        Timber.d("TrendLimitValues  " + " it=" + it + "  unit=" + unit + "  upperLimitStr=" + str.upperLimit + " lowerLimitStr=" + str.lowerLimit + "  centerStr=" + str.center + "  spanStr=" + str.span + " ")
        str
    }

    /**
     * 单位切换时对图形区自适应上下限进行换算 直方图
     */
    fun histogramAutoScaleOnceByUnit(oldUnit: String, newOldUnit: String) {
        // Conversion is skipped when either unit is empty or both are equal. The range bounds
        // stand in for the old limits when none are stored yet.
        val maxAndMinOld = measureDataSource.getMaxAndMinByRange()
        val oldUpperLimit = dataSource.histogramLimitValues.value?.upperLimit
            ?: maxAndMinOld.first
        val oldLowerLimit = dataSource.histogramLimitValues.value?.lowerLimit
            ?: maxAndMinOld.second
        if (oldUnit.isNotEmpty() && newOldUnit.isNotEmpty() && oldUnit != newOldUnit) {
            val newUpperLimit =
                CurrentConverter.convertCurrent(oldUpperLimit.toString() + oldUnit, newOldUnit)
            val newLowerLimit =
                CurrentConverter.convertCurrent(oldLowerLimit.toString() + oldUnit, newOldUnit)
            dataSource.histogramLimitValues.value =
                DisplayLimitValue(newUpperLimit, newLowerLimit)
        }

    }

    /**
     * 直方图Auto  自适应范围
     */
    fun histogramAutoScaleOnce() {
        // Uses the same chartData fallback as trendAutoScaleOnce when the range bounds are both
        // 0.0.
        val barValue = measureDataSource.chartData.value
        barValue?.let {
            val maxAndMin = measureDataSource.getMaxAndMinByRange()
            if (maxAndMin.first == 0.0 && maxAndMin.second == 0.0) {
                dataSource.histogramLimitValues.value =
                    DisplayLimitValue(barValue.vertMax, barValue.vertMin)
            } else {
                dataSource.histogramLimitValues.value =
                    DisplayLimitValue(maxAndMin.first, maxAndMin.second)
            }
        }

        // These two resets run even when chartData is null, so external bars are always switched
        // off and the bin count always returns to BIN_10.
        dataSource.histogramExternalBarsSwitch.value = false
        dataSource.histogramBarCount.value = BinEnum.BIN_10.value1
    }


    ///////////////////////////////////////////////////////////////////////////
    // Private Methods
    ///////////////////////////////////////////////////////////////////////////

    private fun getDisplayDropDownList(@ArrayRes id: Int): List<Mapping> {
        // Loads the Mapping list from the string array using the Application context.
        return MappingHelper.getList(context, id)
    }

    /**
     * 处理导入的波形中的FileChartData
     */
    fun dealFileChart(chartData: FileChartData) {
        // Mutates the given chart in place and returns nothing. funcType is matched by exact,
        // case-sensitive string comparison, and any value not listed falls into the final branch.
        if (chartData.funcType == "DIOD") {
            chartData.lowerLimit = 0.0
            chartData.upperLimit = 2.520
        } else if (chartData.funcType == "FREQ") {
            // The FREQ upper limit is 100000 Hz expressed in the chart's vertUnit. The !! throws
            // if the conversion yields null.
            val convertCurrent = CurrentConverter.convertCurrent("100000hz", chartData.vertUnit)
            chartData.lowerLimit = 0.0
            chartData.upperLimit = convertCurrent!!
        } else if (chartData.funcType == "PER") {
            // The PER upper limit is 100000 µs converted into vertUnit, with the same !! failure
            // if the conversion yields null.
            val convertCurrent = CurrentConverter.convertCurrent("100000us", chartData.vertUnit)
            chartData.lowerLimit = 0.0
            chartData.upperLimit = convertCurrent!!
        } else if (chartData.funcType == "SENS") {
            chartData.lowerLimit = -3000.0
            chartData.upperLimit = 3000.0
        } else if (chartData.funcType == "DCV" || chartData.funcType == "DCI") {
            // DCV and DCI get symmetric limits of 1.2 times the range magnitude. For example, if
            // getUnitNumberFromString returns 10 for range "10v", the limits become -12.0 and
            // 12.0.
            val i = SystemUtil.getUnitNumberFromString(chartData.range.lowercase()) * 1.2
            chartData.lowerLimit = 0 - i
            chartData.upperLimit = i
        } else if (chartData.funcType == "CONT") {
            chartData.lowerLimit = 0.0
            chartData.upperLimit = 1000.0
        } else {
            // Every other function type gets limits from 0 up to 1.2 times the range value, taking
            // no account of negative readings.
            val unitNumberFromString = SystemUtil.getUnitNumberFromString(chartData.range.lowercase())*1.2
            chartData.lowerLimit = 0.0
            chartData.upperLimit = unitNumberFromString
        }
    }


}
