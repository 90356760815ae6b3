/*
 * Holds the meter's shared state as LiveData: main and secondary function type, range, rate and
 * readings, math statistics and pass/fail counters, sensor settings, and trend-chart data.
 * getTrendData takes a MeasureData batch on an IO coroutine under a mutex and inserts each value
 * into a bounded points list sized by getMaxPointSize. It widens the chart's vertical bounds to
 * fit the data and clamps them to a theoretical range from getMaxAndMinByRangeVal. Unless isSingle
 * is set, it posts a new ChartData on the main dispatcher at most once per 1000 ms. The isClearing
 * flag is checked at each step, so while a clear is in progress no points or bounds are written
 * and nothing is posted. The resource-id helpers pick string-array resources by measurement type,
 * and some also by device model.
 */
package com.galbero.bluedamsel.data

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_ACI
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_ACV
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_CAP
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_DCI
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_DCV
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_FREQ
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_OHM2
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_OHM4
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_PERIOD
import com.galbero.bluedamsel.cil.MeasureTypeEnum.TYPE_SENSOR
import com.galbero.bluedamsel.cil.RateEnum.E_Fast
import com.galbero.bluedamsel.cil.RateEnum.E_Medium
import com.galbero.bluedamsel.cil.RateEnum.E_Slow
import com.galbero.bluedamsel.cil.SensorMeasureTypeEnum.SENS_TYPE_DCV
import com.galbero.bluedamsel.cil.VoltageRangeEnum.VOLTAGE_100MV
import com.galbero.bluedamsel.cil.VoltageRangeEnum.VOLTAGE_1V
import com.galbero.bluedamsel.data.math.MathLimitData
import com.galbero.bluedamsel.data.math.MathStatisticData
import com.galbero.bluedamsel.util.BigDecimalManager
import com.galbero.bluedamsel.util.CurrentConverter
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.bluedamsel.util.ToastUtil
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 保存API数据
 * 所有数据尽可能用LiveData类型的数据
 */
@Singleton
class MeasureDataSource @Inject constructor() {

    //主功能区相关数据
    val mainMeasureType: MutableLiveData<Int> = MutableLiveData(TYPE_DCV.value1)//主功能区-测量类型
    val mainMeasureRange: MutableLiveData<Int> = MutableLiveData(0)//主功能区-测量量程
    val mainMeasureRate: MutableLiveData<Int> = MutableLiveData(E_Slow.value1)//主功能区-测量速率
    /**
     * first is read by getMaxAndMinByRange as the range code, matched against the value of each
     * entry in the range array; third is the unit that the frequency, period and sensor bounds are
     * returned in.
     */
    val mainMeasureData: MutableLiveData<Triple<Int, String, String>> =
        MutableLiveData(Triple(0, "", ""))//主功能区-测量值，third为单位
    /**
     * getMaxAndMinByRangeVal uses this as the absolute full-scale value; before the 1.2 factor, a
     * null value counts as 1.0.
     */
    val mainMeasureRangeVal: MutableLiveData<Int> = MutableLiveData(0)//主功能区-量程值
    //次功能区相关数据
    val secondMeasureType: MutableLiveData<Int> = MutableLiveData(TYPE_DCV.value1)//次功能区-测量类型
    val secondMeasureRange: MutableLiveData<Int> = MutableLiveData(0)//次功能区-测量量程
    val secondMeasureRate: MutableLiveData<Int> = MutableLiveData(E_Slow.value1)//次功能区-测量速率
    val secondMeasureData: MutableLiveData<Triple<Int, String, String>> =
        MutableLiveData(Triple(0, "", ""))//次功能区-测量值
    //数学相关数据
    val mathStatisticData: MutableLiveData<MathStatisticData> =
        MutableLiveData(MathStatisticData())//统计功能的数据
    val pfStatus: MutableLiveData<Int> = MutableLiveData(0)//通过失败功能 测试状态
    val pfPassCount: MutableLiveData<Int> = MutableLiveData(0)//通过失败功能 通过次数
    val pfUpperFailures: MutableLiveData<Int> = MutableLiveData(0)//通过失败功能 上限失败次数
    val pfLowerFailures: MutableLiveData<Int> = MutableLiveData(0)//通过失败功能 下限失败次数
    val mathLimitData: MutableLiveData<MathLimitData> =
        MutableLiveData(MathLimitData())//限定功能的数据

    val db: MutableLiveData<String> = MutableLiveData("")
    val dBm: MutableLiveData<String> = MutableLiveData("")
    var offsetYList: MutableLiveData<ArrayList<Offset>> = MutableLiveData(ArrayList())
    /**
     * getTrendData never mutates this wrapper's public value in place for the UI; it posts a fresh
     * ChartData, but the points list and bounds of the current value are updated directly.
     */
    val chartData: MutableLiveData<ChartData> =
        MutableLiveData(
            ChartData(
                0, 0.0, 0.0, 0.0, 0.0, "", 0.0, 10.0, 0.0, "", true, 0L,
                CopyOnWriteArrayList(), ArrayList()
            )
        )//趋势图相关数据

    val fileChartData: MutableLiveData<FileChartData> =
        MutableLiveData(FileChartData(0.0, 0.0, 0, "", "", "", ArrayList()))//读取机内文件时波形图相关数据

    val impedance: MutableLiveData<Int> = MutableLiveData(0)
    val dcFilter: MutableLiveData<Boolean> = MutableLiveData(true)
    val resistance: MutableLiveData<Int> = MutableLiveData(10)

    val showFive: MutableLiveData<Boolean> = MutableLiveData(false)//是否展示第五个次功能


    val sensorType: MutableLiveData<Int> = MutableLiveData(R.string.text_string_temperature_sensor)
    val sensorTempOrCustom: MutableLiveData<Boolean> = MutableLiveData(true)// true表示温度传感器，false表示自定义传感器
    val sensorCustomName: MutableLiveData<String> = MutableLiveData("Sensor")

    //用于显示当前传感器类型,温度传感器类型
    val sensorTempType: MutableLiveData<Int> = MutableLiveData(0)//温度传感器
    val sensorFunType: MutableLiveData<Int> = MutableLiveData(0)//功能传感器
    val sensorTempTCType: MutableLiveData<Int> = MutableLiveData(0)//TC类型
    val sensorTempTCCustomizeColdTemperature: MutableLiveData<Float> =
        MutableLiveData(10f)//自定义冷端温度
    val sensorTempTCCustomize: MutableLiveData<Boolean> = MutableLiveData(false)//TC是否自定义
    val sensorTempRTDType: MutableLiveData<Int> = MutableLiveData(0)//RTD类型
    val sensorTempRTDConnType: MutableLiveData<Boolean> = MutableLiveData(false)
    val sensorTempThermType: MutableLiveData<Int> = MutableLiveData(0)//THERM 类型
    val sensorTempThermConnType: MutableLiveData<Boolean> = MutableLiveData(false)
    val sensorTempRTDRes0: MutableLiveData<Float> = MutableLiveData(100f)


    val sensorShowMeasurement: MutableLiveData<Boolean> =
        MutableLiveData(false)//是否显示传感器摄氏度、华氏度 切换状态true是，false不是
    val sensorCustomUnitSwitch: MutableLiveData<Boolean> = MutableLiveData(true)
    val sensorTempUnitStr: MutableLiveData<String> = MutableLiveData("℃")
    val sensorMeasureTypeValue: MutableLiveData<Int> = MutableLiveData(0)
    val sensorMeasureTypeUnit: MutableLiveData<String> =
        MutableLiveData(SENS_TYPE_DCV.value2)
    val sensorCustomizeUnit: MutableLiveData<String> = MutableLiveData("℃")

    val freqPeriodMode: MutableLiveData<Int> = MutableLiveData(0)//频率周期模式



    private var dynamicRange = 0
    private var dynamicUnit: String = ""
    /**
     * Time of the last chart post; it is written on the main dispatcher together with the chart
     * value, and the 1000 ms throttle in getTrendData measures from it.
     */
    var initTime: Long = System.currentTimeMillis()
    var  measureMin  = Double.MAX_VALUE
    var  measureMax  = Double.MIN_VALUE
    // 条件控制flag
    var isClearing: Boolean = false
    /**
     * Last theoretical (max, min, unit) triple, recomputed from the current main type and range on
     * every getTrendData call.
     */
    private var rangePair = Triple<Double, Double, String>(0.0, 0.0, "")

    /**
     * Serializes getTrendData coroutines so that two batches cannot interleave their inserts into
     * the shared points list or their bound updates.
     */
    private val mutex = Mutex()

    /**
     * Returns at once: each call launches its own IO coroutine, and the chart is only updated
     * later through the main-dispatcher post below.
     */
    fun getTrendData(measureData: MeasureData, isSingle:Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                // Horizontal span in seconds, 10 for the fast rate and 60 otherwise; it becomes
                // the negative left edge of the time axis.
                val distance = getDistanceTime()
                dynamicRange = measureData.range
                dynamicUnit = measureData.unit
                rangePair = getMaxAndMinByRangeVal()
                var ymax = rangePair.first
                var ymin = rangePair.second
                // Returning from inside withLock still releases the mutex, because withLock
                // unlocks in a finally block.
                if (isClearing) return@launch

                // The currently published ChartData; its points and vertMax/vertMin are changed on
                // the IO thread, while newChartData only receives copies of the bounds and the
                // same points list reference.
                val chartData1 = chartData.value
                chartData1?.let {
                    val newChartData = ChartData(
                        0, 0.0, 0.0, 0.0, 0.0, "", 0.0, 0.0, 0.0, "", true, 0L,
                        CopyOnWriteArrayList(), ArrayList()
                    )
                    // A null buffer adds no points, but the throttled post below can still run and
                    // republish the existing points with new time settings.
                    measureData.buffer?.getBufferList()?.forEach { value ->
                        if (chartData1.points.isEmpty() && !isClearing) {
                            //第一个值时，最大值取1.001倍的value，最小值取0.999倍的value
                            chartData1.vertMax = value * 1.001
                            chartData1.vertMin = value * 0.999
                        }
                        // The point goes to the head of the list, so index 0 is always the newest
                        // sample.
                        addDataToPoints(value, chartData1.points)
                        // Bounds only ever grow here; they shrink only through the clamps below or
                        // when a new empty chart starts over.
                        if (chartData1.vertMax < value && !isClearing) {
                            chartData1.vertMax = value
                        }
                        if (chartData1.vertMin > value && !isClearing) {
                            chartData1.vertMin = value
                        }

                        // Example: DCV with a range value of 10 gives ymax 12 and ymin -12, so a
                        // vertMax of 15 is reset to 12; a vertMax at or below ymin is also reset
                        // to ymax.
                        if ((chartData1.vertMax >= ymax || chartData1.vertMax <= ymin) && !isClearing) {
                            //超出理论范围时取理论值
                            chartData1.vertMax = ymax
                        }
                        // Mirrors the upper clamp: a vertMin at or below ymin, or at or above
                        // ymax, is replaced by ymin.
                        if ((chartData1.vertMin <= ymin || chartData1.vertMin >= ymax) && !isClearing) {
                            //超出理论范围时取理论值
                            chartData1.vertMin = ymin
                        }
                    }
                    val current = System.currentTimeMillis()
                    // Example: after a post at 0 ms, a batch at 800 ms only adds points; the next
                    // batch at 1200 ms publishes them all. isSingle skips this wait.
                    if (isSingle || (current - initTime >= 1000)) {//1000ms间隔刷新UI
                        if (isClearing) return@launch
                        newChartData.currentTime = measureData.currentTime
                        newChartData.vertUnit = measureData.unit
                        newChartData.horUnit = "s"
                        // The time axis runs from -distance up to 0, with 0 being the newest
                        // sample.
                        newChartData.horMin = 0 - distance
                        newChartData.horMax = 0.0
                        newChartData.vertMin = chartData1.vertMin
                        newChartData.vertMax = chartData1.vertMax
                        // This is the same CopyOnWriteArrayList instance, so later batches keep
                        // changing the list that the posted value refers to.
                        newChartData.points = chartData1.points
                        newChartData.count = chartData1.points.size
                        // LiveData.value may only be set on the main thread, and initTime is
                        // updated there too. A batch that runs before this post executes still
                        // compares against the old initTime.
                        CoroutineScope(Dispatchers.Main).launch {
                            initTime = current
                            chartData.value = newChartData
                        }
                    }
                }
            }
        }

    }

    /**
     * 将数据插入点集合头部，并限制点数不超过最大点数
     */
    private fun addDataToPoints(value: Double, points: CopyOnWriteArrayList<Double>) {
        // The limit is read on each insert, so changing the type or rate trims the list on the
        // next value added.
        val maxPointSize = getMaxPointSize()
        // 条件判断：如果 isClearing 为 true，不添加数据
        if (isClearing) return
        points.add(0, value)
        // 控制总大小，从列表末尾删除数据
        while (points.size > maxPointSize) {
            // Drops the oldest samples from the tail; example: at the slow rate the limit is 150,
            // so the 151st insert removes the oldest point.
            points.removeAt(points.size - 1)
        }
    }

    /**
     * Range options for the current main function.
     */
    fun getRangeResourceId(): Int {
        return getRangeResourceId(mainMeasureType.value)
    }

    /**
     * Frequency and period have no range list of their own and borrow one from the main function:
     * ACI gives the ACI array, and any other main type gives the ACV array. Types not listed fall
     * back to the DCV array.
     */
    fun getRangeResourceId(measureType: Int?): Int {
        return when (measureType) {
            TYPE_DCV.value1 -> R.array.measure_range_dcv_arr//直流电压
            TYPE_ACV.value1 -> R.array.measure_range_acv_arr//交流电压
            // On the DM858 model, DCI, ACI and CAP use one set of range arrays; on other models
            // they use the _e arrays.
            TYPE_DCI.value1 -> if (SystemUtil.isDM858()) R.array.measure_range_dci_arr else R.array.measure_range_dci_e_arr//直流电流
            TYPE_ACI.value1 -> if (SystemUtil.isDM858()) R.array.measure_range_aci_arr else R.array.measure_range_aci_e_arr//交流电流
            TYPE_OHM2.value1 -> R.array.measure_range_ohm2_arr//2线电阻
            TYPE_OHM4.value1 -> R.array.measure_range_ohm4_arr//4线电阻
            TYPE_CAP.value1 -> if (SystemUtil.isDM858()) R.array.measure_range_cap_arr else R.array.measure_range_cap_e_arr//电容
            TYPE_FREQ.value1,//频率
            TYPE_PERIOD.value1 -> {//周期
                when (mainMeasureType.value) {
                    TYPE_ACV.value1 -> {
                        R.array.measure_range_acv_arr
                    }

                    TYPE_ACI.value1 -> {
                        R.array.measure_range_aci_arr
                    }

                    else -> {
                        R.array.measure_range_acv_arr
                    }
                }
            }

            else -> R.array.measure_range_dcv_arr
        }
    }

    /**
     * The secondary-function choices offered depend on the current main function.
     */
    fun getSecondMeasureResourceId(): Int {
        return getSecondMeasureResourceId(mainMeasureType.value)
    }

    private fun getSecondMeasureResourceId(measureType: Int?): Int {
        return when (measureType) {
            TYPE_DCV.value1 -> R.array.second_measure_function_main_dcv_arr//直流电压
            TYPE_ACV.value1 -> R.array.second_measure_function_main_acv_arr//交流电压
            TYPE_DCI.value1 -> R.array.second_measure_function_main_dci_arr//直流电流
            TYPE_ACI.value1 -> R.array.second_measure_function_main_aci_arr//交流电流
            TYPE_OHM2.value1 -> R.array.second_measure_function_main_2wr_arr//2线电阻
            TYPE_OHM4.value1 -> R.array.second_measure_function_main_4wr_arr//4线电阻
            TYPE_CAP.value1 -> R.array.second_measure_function_main_cap_arr//电容
            TYPE_FREQ.value1 -> R.array.second_measure_function_main_freq_arr//频率
            TYPE_PERIOD.value1 -> R.array.second_measure_function_main_period_arr//周期
            else -> R.array.second_measure_function_main_dcv_arr
        }
    }


    /**
     * Only DCV and ACV as the main function get the full math list; every other type gets the
     * reduced array.
     */
    fun getMathTypeResourceId(): Int {
        return when (mainMeasureType.value) {
            TYPE_DCV.value1,
            TYPE_ACV.value1 -> R.array.math_type_arr
            else -> R.array.math_type_not_included_dcv_acv_arr
        }
    }

    /**
     * Sends the secondary type as the new main function and the main type as the new secondary
     * function. Each API result goes to ToastUtil.getErrorMsg, and neither LiveData is changed
     * here.
     */
    fun swapMainMSAndSecondMS() {
        secondMeasureType.value?.let {
            ToastUtil.getErrorMsg(API.measureFuncSet(it))//将次功能类型设为主功能
        }
        mainMeasureType.value?.let {
            ToastUtil.getErrorMsg(API.measureFunc2Set(it))//将主功能类型设为次功能
        }

    }

    fun getImpedanceResourceId(): Int {
        return getImpedanceResourceId(mainMeasureRange.value)
    }

    /**
     * Both branches return measure_impedance_arr, so the range does not change the result.
     */
    private fun getImpedanceResourceId(measureRange: Int?): Int {
        return when (measureRange) {
            VOLTAGE_1V.value1,
            VOLTAGE_100MV.value1 -> R.array.measure_impedance_arr
            else -> R.array.measure_impedance_arr
        }
    }

    /**
     * Frequency and period are treated as having no selectable range.
     */
    fun isRangeFree(): Boolean {
        return mainMeasureType.value == TYPE_PERIOD.value1 || mainMeasureType.value == TYPE_FREQ.value1
    }

    fun isSensor(): Boolean {
        return mainMeasureType.value == TYPE_SENSOR.value1
    }

    /**
     * Chart bounds taken from the label of the selected range entry, scaled by 1.2. Frequency,
     * period and sensor use fixed limits instead.
     */
    fun getMaxAndMinByRange(): Triple<Double, Double, String> {
        var unit = mainMeasureData.value?.third ?: ""
        var range = mainMeasureData.value?.first //获取上一次范围
        if (mainMeasureType.value == TYPE_SENSOR.value1) {
            // Sensor readings get a fixed ±3000 span, whatever the unit.
            return Triple(3000.0, -3000.0, unit)
        } else if (mainMeasureType.value == TYPE_FREQ.value1) {
            // The 120000 Hz ceiling is converted into the current display unit; the minimum stays
            // 0.
            return Triple(
                CurrentConverter.convertCurrent("120000Hz", unit),
                0.0, unit
            )
        } else if (mainMeasureType.value == TYPE_PERIOD.value1) {
            return Triple(
                CurrentConverter.convertCurrent("100000us", unit),
                0.0, unit
            )
        } else {
            var absYmax = 0.0
            var absYmin = 0.0
            val resId = getRangeResourceId()
            val list = MappingHelper.getList(Utils.getApp(), resId)
            // If range is null or no entry matches, absYmax stays 0 and the bounds become (0, 0).
            // If several entries match, the last one wins.
            list.withIndex().forEach { (i, value) ->
                if (range != null && value.value == range) {
                    // Example: if the matched label parses to 10, DCV gives (12, -12) after
                    // scaling, and a non-numeric label yields 0.
                    absYmax = SystemUtil.getNumberFromString(list[i].str) ?: 0.0
                }
            }
            var ymax = 0.0
            var ymin = 0.0

            if (mainMeasureType.value == TYPE_DCV.value1) {
                ymax = absYmax
                ymin = -absYmax
            } else if (mainMeasureType.value == TYPE_DCI.value1) {
                ymax = absYmax
                ymin = -(ymax)
            } else {
                // For AC, resistance, capacitance and the remaining types the lower bound stays 0,
                // because absYmin is never changed.
                ymax = absYmax
                ymin = absYmin
            }
            return Triple(
                BigDecimalManager.multiplicationDouble(
                    ymax,
                    1.2
                ),
                BigDecimalManager.multiplicationDouble(
                    ymin,
                    1.2
                ), unit
            )
        }
    }

    /**
     * Same shape as getMaxAndMinByRange, but it takes the full scale from mainMeasureRangeVal
     * instead of parsing a range label; getTrendData uses this version.
     */
    fun getMaxAndMinByRangeVal(): Triple<Double, Double, String> {
        var unit = mainMeasureData.value?.third ?: ""
        var range = mainMeasureData.value?.first//获取上一次范围
        if (mainMeasureType.value == TYPE_SENSOR.value1) {
            return Triple(3000.0, -3000.0, unit)
        } else if (mainMeasureType.value == TYPE_FREQ.value1) {
            return Triple(
                CurrentConverter.convertCurrent("120000Hz", unit),
                0.0, unit
            )
        } else if (mainMeasureType.value == TYPE_PERIOD.value1) {
            return Triple(
                CurrentConverter.convertCurrent("100000us", unit),
                0.0, unit
            )
        } else {
            // Example: a null range value with DCV gives (1.2, -1.2).
            val absYmax = if (mainMeasureRangeVal.value != null) {
                mainMeasureRangeVal.value!! * 1.0
            } else {
                1.0
            }
            val ymax: Double
            val ymin: Double
            if (mainMeasureType.value == TYPE_DCV.value1) {
                ymax = absYmax
                ymin = -absYmax
            } else if (mainMeasureType.value == TYPE_DCI.value1) {
                ymax = absYmax
                ymin = -(ymax)
            } else {
                ymax = absYmax
                ymin = 0.0
            }
            // Example: a range value of 10 gives (12.0, -12.0) for DCI and (12.0, 0.0) for ACV.
            return Triple(
                BigDecimalManager.multiplicationDouble(
                    ymax,
                    1.2
                ),
                BigDecimalManager.multiplicationDouble(
                    ymin,
                    1.2
                ), unit

            )
        }

    }

    /**
     * Caps the trend list length: 61 for capacitance and 45 for frequency or period. Otherwise it
     * depends on the rate: 150 slow, 1050 medium, and 1000 or 700 depending on the model for other
     * rates.
     */
    fun getMaxPointSize(): Int {
        return when (mainMeasureType.value) {
            TYPE_CAP.value1 -> 61
            TYPE_PERIOD.value1,
            TYPE_FREQ.value1 -> 45

            else -> when (mainMeasureRate.value) {
                E_Slow.value1 -> 150
                E_Medium.value1 -> 1050
                else -> if (SystemUtil.isDM858()) 1000 else 700
            }

        }

    }

    /**
     * 获取趋势图横轴的时间跨度(秒)
     * 快速为10s，其余为60s
     */
    private fun getDistanceTime(): Double {
        // Only the fast rate uses the 10 s window; every other rate, including a null one, gets 60
        // s.
        return when (mainMeasureRate.value) {
            E_Fast.value1 -> 10.0
            else -> 60.0
        }
    }
}
