/*
 * Builds the LiveData a measurement menu screen observes by combining state from MenuDataSource
 * and GraphDisplayDataSource: which menu layout to show, per-operation math flags and labels, the
 * trigger or hold label, and the pfLow/pfHigh pair. Most user actions are sent as API calls whose
 * return values go to ToastUtil.getErrorMsg. A few actions write data-source LiveData directly:
 * hold, trigger, second measure, pfHigh and pfLow. The two custom menu slots are read from SPUtils
 * at construction, edited in memory, and written back only by saveCustomMenu.
 */
package com.galbero.bluedamsel.main.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.ChartTypeEnum
import com.galbero.bluedamsel.cil.FunctionEnum
import com.galbero.bluedamsel.cil.MenuDisplayTypeEnum
import com.galbero.bluedamsel.cil.OperationTypeEnum
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.main.menu.measure.ToggleMathRelativeOnClick
import com.galbero.bluedamsel.main.menu.measure.ToggleMathRelativeOnDismiss
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.convertToDouble
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

/**
 * Instrument state lives in the two injected data sources; properties here either pass their
 * LiveData through or derive new LiveData from them, except the custom menu slots, which this
 * class owns.
 */
@HiltViewModel
class MenuViewModel @Inject constructor(
    val dataSource: MenuDataSource,
    val graphDisplayDataSource: GraphDisplayDataSource
)
    :ViewModel() {

    /**
     * Recomputes the whole display type from scratch whenever any of the six sources emits, so the
     * result never depends on which source fired; MediatorLiveData only runs these callbacks while
     * it is observed.
     */
    val menuDisplayType: LiveData<MenuDisplayTypeEnum> = MediatorLiveData<MenuDisplayTypeEnum>().apply {
        addSource(dataSource.mainMeasureState) { value = getTheMenuDisplayType() }
        addSource(dataSource.secondMeasureState) { value = getTheMenuDisplayType() }
        addSource(dataSource.mathStatState) { value = getTheMenuDisplayType() }
        addSource(dataSource.mathLimitState) { value = getTheMenuDisplayType() }
        addSource(graphDisplayDataSource.chartTypeAndState) { value = getTheMenuDisplayType() }

        addSource(dataSource.hold) { value = getTheMenuDisplayType() }

        // Seeds a value at construction so observers get a layout before any source emits; this is
        // possible this early because getTheMenuDisplayType reads only constructor parameters.
        value = getTheMenuDisplayType()
    }

    // customize menu
    private val customMenuKey1FunID = "CUSTOM_MENU_KEY1_FUN_ID_NEW"
    private val customMenuKey2FunID = "CUSTOM_MENU_KEY2_FUN_ID_NEW"
    private val customMenuKey1Pic = "CUSTOM_MENU_KEY1_PIC_NEW"
    private val customMenuKey2Pic = "CUSTOM_MENU_KEY2_PIC_NEW"
    private val customMenuKey1Str = "CUSTOM_MENU_KEY1_STR_NEW"
    private val customMenuKey2Str = "CUSTOM_MENU_KEY2_STR_NEW"

    /**
     * These fallbacks apply when SPUtils has no stored entry and when a slot's LiveData or Triple
     * field is null, so an unconfigured slot shows ic_menu_add with the navigationmenu_null_str
     * label.
     */
    val defaultFunID = FunctionEnum.FUN_CUSTOM_MENU.value1
    private val defaultPic = "ic_menu_add"
    private val defaultStr = "navigationmenu_null_str"

    val customMenuIndex = MutableLiveData(0)
    /**
     * Read once when the view model is created; later edits stay in memory until saveCustomMenu
     * writes them, so leaving without saving discards them.
     */
    val customMenuFun1 = MutableLiveData(SPUtils.getInstance().getInt(customMenuKey1FunID, defaultFunID))
    val customMenuFun2 = MutableLiveData(SPUtils.getInstance().getInt(customMenuKey2FunID, defaultFunID))
    val customMenuPic1 = MutableLiveData(SPUtils.getInstance().getString(customMenuKey1Pic, defaultPic))
    val customMenuPic2 = MutableLiveData(SPUtils.getInstance().getString(customMenuKey2Pic, defaultPic))
    val customMenuStr1 = MutableLiveData(SPUtils.getInstance().getString(customMenuKey1Str, defaultStr))
    val customMenuStr2 = MutableLiveData(SPUtils.getInstance().getString(customMenuKey2Str, defaultStr))

    // Math
    val mathState = dataSource.mathState

    /**
     * Recomputed when mathType or mathState emits. The value stays null until one of them first
     * emits.
     */
    val mathStatState: MutableLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mathType) { value = computeMathStatState() }
        addSource(dataSource.mathState) { value = computeMathStatState() }
    }
    /**
     * Like mathStatState, this flag and the two below are true only when mathState is true and
     * mathType equals their own operation code; a null in either source gives false.
     */
    val mathLimitState: MutableLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mathType) { value = computeMathLimitState() }
        addSource(dataSource.mathState) { value = computeMathLimitState() }
    }
    val mathDBState: MutableLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mathType) { value = computeMathDBState() }
        addSource(dataSource.mathState) { value = computeMathDBState() }
    }
    val mathDBMState: MutableLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mathType) { value = computeMathDBMState() }
        addSource(dataSource.mathState) { value = computeMathDBMState() }
    }
    /**
     * True exactly when the data source's mathRelState is true, whatever mathType holds.
     */
    val mathRelState: MutableLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(dataSource.mathRelState) { value = computeMathRelState() }
    }
    val mathType = dataSource.mathType
    /**
     * Label comes from getMathTypeStr; nothing is emitted until mathType has a value.
     */
    val mathOperationTypeStr: LiveData<String> = MediatorLiveData<String>().apply {
        addSource(dataSource.mathType) { value = getMathTypeStr(it) }
    }
    val db = dataSource.db
    val dbm = dataSource.dbm
    val relOffset = dataSource.relOffset
    val pfLow = dataSource.pfLow
    val pfHigh = dataSource.pfHigh
    /**
     * pfCenter and pfRange build a fresh MutableLiveData on every read, so these two are snapshots
     * taken at construction and do not follow later pfLow/pfHigh changes; reading the getters here
     * works because pfLow and pfHigh are already initialized above.
     */
    val pfCenterDouble = pfCenter
    val rangeDouble = pfRange

    // SS & Hold
    val triggerString: LiveData<String> = MediatorLiveData<String>().apply {
        addSource(dataSource.trigger) { value = computeTriggerString() }
        addSource(dataSource.hold) { value = computeTriggerString() }
        addSource(dataSource.triggerState) { value = computeTriggerString() }
        value = computeTriggerString()
    }
    /**
     * Read-only view of trigger; map { it } passes values unchanged and only follows the source
     * while observed.
     */
    val triggerSource = dataSource.trigger.map { it }
    val holdState: LiveData<Boolean> = dataSource.hold

    /**
     * Derived on each read, so writing to the returned LiveData does not change pfLow or pfHigh.
     * Example: low 1.0 and high 3.0 give 2.0; if either is null, 0.0.
     */
    val pfCenter: MutableLiveData<Double>
        get() = MutableLiveData(
            if ((pfLow.value!=null) and (pfHigh.value!=null)) {
                (pfHigh.value!!+ pfLow.value!!)/2
            } else {
                0.0
            })
    /**
     * Example: low 1.0 and high 3.0 give 2.0; if either is null, the fallback is 2.0.
     */
    val pfRange: MutableLiveData<Double>
        get() = MutableLiveData(
            if ((pfLow.value!=null) and (pfHigh.value!=null)) {
                pfHigh.value!!-pfLow.value!!
            } else {
                2.0
            })

    private fun computeMathStatState(): Boolean =
        dataSource.mathState.value  == true &&
                dataSource.mathType.value == OperationTypeEnum.OPERATION_STATISTICS.value1
    private fun computeMathLimitState(): Boolean =
        dataSource.mathState.value  == true &&
                dataSource.mathType.value == OperationTypeEnum.OPERATION_LIMIT.value1
    private fun computeMathDBState(): Boolean =
        dataSource.mathState.value  == true &&
                dataSource.mathType.value == OperationTypeEnum.OPERATION_DB.value1
    private fun computeMathDBMState(): Boolean =
        dataSource.mathState.value  == true &&
                dataSource.mathType.value == OperationTypeEnum.OPERATION_DBM.value1
    private fun computeMathRelState(): Boolean =
        dataSource.mathRelState.value  == true

    /**
     * Sends the value straight to the instrument without writing the pfHigh LiveData; the call's
     * return value is handed to ToastUtil.getErrorMsg, as with the other API calls in this class.
     */
    fun togglePfHigh(pfHigh: Double) {
        Timber.d("togglePfHigh  pfHigh:$pfHigh")
        ToastUtil.getErrorMsg(API.calculatePFUpperSet(pfHigh))
    }

    fun togglePfLow(pfLow: Double) {
        Timber.d("togglePfLow  pfLow:$pfLow")
        ToastUtil.getErrorMsg(API.calculatePFLowerSet(pfLow))
    }

    /**
     * The input is applied as a width around the current center. Example: low 1, high 3, input
     * "4": center 2, so high becomes 4 and low becomes 0. Empty input is ignored.
     */
    fun togglePfCenter(pfCenter: String) {
        Timber.d("togglePfCenter  pfCenter:$pfCenter")
        if (pfCenter.isNotEmpty()) {
            // Captured before either write, because reading pfCenter after pfHigh changes would
            // give a shifted center for pfLow.
            val center = this.pfCenter.value ?: 0.0
            pfHigh.value = center + pfCenter.convertToDouble()/2
            pfLow.value = center - pfCenter.convertToDouble()/2
            LogUtils.e("pfHigh", pfHigh.value, pfLow.value, this.pfCenter.value)
            // Upper is sent before lower, each using the value just written.
            ToastUtil.getErrorMsg(API.calculatePFUpperSet(pfHigh.value!!))
            ToastUtil.getErrorMsg(API.calculatePFLowerSet(pfLow.value!!))
        }
    }
    /**
     * The input becomes the new center while the current width is kept. Example: low 1, high 3
     * (width 2), input "10": high becomes 11 and low becomes 9.
     */
    fun togglePfRange(pfRange: String) {
        Timber.d("togglePfRange  pfRange:$pfRange")
        if (pfRange.isNotEmpty()) {
            pfRange.convertToDouble()
            // Width is captured before the writes, for the same reason as in togglePfCenter.
            val range = this.pfRange.value ?: 2.0
            pfHigh.value = pfRange.convertToDouble() + range/2
            pfLow.value = pfRange.convertToDouble() - range/2
            ToastUtil.getErrorMsg(API.calculatePFUpperSet(pfHigh.value!!))
            ToastUtil.getErrorMsg(API.calculatePFLowerSet(pfLow.value!!))
        }
    }
    fun toggleDBMRef(dBmRef: String) {
        Timber.d("toggleDBMRef  dBmRef:$dBmRef")
        if (dBmRef.isNotEmpty()) {
            val dbm = dBmRef.convertToDouble()
            // toInt truncates toward zero, so "-10.7" sends -10, while toggleDBRef below sends the
            // full double.
            ToastUtil.getErrorMsg(API.calculateDBMReferenceSet(dbm.toInt()))
        }
    }
    fun toggleDBRef(dbRef: String) {
        Timber.d("toggleDBRef  dbRef:$dbRef")
        if (dbRef.isNotEmpty()) {
            val db = dbRef.convertToDouble()
            ToastUtil.getErrorMsg(API.calculateDBReferenceSet(db))
        }
    }

    /**
     * Only stores the index; nothing in this class reads it.
     */
    fun toggleCustomIndex(index: Int) {
        Timber.d("customMenuIndex:$index")
        customMenuIndex.value = index
    }
    /**
     * Edits slot 1 in memory only; a null picture or label in the Triple falls back to the
     * defaults. toggleFun2 does the same for slot 2.
     */
    fun toggleFun(item: Triple<Int, String?, String?>) {
        Timber.d("customMenuFun:$item")
        customMenuFun1.value = item.first
        customMenuPic1.value = item.second ?: defaultPic
        customMenuStr1.value = item.third ?: defaultStr
    }
    fun toggleFun2(item: Triple<Int, String?, String?>) {
        Timber.d("customMenuFun:$item")
        customMenuFun2.value = item.first
        customMenuPic2.value = item.second ?: defaultPic
        customMenuStr2.value = item.third ?: defaultStr
    }
    /**
     * Writes all six slot values, with defaults in place of nulls, so the next view model reads
     * them back at construction.
     */
    fun saveCustomMenu() {
        SPUtils.getInstance().apply {
            put(customMenuKey1FunID, customMenuFun1.value ?: defaultFunID)
            put(customMenuKey2FunID, customMenuFun2.value ?: defaultFunID)
            put(customMenuKey1Pic, customMenuPic1.value ?: defaultPic)
            put(customMenuKey2Pic, customMenuPic2.value ?: defaultPic)
            put(customMenuKey1Str, customMenuStr1.value ?: defaultStr)
            put(customMenuKey2Str, customMenuStr2.value ?: defaultStr)
        }
    }

    /**
     * Priority is hold first, then an active chart from chartTypeAndState, then an open statistics
     * or limit operation, then second measure, then main measure. Example: hold false and
     * chartTypeAndState (CHART_BAR code, true) give DISPLAY_MS_BAR_MATH even when math is open.
     */
    private fun getTheMenuDisplayType(): MenuDisplayTypeEnum {
        if(dataSource.hold.value == true) {
            return MenuDisplayTypeEnum.DISPLAY_MM_HOLD
        }
        graphDisplayDataSource.chartTypeAndState.value?.let {
            if (it.second) {
                // Any unknown chart code maps to the trend layout.
                return when (it.first) {
                    ChartTypeEnum.CHART_TREND.value1 -> MenuDisplayTypeEnum.DISPLAY_MS_TREND_MATH
                    ChartTypeEnum.CHART_HISTOGRAM.value1 -> MenuDisplayTypeEnum.DISPLAY_MS_HISTOGRAM_MATH
                    ChartTypeEnum.CHART_BAR.value1 -> MenuDisplayTypeEnum.DISPLAY_MS_BAR_MATH
                    else -> MenuDisplayTypeEnum.DISPLAY_MS_TREND_MATH
                }
            }
        }

        return if (isMathOpen()) {
            MenuDisplayTypeEnum.DISPLAY_MS_MATH
        } else if (dataSource.secondMeasureState.value == true) {
            MenuDisplayTypeEnum.DISPLAY_MM_SM
        } else {
            MenuDisplayTypeEnum.DISPLAY_MAIN_MEASURE
        }
    }

    /**
     * Reads the data source's own mathStatState and mathLimitState, not the mediators in this
     * class; dB, dBm and relative do not count as open here.
     */
    private fun isMathOpen(): Boolean =
         dataSource.mathStatState.value == true || dataSource.mathLimitState.value == true

    fun toggleSecondMeasure() {
        // Null counts as off, so the first toggle switches it on.
        dataSource.secondMeasureState.value = !(dataSource.secondMeasureState.value ?: false)
    }

    /**
     * Dispatches on the selected operation; relative is not handled here, and a null or unknown
     * type goes to the limit toggle.
     */
    fun toggleMathState() {
        Timber.d("mathType:${mathType.value}")

        when (mathType.value) {
            OperationTypeEnum.OPERATION_STATISTICS.value1 -> toggleMathStatistics()
            OperationTypeEnum.OPERATION_LIMIT.value1 -> toggleMathLimits()
            OperationTypeEnum.OPERATION_DBM.value1 -> toggleMathDBM()
            OperationTypeEnum.OPERATION_DB.value1 -> toggleMathDB()
            else -> toggleMathLimits()
        }
    }
    /**
     * Always requests enabling; unknown codes fall back to statistics. In this class, turning an
     * operation off goes through toggleMathState or toggleMathRelative.
     */
    fun toggleMathType(mathType: Int) {
        Timber.d("mathType:$mathType")

        when (mathType) {
            OperationTypeEnum.OPERATION_STATISTICS.value1 -> ToastUtil.getErrorMsg(API.calculateStatSet(true))
            OperationTypeEnum.OPERATION_LIMIT.value1 -> ToastUtil.getErrorMsg(API.calculatePFStateSet(true))
            OperationTypeEnum.OPERATION_DBM.value1 -> ToastUtil.getErrorMsg(API.calculateDBMStateSet(true))
            OperationTypeEnum.OPERATION_DB.value1 -> ToastUtil.getErrorMsg(API.calculateDBStateSet(true))
            OperationTypeEnum.OPERATION_RELATIVE.value1-> ToastUtil.getErrorMsg(API.calculateRelStateSet(true))
            else -> ToastUtil.getErrorMsg(API.calculateStatSet(true))
        }
    }
    /**
     * Only selects the type on the instrument; it neither enables the operation nor updates
     * mathType here.
     */
    fun toggleMathSet(mathType: Int) {
        Timber.d("mathType:$mathType")
        API.calculateTypeSet(mathType)
    }
    /**
     * Sends the inverse of the shared mathState and leaves the LiveData itself untouched; if
     * mathState is null, nothing is sent. The dBm and dB toggles below follow the same pattern.
     */
    private fun toggleMathStatistics() {
        dataSource.mathState.value?.let {
            Timber.d("mathStatState:${!it}")
            ToastUtil.getErrorMsg(API.calculateStatSet(!it))
        }
    }

    private fun toggleMathLimits() {
        dataSource.mathState.value?.let {
            Timber.d("mathLimitState:${!it}")
            ToastUtil.getErrorMsg(API.calculatePFStateSet(!it))
        }
    }

    private fun toggleMathDBM() {
        dataSource.mathState.value?.let {
            Timber.d("mathDBMState:${!it}")
            ToastUtil.getErrorMsg(API.calculateDBMStateSet(!it))
        }
    }

    private fun toggleMathDB() {
        dataSource.mathState.value?.let {
            Timber.d("mathDBState:${!it}")
            ToastUtil.getErrorMsg(API.calculateDBStateSet(!it))
        }
    }

    /**
     * Same pattern, but reads mathRelState, so relative toggles separately from the shared
     * mathState.
     */
    fun toggleMathRelative() {
        dataSource.mathRelState.value?.let {
            Timber.d("mathRelState:${!it}")
            ToastUtil.getErrorMsg(API.calculateRelStateSet(!it))
        }
    }

    // The relative button of the main measure area.
    val mathRelOpen: () -> Unit = ToggleMathRelativeOnClick(this)
    val mathRelDismiss: () -> Unit = ToggleMathRelativeOnDismiss(this)

    /**
     * Looks up the label in the math_type_arr resource using the top activity; an unmatched value
     * gets the first entry's label, and an empty list gives "".
     */
    private fun getMathTypeStr(value: Int): String {
        val list = MappingHelper.getList(ActivityUtils.getTopActivity(), R.array.math_type_arr)
        val strResult = list.firstOrNull()?.str ?: ""
        for (mapping in list) {
            if (mapping.value == value) {
                return mapping.str
            }
        }
        return strResult
    }

    /**
     * Priority is triggerState equal to 3 giving "Stop", then hold giving "Hold", then trigger
     * codes 0, 1 and 2 giving their labels; null or any other code shows "Auto Trig".
     */
    private fun computeTriggerString(): String {
        var strResult = ""
        if (3 == dataSource.triggerState.value) {
            strResult = "Stop"
            return strResult
        }
        if (dataSource.hold.value == true)
            return "Hold"
        when (dataSource.trigger.value) {
            0 -> strResult = "Auto Trig"
            1 -> strResult = "Single"
            2 -> strResult = "Ext Trig"
            else -> strResult = "Auto Trig"
        }
        return strResult
    }

    /**
     * When enabled, sends the inverse of hold to the instrument and writes it locally at once,
     * which re-fires menuDisplayType and triggerString while they are observed; a null hold does
     * nothing. When disabled, only the disabled-option toast is shown.
     */
    fun toggleHold(isEnable: Boolean = true) {
        if (isEnable) {
            dataSource.hold.value?.let {
                Timber.d("toggleHold  hold=${!it}")
                ToastUtil.getErrorMsg(API.triggerAutoHold(!it))
                dataSource.hold.value = !it
            }
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }
    }

    /**
     * Writes the trigger code directly without an API call; triggerString follows from it.
     */
    fun setTriggerState(state: Int) {
        dataSource.trigger.value = state
    }

    private fun checkCloseDisplayState(it: MutableLiveData<Boolean>) {
        if (it.value == true) {
            it.value = false
        }
    }
}
