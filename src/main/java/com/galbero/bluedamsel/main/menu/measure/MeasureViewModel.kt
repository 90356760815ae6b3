/*
 * Turns the meter's measurement state held in MeasureDataSource into display values for the
 * measure screen, and sends the user's choices to the instrument through API. Most LiveData here
 * are MediatorLiveData or map results that recompute from the main or second measure type and
 * range, reading the current dataSource values through the private getters further down whenever a
 * source emits. The sensor part keeps its own MutableLiveData for the reference-point table, the
 * selected point and the ten saved sensor slots. Those are refilled from API after each edit,
 * delete, save, load or apply. Nearly every command passes the status API returns to
 * ToastUtil.getErrorMsg, and several refresh a list only when that status has errorCode 0.
 */
package com.galbero.bluedamsel.main.menu.measure

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.SensorMeasureTypeEnum
import com.galbero.bluedamsel.cil.SensorTempType
import com.galbero.bluedamsel.cil.StorageFileType
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.cil.getCalculatePFEnumFromValue1
import com.galbero.bluedamsel.cil.getMeasureTypeEnumFromValue1
import com.galbero.bluedamsel.cil.getSensorMeasureTypeEnumFromValue1
import com.galbero.bluedamsel.data.ChartData
import com.galbero.bluedamsel.data.FileChartData
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.SensorRefDataItem
import com.galbero.bluedamsel.dialog.CustomizeSensorUnitToggle
import com.galbero.bluedamsel.dialog.SensorRtdR0Input
import com.galbero.bluedamsel.dialog.SensorTcColdInput
import com.galbero.bluedamsel.util.ContextUtil
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.SaveUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.convertToDouble
import com.galbero.bluedamsel.util.handleFilePathFirstChar
import com.galbero.protodata.ProtoData
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies the Application and the MeasureDataSource. Every mirrored or derived property
 * below reads from that one dataSource instance.
 */
@HiltViewModel
class MeasureViewModel @Inject constructor(
    context: Application,
    internal val dataSource: MeasureDataSource
) : AndroidViewModel(context) {

    /**
     * One saved-sensor slot. name is the base file name without the .xsen extension. isSaved is
     * rebuilt by refreshSensorList and is true when a config file whose dot-separated name
     * contains this name appears in the storage listing.
     */
    data class SensorDataBean(val name: String, var isSaved: Boolean)

    var context: Application

    /**
     * Kotlin runs initializers in declaration order, so context must be assigned here, before the
     * MediatorLiveData blocks below. Their initial value assignments call getters that read
     * context at once.
     */
    init {
        this.context = context
    }

    /**
     * Maps the raw main function value to a pair: the enum's pic2, and the drawable id that
     * ContextUtil.getDrawableResourceId finds for the enum's pic1. A value with no matching
     * MeasureTypeEnum falls back to TYPE_DCV.
     */
    val mainMeasureType = dataSource.mainMeasureType.map {
        val measureTypeEnum = getMeasureTypeEnumFromValue1(it) ?: MeasureTypeEnum.TYPE_DCV
        Pair(measureTypeEnum.pic2, ContextUtil.getDrawableResourceId(this.context, measureTypeEnum.pic1))
    }

    /**
     * Recomputes when either the function or the range changes, because the range list depends on
     * the function and the selected entry depends on the range. The first element is the string
     * resource id of the selected range mapping, with a null range treated as 0. The second
     * element is the whole list for the function.
     */
    val mainMeasureRange: LiveData<Pair<Int, List<Mapping>>> = MediatorLiveData<Pair<Int, List<Mapping>>>().apply {
        addSource(dataSource.mainMeasureType) { value = mainRangeAndList }
        addSource(dataSource.mainMeasureRange) { value = mainRangeAndList }
        value = mainRangeAndList
    }

    /**
     * Forwards the raw range value unchanged. No initial value is assigned, so it has one only
     * once it is observed and the range source already holds a value.
     */
    val mainMeasureIndex: LiveData<Int> = MediatorLiveData<Int>().apply {
        addSource(dataSource.mainMeasureRange) { value = it }
    }

    val mainMeasureRangeSpinnerList: LiveData<List<Mapping>> = MediatorLiveData<List<Mapping>>().apply {
        addSource(dataSource.mainMeasureType) { value = mainRangeSpinnerList }
        addSource(dataSource.mainMeasureRange) { value = mainRangeSpinnerList }
        value = mainRangeSpinnerList
    }
    /**
     * Rebuilt only on main-function changes, because dataSource.getSecondMeasureResourceId decides
     * which second-function list applies to the current main function.
     */
    val secondMeasureTypeSpinnerList: LiveData<List<Mapping>> = MediatorLiveData<List<Mapping>>().apply {
        addSource(dataSource.mainMeasureType) { value = secondMeasureTypeList }
        value = secondMeasureTypeList
    }


    val mathTypeSpinnerList: LiveData<List<Mapping>> = MediatorLiveData<List<Mapping>>().apply {
        addSource(dataSource.mainMeasureType) { value = getMathTypeSpinnerList_2() }
        value = getMathTypeSpinnerList_2()
    }


    /**
     * Like the other visibility and enable flags below, this reads
     * dataSource.mainMeasureType.value when a source emits. A null type makes every negated flag
     * true and makes mathDBAndDBMEnable false.
     */
    val mainMeasureRangeVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = rangeVisible }
        value = rangeVisible
    }

    val mainMeasureRateVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = rateVisible }
        value = rateVisible
    }

    val mainMathRelativeStateVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = mathRelativeStateVisible }
        value = mathRelativeStateVisible
    }

    val isSecondMeasureEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = secondMeasureEnable }
        value = secondMeasureEnable
    }

    /**
     * Driven by the main range, not the function: it is true only when the range value equals
     * VOLTAGE_100MV or VOLTAGE_1V.
     */
    val impedanceVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureRange) { value = impedanceVisibleValue }
        value = impedanceVisibleValue
    }
    val isDisplayEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = displayEnable }
        value = displayEnable
    }
    val isMathEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = mathEnable }
        value = mathEnable
    }
    val isMathDBAndDBMEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = mathDBAndDBMEnable }
        value = mathDBAndDBMEnable
    }
    val isTriggerEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = triggerEnable }
        value = triggerEnable
    }
    val isHoldEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mainMeasureType) { value = holdEnable }
        value = holdEnable
    }

    /**
     * Null until the main type has a value. The let skips the label lookup in that case instead of
     * passing a default.
     */
    val mainMeasureTypeStr: LiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(dataSource.mainMeasureType) {
            value = dataSource.mainMeasureType.value?.let { getMainMeasureTypeStr(it) }
        }
        value = dataSource.mainMeasureType.value?.let { getMainMeasureTypeStr(it) }
    }

    /**
     * Applies the same icon mapping as mainMeasureType to the second function, with the same
     * TYPE_DCV fallback.
     */
    val secondMeasureType = dataSource.secondMeasureType.map {
        val measureTypeEnum = getMeasureTypeEnumFromValue1(it) ?: MeasureTypeEnum.TYPE_DCV
        Pair(measureTypeEnum.pic2, ContextUtil.getDrawableResourceId(this.context, measureTypeEnum.pic1))
    }

    val secondMeasureTypeStr: LiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(dataSource.secondMeasureType) {
            value = dataSource.secondMeasureType.value?.let { getSecondMeasureTypeStr(it) }
        }
        value = dataSource.secondMeasureType.value?.let { getSecondMeasureTypeStr(it) }
    }

    /**
     * Works like mainMeasureRange for the second channel. Its range list is chosen by the second
     * function's value, and a null second range selects entry 0.
     */
    val secondMeasureRange: LiveData<Pair<Int, List<Mapping>>> = MediatorLiveData<Pair<Int, List<Mapping>>>().apply {
        addSource(dataSource.secondMeasureType) { value = secondRangeAndList }
        addSource(dataSource.secondMeasureRange) { value = secondRangeAndList }
        value = secondRangeAndList
    }
    /**
     * The first element is the string resource id of the selected rate. secondMeasureRate below
     * carries the resolved string instead, so the two pairs differ in their first element's type.
     */
    val mainMeasureRate = dataSource.mainMeasureRate.map {
        Pair(
            MappingHelper.getMapping(this.context, R.array.measure_rate_arr, it).strResId,
            MappingHelper.getList(this.context, R.array.measure_rate_arr)
        )
    }
    /**
     * Keeps only the second and third parts of the data source's triple. The third part is also
     * appended as the unit suffix in statisticList and limitStringList.
     */
    val mainMeasureData: LiveData<Pair<String, String>> = dataSource.mainMeasureData.map { Pair(it.second, it.third) }


    val secondMeasureRate = dataSource.secondMeasureRate.map {
        Pair(
            MappingHelper.getMapping(this.context, R.array.measure_rate_arr, it).str,
            MappingHelper.getList(this.context, R.array.measure_rate_arr)
        )
    }

    val mainMeasureRateSpinnerList: LiveData<List<Mapping>> = MediatorLiveData<List<Mapping>>().apply {
        addSource(dataSource.mainMeasureType) { value = mainRateSpinnerList }
        addSource(dataSource.mainMeasureRate) { value = mainRateSpinnerList }
        value = mainRateSpinnerList
    }
    val mainMeasureImpedanceSpinnerList: LiveData<List<Mapping>> = MediatorLiveData<List<Mapping>>().apply {
        addSource(dataSource.mainMeasureType) { value = mainImpedanceSpinnerList }
        value = mainImpedanceSpinnerList
    }

    val secondMeasureData: LiveData<Pair<String, String>> = dataSource.secondMeasureData.map { Pair(it.second, it.third) }

    /**
     * The exact text "OVER LOAD" marks an out-of-range reading. Such values are shown bare,
     * without a unit appended.
     */
    private fun isOverLoadStr(str: String?): Boolean = str == "OVER LOAD"

    /**
     * Builds five display lines from each statistics update. For example, max "1.23" with unit "V"
     * gives "Max: 1.23V", while an overload max stays "Max: OVER LOAD". The unit is read from
     * mainMeasureData at the time of the update, and this does not re-run when only that data
     * changes.
     */
    val statisticList = dataSource.mathStatisticData.map { data ->
        val max = if (isOverLoadStr(data.max)) data.max else "${data.max}${dataSource.mainMeasureData.value?.third}"
        val min = if (isOverLoadStr(data.min)) data.min else "${data.min}${dataSource.mainMeasureData.value?.third}"
        val avg = if (isOverLoadStr(data.avg)) data.avg else "${data.avg}${dataSource.mainMeasureData.value?.third}"
        val std = if (isOverLoadStr(data.std)) data.std else "${data.std}${dataSource.mainMeasureData.value?.third}"
        listOf("Max: $max", "Min: $min", "Avg: $avg", "Std: $std", "Count: ${data.count}")
    }

    /**
     * These pass/fail counters are the data source's own LiveData objects, exposed without any
     * mapping.
     */
    val pfStatus = dataSource.pfStatus
    val pfPassCount = dataSource.pfPassCount
    val pfUpperFailures = dataSource.pfUpperFailures
    val pfLowerFailures = dataSource.pfLowerFailures

    /**
     * Rebuilt when the limit data, either failure count or the status changes. pfPassCount is not
     * a source, so the "Pass Count" line picks up a new count only when one of the four sources
     * also emits.
     */
    val limitList: LiveData<List<String>> = MediatorLiveData<List<String>>().apply {
        addSource(dataSource.mathLimitData) { value = limitStringList }
        addSource(dataSource.pfLowerFailures) { value = limitStringList }
        addSource(dataSource.pfUpperFailures) { value = limitStringList }
        addSource(dataSource.pfStatus) { value = limitStringList }
        value = limitStringList
    }

    val db = dataSource.db
    val dBm = dataSource.dBm

    /**
     * The identity maps here and below give callers a derived LiveData that mirrors the source,
     * typed so it cannot be set through this property.
     */
    val chartData: LiveData<ChartData> = dataSource.chartData.map { it }
    val fileChartData: LiveData<FileChartData> = dataSource.fileChartData.map { it }

    var offsetYList: LiveData<ArrayList<Offset>> = dataSource.offsetYList.map { it }
    /**
     * Converts the raw impedance value to its label through getImpedanceStr. It stays null while
     * the source has no value.
     */
    val impedance: LiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(dataSource.impedance) { value = dataSource.impedance.value?.let { getImpedanceStr(it) } }
        value = dataSource.impedance.value?.let { getImpedanceStr(it) }
    }

    val dcFilter: LiveData<Boolean> = dataSource.dcFilter.map { it }
    val resistance: LiveData<Int> = dataSource.resistance.map { it }
    val showFive: LiveData<Boolean> = dataSource.showFive.map { it }
    val sensorType: LiveData<Int> = dataSource.sensorType.map { it }
    val sensorTempType: LiveData<Int> = dataSource.sensorTempType
    val sensorTempTypeStr: LiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(dataSource.sensorTempType) {
            value = dataSource.sensorTempType.value?.let { getSensorTempTypeStr(it) }
        }
        value = dataSource.sensorTempType.value?.let { getSensorTempTypeStr(it) }
    }

    val sensorTempTcType: LiveData<Int> = dataSource.sensorTempTCType
    val sensorTempTCCustomize: LiveData<Boolean> = dataSource.sensorTempTCCustomize.map { it }
    val sensorTempTCCustomizeColdTemperature: LiveData<Float> =
        dataSource.sensorTempTCCustomizeColdTemperature.map { it }

    val sensorTempRTDType: LiveData<Int> = dataSource.sensorTempRTDType.map { it }
    val sensorTempRtdConnMethod: LiveData<Boolean> = dataSource.sensorTempRTDConnType.map { it }
    val sensorTempRTDRes0: LiveData<Float> = dataSource.sensorTempRTDRes0.map { it }

    val sensorTempThermType: LiveData<Int> = dataSource.sensorTempThermType.map { it }
    val sensorTempThermConnMethod: LiveData<Boolean> = dataSource.sensorTempThermConnType.map { it }

    val sensorTempUnitStr: LiveData<String> = dataSource.sensorTempUnitStr

    /**
     * Pairs the raw sensor measure value with value2 of the matching SensorMeasureTypeEnum.
     * getSensorMeasureTypeAndUnit falls back to SENS_TYPE_DCV when nothing matches.
     */
    val sensorMeasureType: LiveData<Pair<Int, String>?> = MediatorLiveData<Pair<Int, String>?>().apply {
        addSource(dataSource.sensorMeasureTypeValue) {
            value = dataSource.sensorMeasureTypeValue.value?.let { getSensorMeasureTypeAndUnit(it) }
        }
        value = dataSource.sensorMeasureTypeValue.value?.let { getSensorMeasureTypeAndUnit(it) }
    }

    internal fun getSensorMeasureTypeAndUnit(it: Int): Pair<Int, String> {
        Timber.d("getSensorMeasureTypeAndUnit  value=$it")
        val measureTypeEnum = getSensorMeasureTypeEnumFromValue1(it) ?: SensorMeasureTypeEnum.SENS_TYPE_DCV
        return Pair(it, measureTypeEnum.value2)
    }

    private fun getSensorTempUnitStr(unitIndex: Int): String {
        return when (unitIndex) {
            0 -> "℃"
            1 -> "℉"
            2 -> "K"
            else -> "℃"
        }
    }

    /**
     * Uses index as a position in sensor_temp_type_arr, not as a mapping value. It must lie within
     * the list's bounds, or the list access throws.
     */
    internal fun getSensorTempTypeStr(index: Int): String {
        val sensorTempTypeList = MappingHelper.getList(context, R.array.sensor_temp_type_arr)
        return sensorTempTypeList[index].str
    }

    /**
     * Sends the unit text to the instrument. The local unit LiveData is not changed here; any
     * change has to come back through dataSource.
     */
    fun toggleSensorTempUnit(unitStr: String) {
        Timber.d("toggleSensorTempUnit  unitStr=$unitStr")
        val state = API.sensTempUnitSet(unitStr)
        ToastUtil.getErrorMsg(state)
    }

    val sensorCustomizeUnit: LiveData<String> = dataSource.sensorCustomizeUnit.map { it }
    /**
     * Reference points of the custom sensor table. Starts empty and is replaced as a whole by
     * refreshSensorCustomList.
     */
    val sensorList = MutableLiveData<ArrayList<SensorRefDataItem>>(arrayListOf())

    /**
     * Declared after sensorList, so at construction getInitialSensorSelectedItem sees the empty
     * list. It therefore returns the placeholder item with index -1.
     */
    var sensorSelectedItem = MutableLiveData(getInitialSensorSelectedItem())

    /**
     * Only sends the unit. The public toggleSensorCustomUnit(String) wraps this and also refreshes
     * the table, because every row copies the custom unit.
     */
    private fun toggleSensorCustomUnitStr(unitStr: String) {
        Timber.d("toggleSensorCustomUnitStr  unitStr=$unitStr")
        val state = API.sensCustomUnitSet(unitStr)
        ToastUtil.getErrorMsg(state)
    }

    //  sensor
    val customSensorList = MutableLiveData(
        arrayListOf(
            SensorDataBean("Sensor1", false),
            SensorDataBean("Sensor2", false),
            SensorDataBean("Sensor3", false),
            SensorDataBean("Sensor4", false),
            SensorDataBean("Sensor5", false),
            SensorDataBean("Sensor6", false),
            SensorDataBean("Sensor7", false),
            SensorDataBean("Sensor8", false),
            SensorDataBean("Sensor9", false),
            SensorDataBean("Sensor10", false)
        )
    )
    /**
     * Tab index and the visibility of the apply/delete actions for the saved-sensor file panel.
     * toggleSensorSelectedTabAndFileItem and refreshSensor set them.
     */
    val sensorSelectedTab = MutableLiveData(0)
    val sensorApplyDeleteVisible = MutableLiveData(false)
    /**
     * The slot the file actions work on. saveSensor, applySensor and deleteSensor build their path
     * from its name, so the default targets Sensor1.
     */
    var sensorSelectedFileItem = MutableLiveData(SensorDataBean("Sensor1", false))
    //  new Sensor
    var sensorSelectedItemMeasureUnit =
        MutableLiveData(sensorSelectedItem.value?.measuredUnit ?: "")

    /**
     * Like sensorSelectedItemMeasureUnit above, these editor fields are seeded once from the
     * construction-time placeholder, giving "" and 0.0. After that only selectSensorCustomItem and
     * the two text-input methods change them.
     */
    var sensorSelectedItemRelUnit =
        MutableLiveData(sensorSelectedItem.value?.relativeUnit ?: "")

    var sensorSelectedItemMeasureValue =
        MutableLiveData(sensorSelectedItem.value?.measuredValue ?: 0.0)

    var sensorSelectedItemRefValue =
        MutableLiveData(sensorSelectedItem.value?.relativeValue ?: 0.0)


    // sensor custom name
    val sensorCustomName = dataSource.sensorCustomName

    fun getDataSource() = dataSource

    /**
     * Uses the range resource id that dataSource chooses with no argument. mainRangeAndList
     * instead passes the current main type explicitly.
     */
    internal val mainRangeSpinnerList: List<Mapping>
        get() = MappingHelper.getList(context, dataSource.getRangeResourceId())

    internal val secondMeasureTypeList: List<Mapping>
        get() = MappingHelper.getList(context, dataSource.getSecondMeasureResourceId())

    fun getMathTypeSpinnerList_2(): List<Mapping> {
        return MappingHelper.getList(context, dataSource.getMathTypeResourceId())
    }

    /**
     * Hidden for Continuity, Diode and Sensor. Example: with the main type at TYPE_DIODE.value1
     * the inner OR is true, so the result is false.
     */
    internal val rangeVisible: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1
                || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_SENSOR.value1)

    /**
     * Hidden for more functions than the range: Continuity, Diode, Capacitance, Sensor, Frequency
     * and Period.
     */
    internal val rateVisible: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1
                || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CAP.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_SENSOR.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_FREQ.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_PERIOD.value1)

    internal val mathRelativeStateVisible: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1)

    /**
     * The second display is off for Continuity, Diode and Sensor, matching rangeVisible.
     */
    internal val secondMeasureEnable: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1
                || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_SENSOR.value1)

    internal val impedanceVisibleValue: Boolean
        get() = dataSource.mainMeasureRange.value == VoltageRangeEnum.VOLTAGE_100MV.value1 || dataSource.mainMeasureRange.value == VoltageRangeEnum.VOLTAGE_1V.value1

    internal val displayEnable: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1)

    internal val mathEnable: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1)

    /**
     * A positive check, unlike the other flags: true only for DC or AC voltage, and false when the
     * type is null or anything else.
     */
    internal val mathDBAndDBMEnable: Boolean
        get() = dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DCV.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_ACV.value1

    /**
     * Trigger is off for Continuity, Diode and Capacitance. Sensor still allows it, unlike
     * rangeVisible.
     */
    internal val triggerEnable: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1
                || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CAP.value1)

    internal val holdEnable: Boolean
        get() = !(dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 || dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1)

    /**
     * Each call resolves the range list and the selected mapping afresh from the current type and
     * range values. Nothing is cached, so repeated reads track dataSource.
     */
    internal val mainRangeAndList: Pair<Int, List<Mapping>>
        get() {
            val rangeResourceId = dataSource.getRangeResourceId(dataSource.mainMeasureType.value)
            return Pair(
                MappingHelper.getMapping(context, rangeResourceId, dataSource.mainMeasureRange.value ?: 0).strResId,
                MappingHelper.getList(context, rangeResourceId)
            )
        }

    internal val secondRangeAndList: Pair<Int, List<Mapping>>
        get() {
            val rangeResourceId = dataSource.getRangeResourceId(dataSource.secondMeasureType.value)
            return Pair(
                MappingHelper.getMapping(context, rangeResourceId, dataSource.secondMeasureRange.value ?: 0).strResId,
                MappingHelper.getList(context, rangeResourceId)
            )
        }

    /**
     * Does not depend on the function: every main type gets the same measure_rate_arr list. The
     * mediator re-emits it on type and rate changes only so observers are notified again.
     */
    internal val mainRateSpinnerList: List<Mapping>
        get() = MappingHelper.getList(context, R.array.measure_rate_arr)

    /**
     * The impedance list comes from whatever resource id dataSource picks for its current state.
     */
    internal val mainImpedanceSpinnerList: List<Mapping>
        get() {
            val impedanceResourceId = dataSource.getImpedanceResourceId()
            return MappingHelper.getList(context, impedanceResourceId)
        }

    /**
     * Returns an empty list unless limit data exists with a non-empty lowerLimit. Both limit
     * strings must then parse as floats, or toFloat throws. Example: lowerLimit "1.5", upperLimit
     * "2", unit "V" gives "Lower Limit: 1.5V" and "Upper Limit: 2.0V".
     */
    internal val limitStringList: List<String>
        get() {
            var list = mutableListOf<String>()
            val measureType = dataSource.mainMeasureType
            val limitData = dataSource.mathLimitData.value
            if (limitData != null && limitData.lowerLimit.isNotEmpty()) {
                list.add("Lower Limit: ${limitData.lowerLimit.toFloat()}${dataSource.mainMeasureData.value?.third}")
                list.add("Upper Limit: ${limitData.upperLimit.toFloat()}${dataSource.mainMeasureData.value?.third}")
                list.add("Lower Failures: ${dataSource.pfLowerFailures.value}")
                list.add("Upper Failures: ${dataSource.pfUpperFailures.value}")
                // An unset status gives the text "Status: null". A status value with no matching
                // enum gives "Status: " with nothing after it.
                list.add(
                    "Status: ${
                        dataSource.pfStatus.value?.let {
                            getCalculatePFEnumFromValue1(it)?.value2 ?: ""
                        }
                    }"
                )
                list.add("Pass Count: ${dataSource.pfPassCount.value}")
            }
            return list
        }

    /**
     * Frequency and Period share one label because both appear as one combined entry on this
     * screen. Any value not listed falls back to "AC Voltage".
     */
    internal fun getMainMeasureTypeStr(it: Int): String {
        return when (it) {
            MeasureTypeEnum.TYPE_ACV.value1 -> "AC Voltage"
            MeasureTypeEnum.TYPE_ACI.value1 -> "AC Current"
            MeasureTypeEnum.TYPE_DCV.value1 -> "DC Voltage"
            MeasureTypeEnum.TYPE_DCI.value1 -> "DC Current"

            MeasureTypeEnum.TYPE_OHM2.value1 -> "2W Resistance"
            MeasureTypeEnum.TYPE_OHM4.value1 -> "4W Resistance"

            MeasureTypeEnum.TYPE_CAP.value1 -> "Capacitance"
            MeasureTypeEnum.TYPE_CONT.value1 -> "Continuity"
            MeasureTypeEnum.TYPE_DIODE.value1 -> "Diode"
            MeasureTypeEnum.TYPE_PERIOD.value1, MeasureTypeEnum.TYPE_FREQ.value1 -> "Frequency&Period"

            MeasureTypeEnum.TYPE_SENSOR.value1 -> "Sensor"
            else -> "AC Voltage"
        }
    }

    /**
     * Looks the value up in measure_function_arr. A value of -1 returns the first label as soon as
     * the first entry fails to match. A value that is not found also returns the first label, and
     * an empty list returns "".
     */
    fun getSecondMeasureTypeStr(value: Int): String {
        val spinnerList = MappingHelper.getList(context, R.array.measure_function_arr)
        val defValue = spinnerList.firstOrNull()?.str ?: ""
        for (spinner in spinnerList) {
            if (spinner.value == value) return spinner.str
            if (value == -1) return spinnerList[0].str
        }
        return defValue
    }

    /**
     * Matches against the mapping value, not the position. An unknown value shows the first
     * impedance label, or "" when the list is empty.
     */
    internal fun getImpedanceStr(value: Int): String {
        val impedanceSpinnerList = MappingHelper.getList(context, R.array.measure_impedance_arr)
        val defValue = impedanceSpinnerList.firstOrNull()?.str ?: ""
        for (spinner in impedanceSpinnerList) {
            if (spinner.value == value) return spinner.str
        }
        return  defValue
    }


    /**
     * Sends the offset directly. Any relative-state LiveData updates only through dataSource.
     */
    fun toggleRelativeValue(value: Double){
        Timber.d("toggleRelateValue relativeValue:$value")
        val relOffsetSet = API.calculateRelOffsetSet(value)
        ToastUtil.getErrorMsg(relOffsetSet)
    }

    /**
     * Sends the inverse of the current state. dcFilter is a mapped LiveData, so it holds a value
     * only once it has been observed. Before that this call sends nothing.
     */
    fun toggleDCFilterState()
    {
        dcFilter.value?.let {
            Timber.d("dcFilter:${!it}")
            val dcFilterSet = API.measureDcFilterSet(!it)
            ToastUtil.getErrorMsg(dcFilterSet)
        }
    }
    /**
     * With a non-empty table this returns the first row. Otherwise it returns a placeholder with
     * index -1, empty units, zero values, algorithm 0 and segment flag false.
     */
    private fun getInitialSensorSelectedItem(): SensorRefDataItem {
        var item = SensorRefDataItem(-1, 0.0, "", 0.0, "", MutableLiveData(0), MutableLiveData(false))
        if (sensorList.value != null && sensorList.value!!.size > 0) {
            item = sensorList.value!![0]
        }
        return item
    }

    /**
     * Rebuilds the table from the instrument's reference data. Each row's index is its position in
     * the returned list; the edit and delete calls send that index back. Every row gets the
     * current measure unit and custom unit, not a per-row unit. New row objects are created each
     * time, so sensorSelectedItem keeps pointing at an earlier object.
     */
    fun refreshSensorCustomList() {
        val sensorRefDataList = ArrayList<SensorRefDataItem>()
        val sensRefDataGet = API.sensRefDataGet()
        sensRefDataGet.itemList.forEachIndexed { index, item ->
            val measureUnit = dataSource.sensorMeasureTypeUnit.value ?: ""
            val relUnit = sensorCustomizeUnit.value ?: ""
            sensorRefDataList.add(
                SensorRefDataItem(
                    index,
                    item.first,
                    measureUnit,
                    item.second,
                    relUnit,
                    MutableLiveData(item.mathSign),
                    MutableLiveData(item.segSign)
                )
            )
            Timber.d("refreshSensorCustomList   measureValue=${item.first}   relativeValue=${item.second}  mathSign=${item.mathSign}")
        }
        sensorList.value = sensorRefDataList
    }

    /**
     * Writes the new values into the selected item in place before sending them, so the local
     * object changes even if the edit fails. Segment flag and algorithm come from the item, with
     * false and 0 when unset. The table is reloaded only on errorCode 0.
     */
    fun toggleSensorCustomItem(measureValue: Double, relativeValueDouble: Double) {
        val item = sensorSelectedItem.value
        if (item != null) {
            sensorSelectedItem.value?.measuredValue = measureValue
            sensorSelectedItem.value?.relativeValue = relativeValueDouble
            val index = item.index
            val segSign = item.segSign.value ?: false
            val algorithmEnum = item.algorithm.value ?: 0
            val primData = API.sensRefDataEdit(index, measureValue, relativeValueDouble, segSign, algorithmEnum)
            ToastUtil.getErrorMsg(primData)
            if (primData.errorCode == 0) {
                refreshSensorCustomList()
            }
            Timber.d("toggleSensorCustomItem   item=$item  errorCode=${primData.errorCode}")
        }
    }

    /**
     * The item becomes the selection first. Setting segSign on it also changes that row object as
     * displayed, because the selection and the row are the same object. The edit then sends the
     * row's stored values with the new segment flag.
     */
    fun toggleSensorCustomItem(item: SensorRefDataItem, seg: Boolean) {
        sensorSelectedItem.value = item
        val sensorDataItem = sensorSelectedItem.value
        if (sensorDataItem != null) {
            sensorSelectedItem.value?.segSign?.value = seg
            val index = sensorDataItem.index
            val measureValue = sensorDataItem.measuredValue
            val relativeValueDouble = sensorDataItem.relativeValue
            val algorithmEnum = sensorDataItem.algorithm.value ?: 0
            val primData = API.sensRefDataEdit(index, measureValue, relativeValueDouble, seg, algorithmEnum)
            ToastUtil.getErrorMsg(primData)
            if (primData.errorCode == 0) {
                refreshSensorCustomList()
            }
            Timber.d("toggleSensorCustomItem   item=$sensorDataItem  errorCode=${primData.errorCode}")
        }
    }


    /**
     * Unlike the segment toggle, the item's algorithm is changed only after the instrument accepts
     * the edit. It is replaced with a new MutableLiveData holding the chosen value.
     */
    fun selectSensorCustomItemAlgorithm(item: SensorRefDataItem, algorithm: Int) {
        Timber.d("selectSensorCustomItem   item=$item  algorithm=$algorithm")
        sensorSelectedItem.value = item
        val sensorDataItem = sensorSelectedItem.value
        if (sensorDataItem != null) {
            val index = sensorDataItem.index
            val measureValue = sensorDataItem.measuredValue
            val relativeValueDouble = sensorDataItem.relativeValue
            val seg = sensorDataItem.segSign.value ?: false
            val primData = API.sensRefDataEdit(
                index,
                measureValue,
                relativeValueDouble,
                seg,
                algorithm
            )
            ToastUtil.getErrorMsg(primData)
            if (primData.errorCode == 0) {
                sensorSelectedItem.value?.algorithm = MutableLiveData(algorithm)
                refreshSensorCustomList()
            }
            Timber.d("toggleSensorCustomItem   item=$sensorDataItem")
        }
    }


    /**
     * Copies the row into the four editor fields. Later edits to those fields do not touch the row
     * until toggleSensorCustomItem sends them.
     */
    fun selectSensorCustomItem(item: SensorRefDataItem) {
        Timber.d("selectSensorCustomItem   item=$item")
        sensorSelectedItem.value = item
        sensorSelectedItemMeasureUnit.value = item.measuredUnit
        sensorSelectedItemRelUnit.value = item.relativeUnit
        sensorSelectedItemMeasureValue.value = item.measuredValue
        sensorSelectedItemRefValue.value = item.relativeValue
    }

    /**
     * The table is reloaded whatever the delete returns, so the list shows the instrument's rows
     * either way.
     */
    fun removeSensorCustomItem(item: SensorRefDataItem) {
        Timber.d("removeSensorCustomItem   item=$item")
        val primData = API.sensRefDataDel(item.index)
        ToastUtil.getErrorMsg(primData)
        refreshSensorCustomList()
    }

    /**
     * Empty input is ignored, so clearing the field keeps the last value. Otherwise
     * convertToDouble parses the text.
     */
    fun toggleSensorCustomItemMeasure(value: String) {
        Timber.d("toggleSensorCustomItemMeasure   value=$value")
        if (value.isNotEmpty()) {
            sensorSelectedItemMeasureValue.value = value.convertToDouble()
        }
    }

    fun toggleSensorCustomItemRef(value: String) {
        Timber.d("toggleSensorCustomItemRef   value=$value")
        if (value.isNotEmpty()) {
            sensorSelectedItemRefValue.value = value.convertToDouble()
        }
    }

    /**
     * Sends the mapping's value as the custom sensor function and reloads the table only on
     * success.
     */
    fun toggleSensorCustomType(value: Mapping) {
        Timber.d("toggleSensorCustomType  it=$value")
        val primData = API.sensCustomFuncSet(value.value)
        ToastUtil.getErrorMsg(primData)
        if (primData.errorCode == 0) {
            refreshSensorCustomList()
        }
    }

    /**
     * Mapping value 0 switches the custom unit on (true) and re-sends the stored custom unit,
     * defaulting to "℃". Any other mapping switches it off and sends that mapping's own text as
     * the unit.
     */
    fun toggleSensorCustomUnit(value: Mapping) {
        Timber.d("toggleSensorCustomSwitch: value=$value")
        toggleSensorCustomSwitch(value.value == 0)
        if (value.value == 0) {
            val unit = dataSource.sensorCustomizeUnit.value ?: "℃"
            toggleSensorCustomUnit(unit)
        } else {
            toggleSensorCustomUnit(value.str)
        }
    }

    private fun toggleSensorCustomSwitch(toBoolean: Boolean) {
        Timber.d("toggleSensorCustomSwitch: value=$toBoolean")
        val primData = API.sensCustomUnitSwitch(toBoolean)
        ToastUtil.getErrorMsg(primData)
    }

    fun toggleSensorCustomUnit(unitStr: String) {
        toggleSensorCustomUnitStr(unitStr)
        refreshSensorCustomList()
    }


    /**
     * Checks visibility by listing the storage directory again, so the apply/delete state reflects
     * the files present right now.
     */
    fun toggleSensorSelectedTabAndFileItem(tab: Int, sensorDataBean: SensorDataBean) {
        Timber.d("togglePresetSelectedTabAndFileItem: presetSelectedTab.value=$tab  name=${sensorDataBean.name}")
        sensorSelectedTab.value = tab
        sensorSelectedFileItem.value = sensorDataBean
        sensorApplyDeleteVisible.value = checkApplyDeleteVisible(sensorDataBean.name)
    }

    /**
     * The storage file type used for every sensor config list, save, load and delete call.
     */
    val sensorCustomManagerValue  = StorageFileType.FILE_TYPE_XSEN.value1

    /**
     * One listing is used both for the selected slot's apply/delete visibility and for every
     * slot's isSaved flag, so the two stay consistent.
     */
    fun refreshSensor() {
        val sensorSelectedDataBean = sensorSelectedFileItem.value
        val fileInfo = API.storageConfigFileListGet("/${replaceRealPath}", sensorCustomManagerValue)
        sensorApplyDeleteVisible.value =
            checkApplyDeleteVisible(fileInfo, sensorSelectedDataBean?.name ?: "")
        Timber.d("refreshSensor:  name=${sensorSelectedDataBean?.name}  visible=${sensorApplyDeleteVisible.value} ")
        refreshSensorList(fileInfo)
    }

    /**
     * Keeps the slot names and order and only recomputes isSaved. Assigning a new list makes
     * observers see the change.
     */
    private fun refreshSensorList(info: ProtoData.FileInfos) {
        val newList = arrayListOf<SensorDataBean>()
        customSensorList.value?.forEach {
            newList.add(SensorDataBean(it.name, checkApplyDeleteVisible(info, it.name)))
        }
        customSensorList.value = newList
    }


    /**
     * Stops with a failure toast when SaveUtil reports too little memory. Otherwise it saves and
     * refreshes the slot list.
     */
    fun saveSensor() {
        if (!SaveUtil.hasEnoughMemory()) {
            ToastUtil.showShort(R.string.text_string_save_fail)
            return
        }
        val filePath = sensorSelectedFileItem.value
        if (filePath != null) {
            // Example with the default folder: filePath is C:\ (one backslash), so the string is
            // C:\/Sensor1.xsen. Replacing the C:\ root gives data/UserData/Sensor1.xsen. The
            // result then goes through handleFilePathFirstChar.
            val fileAbsPath = "${this.filePath.value}/${filePath.name}.xsen"
                .replace(rootDir, replaceRealPath, false)
            Timber.d("saveSensor:  filePath=$filePath  fileAbsPath=$fileAbsPath")
            val realPath = fileAbsPath.handleFilePathFirstChar(fileAbsPath)
            val primData =
                API.storageConfigDataSave(sensorCustomManagerValue, realPath)
            ToastUtil.getErrorMsg(primData)
            refreshSensor()
        }
    }

    /**
     * Loads the selected slot's file into the instrument. It builds the path exactly as saveSensor
     * does, then refreshes the slot list.
     */
    fun applySensor() {
        val filePath = sensorSelectedFileItem.value
        if (filePath != null) {
            val fileAbsPath = "${this.filePath.value}/${filePath.name}.xsen"
                .replace(rootDir, replaceRealPath, false)
            Timber.d("loadSensor:  filePath=$filePath  fileAbsPath=" + fileAbsPath.handleFilePathFirstChar(fileAbsPath))
            val realPath = fileAbsPath.handleFilePathFirstChar(fileAbsPath)
            val primData =
                API.storageConfigDataLoad(sensorCustomManagerValue, realPath)
            ToastUtil.getErrorMsg(primData)
            refreshSensor()
        }
    }

    /**
     * Deletes the selected slot's file using the same path rule, then refreshes so the slot's
     * isSaved flag and the action visibility update.
     */
    fun deleteSensor() {
        val filePath = sensorSelectedFileItem.value
        if (filePath != null) {
            val fileAbsPath = "${this.filePath.value}/${filePath.name}.xsen"
                .replace(rootDir, replaceRealPath, false)
            Timber.d("deleteSensor:  filePath=$filePath  fileAbsPath=$fileAbsPath")
            val primData =
                API.storageConfigDataDelete(sensorCustomManagerValue, fileAbsPath.handleFilePathFirstChar(fileAbsPath))
            ToastUtil.getErrorMsg(primData)
            refreshSensor()
        }
    }


    /**
     * Makes its own listing call. An empty name is never visible.
     */
    private fun checkApplyDeleteVisible(fileName: String): Boolean {
        var visible = false
        API.storageConfigFileListGet("/${replaceRealPath}", sensorCustomManagerValue).infoList.forEach {
            if (fileName.isNotEmpty() && isFileByUserName(it.name, fileName)) visible = true
        }
        return visible
    }

    /**
     * Same test as the overload above, but on a listing already fetched, so refreshSensorList can
     * check every slot without one storage call per slot.
     */
    private fun checkApplyDeleteVisible(info: ProtoData.FileInfos, fileName: String): Boolean {
        var visible = false
        info.infoList.forEach {
            if (fileName.isNotEmpty() && isFileByUserName(it.name, fileName)) visible = true
        }
        return visible
    }

    /**
     * In Kotlin this literal is C:\ with a single backslash. It is the display root that the
     * path-building code replaces with replaceRealPath.
     */
    private val rootDir = "C:\\"
    private val replaceRealPath = "data/UserData"

    /**
     * filePath starts at the display root, so saved files resolve under data/UserData.
     */
    val filePath = MutableLiveData(rootDir)
    val fileRealPath = MutableLiveData(replaceRealPath)

    /**
     * Matches the name against every dot-separated part. For example, "Sensor1.xsen" splits into
     * "Sensor1" and "xsen", so the name "Sensor1" matches. Names that contain a dot never match,
     * because no single part can equal them.
     */
    private fun isFileByUserName(fileName: String, name: String): Boolean {
        val split = fileName.split(".")
        return split.any { it == name }
    }

    /**
     * Picks the numeric keyboard variant for a function value. Continuity uses the resistance
     * keyboard. Diode, Sensor and values with no matching enum get NUMBER.
     */
    fun getMeasureType(enumValue: Int):KeyboardInputTypeEnum{
        return when(getMeasureTypeEnumFromValue1(enumValue)){
            MeasureTypeEnum.TYPE_DCV,MeasureTypeEnum.TYPE_ACV->KeyboardInputTypeEnum.Voltage
            MeasureTypeEnum.TYPE_DCI,MeasureTypeEnum.TYPE_ACI->KeyboardInputTypeEnum.CURRENT
            MeasureTypeEnum.TYPE_OHM2,MeasureTypeEnum.TYPE_OHM4->KeyboardInputTypeEnum.OHM
            MeasureTypeEnum.TYPE_CAP->KeyboardInputTypeEnum.CAP
            MeasureTypeEnum.TYPE_FREQ->KeyboardInputTypeEnum.FREQ
            MeasureTypeEnum.TYPE_PERIOD->KeyboardInputTypeEnum.CYCLE
            MeasureTypeEnum.TYPE_CONT->KeyboardInputTypeEnum.OHM
            else ->KeyboardInputTypeEnum.NUMBER
        }
    }

    // The sensor dialog's keyboard results: RTD R0, the TC cold junction and the custom unit.
    val setSensorTempRTDRes0: (String) -> Unit = SensorRtdR0Input(this)
    /**
     * Like setSensorTempRTDRes0 above, each handler is built with this view model at construction.
     */
    val toggleSensorColdTempSet: (String) -> Unit = SensorTcColdInput(this)
    val toggleSensorCustomizeUnit: (String) -> Unit = CustomizeSensorUnitToggle(this)

    /**
     * Sends the cold-junction value, then reads it back so the shown value is the instrument's
     * own. When the read-back is null, it shows the value that was sent. Example: input "25" is
     * sent and stored as 25.0f.
     */
    fun toggleSensorUserCold(value: String){
        Timber.d("toggleSensorUserCold  value=$value")
        val coldValue = value.convertToDouble().toFloat()
        val sensUserColdSet = API.sensUserColdSet(coldValue)
        ToastUtil.getErrorMsg(sensUserColdSet)
        val userCold = API.sensUserColdGet()
        if (userCold!=null){
            dataSource.sensorTempTCCustomizeColdTemperature.value = userCold
        }else{
            dataSource.sensorTempTCCustomizeColdTemperature.value = coldValue
        }
    }

    /**
     * The flag maps true to OHM4 and false to OHM2 in toggleSensorTempType. Toggling therefore
     * sends the function for the new state. Example: true, meaning 4-wire, sends OHM2 and stores
     * false.
     */
    fun toggleSensorRTD(){
        dataSource.sensorTempRTDConnType.value?.let {
            Timber.d("toggleSensorRTD  value=$it")
            API.sensTempFuncSet(if (it)MeasureTypeEnum.TYPE_OHM2.value1 else MeasureTypeEnum.TYPE_OHM4.value1)
            dataSource.sensorTempRTDConnType.value = !it
        }
    }

    /**
     * Same flip as toggleSensorRTD, applied to the thermistor connection flag.
     */
    fun toggleSensorTherm(){
        dataSource.sensorTempThermConnType.value?.let {
            Timber.d("toggleSensorTherm  value=$it")
            API.sensTempFuncSet(if (it)MeasureTypeEnum.TYPE_OHM2.value1 else MeasureTypeEnum.TYPE_OHM4.value1)
            dataSource.sensorTempThermConnType.value = !it
        }
    }

    fun toggleSensorCustomName(value: String){
        Timber.d("toggleSensorCustomName  value=$value")
        API.sensNameSet(value)
    }

    /**
     * Creates a new sensor id for the chosen type, then sets the measurement function that type
     * needs. TC uses DC voltage. RTD and thermistor use 4-wire or 2-wire resistance according to
     * their stored connection flag. Each branch then re-sends the stored subtype. Any other value
     * sends only the new id.
     */
    fun toggleSensorTempType(value: Int){
        Timber.d("toggleSensorTempType  value=$value")
        val sensNewId = API.sensNewId(value)
        ToastUtil.getErrorMsg(sensNewId)
        if (value==SensorTempType.SENS_TEMP_TC.value1){
            val sensTempFuncSet = API.sensTempFuncSet(MeasureTypeEnum.TYPE_DCV.value1)
            ToastUtil.getErrorMsg(sensTempFuncSet)
            dataSource.sensorTempTCType.value?.let {
                toggleSensorTypeSet(it)
            }
        }else if (value==SensorTempType.SENS_TEMP_RTD.value1){
            dataSource.sensorTempRTDConnType.value?.let {
                API.sensTempFuncSet(if (it)MeasureTypeEnum.TYPE_OHM4.value1 else MeasureTypeEnum.TYPE_OHM2.value1)
            }
            dataSource.sensorTempRTDType.value?.let {
                toggleSensorTypeSet(it)
            }
        }else if (value==SensorTempType.SENS_TEMP_THERM.value1){
            dataSource.sensorTempThermConnType.value?.let {
                API.sensTempFuncSet(if (it)MeasureTypeEnum.TYPE_OHM4.value1 else MeasureTypeEnum.TYPE_OHM2.value1)
            }
            dataSource.sensorTempThermType.value?.let {
                toggleSensorTypeSet(it)
            }
        }
    }

    /**
     * Sends the sensor subtype value as given.
     */
    fun toggleSensorTypeSet(value: Int){
        Timber.d("toggleSensorTypeSet  value=$value")
        val sensTempFuncSet = API.sensTypeSet(value)
        ToastUtil.getErrorMsg(sensTempFuncSet)
    }

    /**
     * Sends the on/off state for showing the measured value.
     */
    fun toggleSensorShowMeasurementState(value: Boolean){
        Timber.d("toggleSensorShowMeasurementState  value=$value")
        val sensTempFuncSet = API.sensDisplayValueSwitch(value)
        ToastUtil.getErrorMsg(sensTempFuncSet)
    }

    /**
     * Sends the apply command with no arguments and reports its status.
     */
    fun toggleSensorApply(){
        Timber.d("toggleSensorApply")
        val sensTempFuncSet = API.sensDataApply()
        ToastUtil.getErrorMsg(sensTempFuncSet)
    }

    /**
     * Sends the setting only. showFive changes only when dataSource updates it.
     */
    fun changeShowFive(isShow: Boolean) {
        Timber.d("changeShowFive:isShow=$isShow")
        val magnetic = API.ohmShow5Set(isShow)
        ToastUtil.getErrorMsg(magnetic)
    }
}
