/*
 * Turns front-panel key presses into instrument actions and keeps the panel LEDs in step with
 * shared state. Key events come in through doFocusKeyEvent or straight through onPanelKeyUp and
 * onPanelKeyDown. While the soft keyboard is shown, key-up codes go to it; otherwise a code switch
 * routes each one to a handler. The handlers change the main or second function, range, rate,
 * trigger and hold through API calls, or open and close popups through PopupViewDataSource. Shift
 * and 2ND live in PanelKeyDataSource: handlers read them, and onPanelKeyUp clears them after
 * dispatch. Observers set up in init drive four LEDs, and a main-looper Runnable blinks the
 * RUN_HOLD LED while hold is on.
 */
package com.galbero.bluedamsel

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.RateEnum
import com.galbero.bluedamsel.cil.ScaleTypeEnum
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.data.ChartData
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.keyboard.KeyboardManage
import com.galbero.keyboard.PanelKeyCodeParam.PanelLedEnum
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import timber.log.Timber

/**
 * Most state this ViewModel changes lives in the injected data sources, not in its own fields. The
 * own fields are the list, focus and flashing flags.
 */
@HiltViewModel
class PanelKeyViewModel @Inject constructor(
    var context: Application,
    val menuDataSource: MenuDataSource,
    val graphDisplayDataSource: GraphDisplayDataSource,
    val measureDataSource: MeasureDataSource,
    val panelKeyDataSource: PanelKeyDataSource,
    val popupViewDataSource: PopupViewDataSource,
    val utilityDataSource: UtilityDataSource
) : ViewModel() {

    /**
     * When this is false, the Single key does not trigger. Instead, onSingleKeyUp sets it back to
     * true, shows the unlocked toast and sets utilityDataSource.localState to true.
     */
    val touchScreenAndPanelKeyState = MutableLiveData(true)
    /**
     * Set and cleared only by startFlashHoldLed and stopFlashHoldLed. It makes sure the blink
     * Runnable is posted only once, however many times hold is turned on.
     */
    var isFlashing = false

    /**
     * 创建一个 LiveData 对象，表示焦点模式开关状态。
     */
    val isFocusMode = MutableLiveData(false)
    /**
     * While its value is true, onPanelKeyUp passes every code to panelKeyDataSource.panelKey. That
     * path skips the key switch and leaves Shift and 2ND as they are.
     */
    private val utilityKeyboardDisplayState  =  popupViewDataSource.utilityKeyboardDisplayState//获取软键盘显示状态

    var touchScreenAndPanelKeyState1 = MutableLiveData(0)
    /**
     * Index of the selected entry in listOKState. Codes 21 and 24 move it by one, kept within 0 to
     * size-1 with no wrap-around.
     */
    val listState1 = MutableLiveData(0)


    /**
     * LiveData都是本页面相关内容的
     * keycode对应如下：
     *
     */
    val keyTestDCVState = panelKeyDataSource.keyTestDCVState    //1

    val keyTestDCIState = panelKeyDataSource.keyTestDCIState    //2
    val keyTest2WRState = panelKeyDataSource.keyTest2WRState    //3

    val keyTestCONTState = panelKeyDataSource.keyTestCONTState   //4

    val keyTest2NDState = panelKeyDataSource.keyTest2NDState  //5

    val keyTestACVState = panelKeyDataSource.keyTestACVState  //6

    val keyTestACIState = panelKeyDataSource.keyTestACIState  //7

    val keyTestCAPState = panelKeyDataSource.keyTestCAPState  //8

    val keyTestFREQState = panelKeyDataSource.keyTestFREQState  //9

    val keyTestShiftState = panelKeyDataSource.keyTestShiftState  //10

    val keyTestBackState = panelKeyDataSource.keyTestBackState  //11

    val keyTestOkState = panelKeyDataSource.keyTestOkState  //12

    val keyTestTrigState = panelKeyDataSource.keyTestTrigState  //13

    val keyTestUtilityState = panelKeyDataSource.keyTestUtilityState  //14

    val keyTestMathState = panelKeyDataSource.keyTestMathState  //15

    val keyTestSaveState = panelKeyDataSource.keyTestSaveState    //16

    val keyTestMeasureState = panelKeyDataSource.keyTestMeasureState //17

    val keyTestHelpState = panelKeyDataSource.keyTestHelpState  //18

    val keyTestRunHoldState = panelKeyDataSource.keyTestRunHoldState  //19

    val keyTestSingleState = panelKeyDataSource.keyTestSingleState //20

    val keyTestTopState = panelKeyDataSource.keyTestTopState //21

    val keyTestBottomState = panelKeyDataSource.keyTestBottomState //24

    val keyTestLeftState = panelKeyDataSource.keyTestLeftState //22

    val keyTestRightState = panelKeyDataSource.keyTestRightState //23

    val keyTestAutoState = panelKeyDataSource.keyTestAutoState //25

    /**
     * Its size sets the lower bound for the down key. It starts empty, so code 24 cannot move
     * listState1, because 0 <= 0 - 2 is false.
     */
    val listOKState=MutableLiveData<List<Mapping>>(mutableListOf())

    val listMessageID = MutableLiveData(0)
    /**
     * onPanelKeyUp increments this counter on each OK key (code 12) press, so observers get a new
     * value every time.
     */
    val listMessageIDbool = MutableLiveData(0)
    val listMessageIDbool1=MutableLiveData(false)

    var splashFlag= MutableLiveData(true)

    val listOKItemState = MutableLiveData<Triple<Int, Int, String>>()

    val shiftState: LiveData<Boolean> = panelKeyDataSource.shiftState

    val secondState: LiveData<Boolean> = panelKeyDataSource.key2NDState

    /**
     * Thirteen LEDs handled as one group. turnOnMeasureTypeLed lights one of them and turns off
     * the other twelve. Because LED_SHIFT is in the group, lighting a function LED also turns
     * SHIFT off.
     */
    private val measureTypeLedList = listOf(
        PanelLedEnum.LED_DCV,
        PanelLedEnum.LED_DCI,
        PanelLedEnum.LED_ACV,
        PanelLedEnum.LED_ACI,
        PanelLedEnum.LED_2WR,
        PanelLedEnum.LED_4WR,
        PanelLedEnum.LED_CONT,
        PanelLedEnum.LED_DIODE,
        PanelLedEnum.LED_CAP,
        PanelLedEnum.LED_SENSOR,
        PanelLedEnum.LED_FREQ,
        PanelLedEnum.LED_PERIOD,
        PanelLedEnum.LED_SHIFT
    )

    /**
     * Each observer sets its LED from a Boolean LiveData, and null counts as off. Because of how
     * LiveData works, an LED also gets the current value as soon as its observer is added, if that
     * value is set. observeForever must be called on the main thread.
     */
    init {
        panelKeyDataSource.shiftState.observeForever {
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_SHIFT, if (it == true) 1 else 0
            )
        }
        panelKeyDataSource.key2NDState.observeForever {
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_2ND, if (it == true) 1 else 0
            )
        }
        panelKeyDataSource.runHoldState.observeForever {
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_RUN_HOLD, if (it == true) 1 else 0
            )
        }
        panelKeyDataSource.singleState.observeForever {
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_SINGLE, if (it == true) 1 else 0
            )
        }
    }

    /**
     * 分发面板点击事件
     *
     * @param panelKeyCode 面板键盘Code
     */
    fun onPanelKeyUp(panelKeyCode: Int) {
        // The soft keyboard branch skips the Shift and 2ND clearing at the end, so those modifiers
        // survive keys typed into it.
        if(utilityKeyboardDisplayState.value==true){//软键盘显示时，按键交给软键盘处理

            panelKeyDataSource.panelKey(panelKeyCode)

        }else {
            Timber.d("keyCode<$panelKeyCode>")

            /**
             * Tab上键：21
             * Tab下键：24
             * */

            if (panelKeyCode == 21 || panelKeyCode == 24) {
                LogUtils.e("listOKState", listOKState.value?.size, listState1.value!! + 1)

                if (panelKeyCode == 21) {
                    // For example, at index 0 the up key leaves the index at 0.
                    if (listState1.value!! - 1 >= 0) { //防止向上循环
                        listState1.value = listState1.value!! - 1//TabUP
                    }
                } else {
                    // For example, with 5 entries, index 3 passes 3 <= 3 and moves to 4. At index
                    // 4 the test 4 <= 3 fails, so the index stays on the last entry.
                    if (listState1.value!! <= listOKState.value!!.size - 2) { //防止向下循环
                        listState1.value = listState1.value!! + 1  //TabDown
                    }
                }
            }

            // The OK key updates the list-message flags before it is dispatched to onOkPanelKeyUp
            // below.
            if (panelKeyCode == 12) {
                listMessageIDbool.value = listMessageIDbool.value!! + 1
                listMessageIDbool1.value = true
                listMessageIDbool.value = listMessageIDbool.value!! + 1
                listMessageIDbool1.value = true
            }

            // Codes not listed here do nothing in the switch, but they still reach the modifier
            // clearing below.
            when (panelKeyCode) {
                1 -> onDCVPanelKeyUp()
                2 -> onDCIPanelKeyUp()
                3 -> on2WRPanelKeyUp()
                4 -> onContPanelKeyUp()

                5 -> on2NDPanelKeyUp()
                6 -> onACVPanelKeyUp()
                7 -> onACIPanelKeyUp()
                8 -> onCapPanelKeyUp()
                9 -> onFreqPanelKeyUp()
                10 -> toggleShiftState()

                11 -> onBackPanelKeyUp()
                12 -> onOkPanelKeyUp()

                13 -> onTrigPanelKeyUp()
                14 -> onUtilityPanelKeyUp()
                15 -> toggleMathPopupViewState()
                16 -> onSavePanelKeyUp()
                17 -> toggleMeasurePopupViewState()
                18 -> onHelpPanelKeyUp()

                19 -> onRunHoldKeyUp()
                20 -> onSingleKeyUp()
                21 -> onDirectionUpPanelKeyUp()
                22 -> onDirectionLeftPanelKeyUp()
                23 -> onDirectionRightPanelKeyUp()
                24 -> onDirectionDownPanelKeyUp()
                25 -> onAutoPanelKeyUp()
                else -> {

                }
            }

            // Shift and 2ND last for one key only. 2ND is kept only by its own key and Shift, and
            // Shift only by itself. For example, Shift then CAP picks SENSOR and then clears
            // Shift. Shift then 2ND opens the preset popup, clears Shift and keeps 2ND.
            if (panelKeyCode != 5 && panelKeyCode != 10) {
                panelKeyDataSource.key2NDState.value = false
            }
            if (panelKeyCode != 10) {
                panelKeyDataSource.shiftState.value = false
            }

        }
    }

    /**
     * Code 255 is the only code with a key-down action. Every other code acts on key-up.
     */
    fun onPanelKeyDown(panelKeyCode: Int) {
        Timber.d("onPanelKeyDown   panelKeyCode=$panelKeyCode  ${panelKeyCode == 255}")
        if (panelKeyCode == 255) onPowerPanelKeyDown()

    }

    /**
     * Sends the auto range value from VoltageRangeEnum whatever the current function is. Unlike
     * the arrow keys, it has no enable check and does not clear the trend buffer.
     */
    private fun onAutoPanelKeyUp() {
        ToastUtil.getErrorMsg(API.measureRangeSet(VoltageRangeEnum.VOLTAGE_AUTO.value1))
    }

    /**
     * Title, message, type and both handlers are set before toggleConfirmState is called, so the
     * popup is complete when it toggles. The cancel handler cancels the shutdown and then toggles
     * the confirm state again.
     */
    private fun onPowerPanelKeyDown() {
        Timber.d("Power key down event")
        val shutdown = context.getString(R.string.navigationmenu_shutdown)
        val msgAlertShutdown = context.getString(R.string.msg_alert_shutdown)
        popupViewDataSource.popTitle.value = shutdown
        popupViewDataSource.popMessage.value = msgAlertShutdown
        popupViewDataSource.popType.value = PopupTypeEnum.SHUT_DOWN.type
        popupViewDataSource.onOKHandler = {
            KeyboardManage.getInstance().ApiKeyboard_SetShutDown()
        }

        popupViewDataSource.onCancelHandler = {
            KeyboardManage.getInstance().ApiKeyboard_SetCancelShutDown()
            popupViewDataSource.toggleConfirmState()
        }
        popupViewDataSource.toggleConfirmState()
    }

    /**
     * Back closes every popup and does nothing else in this path.
     */
    private fun onBackPanelKeyUp() {
        popupViewDataSource.closeAllPopupView()
    }

    /**
     * Acts only while confirmState is true, and only for SHUT_DOWN and REBOOT popups. It calls
     * KeyboardManage directly instead of onOKHandler. Any other popup type is ignored.
     */
    private fun onOkPanelKeyUp() {
        if (popupViewDataSource.confirmState.value == true) {
            when (popupViewDataSource.popType.value) {
                PopupTypeEnum.SHUT_DOWN.type -> {
                    KeyboardManage.getInstance().ApiKeyboard_SetShutDown()
                }

                PopupTypeEnum.REBOOT.type -> {
                    KeyboardManage.getInstance().ApiKeyboard_SetReboot()
                }
            }
        }
    }

    /**
     * Trigger settings are blocked for CONT, DIODE and CAP main functions, with a "disabled" toast
     * instead.
     */
    fun onTrigPanelKeyUp() {
        if (getTrigEnable()) {
            popupViewDataSource.toggleTriggerState()
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }

    }

    fun onUtilityPanelKeyUp() {
        popupViewDataSource.toggleUtilityState()
    }

    fun onSavePanelKeyUp() {
        popupViewDataSource.toggleSaveState()
    }


    private fun onHelpPanelKeyUp() {
        popupViewDataSource.toggleHelpState()
    }

    /**
     * Up and Down step the range with increaseRange and decreaseRange. Left and Right step the
     * rate: Left takes the next rate mapping and Right the previous one.
     */
    private fun onDirectionUpPanelKeyUp() {
        increaseRange()
    }

    private fun onDirectionDownPanelKeyUp() {
        decreaseRange()
    }

    private fun onDirectionLeftPanelKeyUp() {
        increaseRate()
    }

    private fun onDirectionRightPanelKeyUp() {
        decreaseRate()
    }

    fun toggleMeasurePopupViewState() {
        popupViewDataSource.toggleMeasureState()
    }

    /**
     * Math is blocked only for CONT and DIODE.
     */
    fun toggleMathPopupViewState() {
        if (getMathEnable()) {
            popupViewDataSource.toggleMathState()
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }
    }

    /**
     * Keys with two functions pick the second one while Shift is active: FREQ or PERIOD here, CAP
     * or SENSOR, CONT or DIODE, and 2WR or 4WR. The AC and DC keys have no alternate.
     */
    private fun onFreqPanelKeyUp() {

        setMeasureTypeOrSecondMeasureType(
            if (isShiftActive()) MeasureTypeEnum.TYPE_PERIOD else MeasureTypeEnum.TYPE_FREQ
        )
    }

    private fun onCapPanelKeyUp() {

        setMeasureTypeOrSecondMeasureType(
            if (isShiftActive()) MeasureTypeEnum.TYPE_SENSOR else MeasureTypeEnum.TYPE_CAP
        )

    }

    private fun onContPanelKeyUp() {
        setMeasureTypeOrSecondMeasureType(
            if (isShiftActive()) MeasureTypeEnum.TYPE_DIODE else MeasureTypeEnum.TYPE_CONT
        )
    }

    private fun on2WRPanelKeyUp() {

        setMeasureTypeOrSecondMeasureType(
            if (isShiftActive()) MeasureTypeEnum.TYPE_OHM4 else MeasureTypeEnum.TYPE_OHM2
        )
    }

    private fun onACIPanelKeyUp() {

        setMeasureTypeOrSecondMeasureType(
            MeasureTypeEnum.TYPE_ACI
        )
    }

    private fun onACVPanelKeyUp() {

        setMeasureTypeOrSecondMeasureType(
            MeasureTypeEnum.TYPE_ACV
        )
    }

    private fun onDCIPanelKeyUp() {

        setMeasureTypeOrSecondMeasureType(
            MeasureTypeEnum.TYPE_DCI
        )
    }

    private fun onDCVPanelKeyUp() {

        setMeasureTypeOrSecondMeasureType(
            MeasureTypeEnum.TYPE_DCV
        )
    }

    /**
     * 2ND decides whether the chosen function becomes the second measurement or replaces the main
     * one.
     */
    fun setMeasureTypeOrSecondMeasureType(type: MeasureTypeEnum) {
        if (get2NDState()) {
            setSecondMeasure(type)

        } else {
            setMainMeasure(type)
        }
    }

    /**
     * Which second functions are allowed depends on the current main function, and each mainXxx
     * helper checks its own resource list. Main functions not listed here (CONT, DIODE, SENSOR and
     * others) give false, which shows the conflict toast. secondMeasureState is set to true only
     * on success and stays as it was on failure.
     */
    private fun setSecondMeasure(mainType: MeasureTypeEnum) {
        if (get2NDState()) {
            val retState = when (measureDataSource.mainMeasureType.value) {
                MeasureTypeEnum.TYPE_DCV.value1 -> mainDCV(mainType.value1)
                MeasureTypeEnum.TYPE_ACV.value1 -> mainACV(mainType.value1)
                MeasureTypeEnum.TYPE_DCI.value1 -> mainDCI(mainType.value1)
                MeasureTypeEnum.TYPE_ACI.value1 -> mainACI(mainType.value1)
                MeasureTypeEnum.TYPE_OHM2.value1 -> main2WR(mainType.value1)
                MeasureTypeEnum.TYPE_OHM4.value1 -> main4WR(mainType.value1)
                MeasureTypeEnum.TYPE_CAP.value1 -> mainCAP(mainType.value1)
                MeasureTypeEnum.TYPE_FREQ.value1 -> mainFreq(mainType.value1)
                MeasureTypeEnum.TYPE_PERIOD.value1 -> mainPeriod(mainType.value1)
                else -> false
            }
            if (retState) {
                menuDataSource.secondMeasureState.value = true
            } else {
                ToastUtil.showShort(R.string.e221_setting_conflict_m)
            }
            Timber.d("setSecondMeasure state=${menuDataSource.secondMeasureState.value}  mainType=$mainType ")
        }
    }

    /**
     * Shift is read before anything changes. The trend buffer is cleared before the new function
     * is sent. With Shift active, a second function is kept unless the new main function is CONT,
     * DIODE or SENSOR. For example, Shift+FREQ selects PERIOD and keeps it, while plain DCV always
     * cleans the second function. The graph check and the switch to auto scales run last.
     */
    private fun setMainMeasure(measureType: MeasureTypeEnum) {
        val has2ndMeasure = isShiftActive()
        trendClearPoints()
        ToastUtil.getErrorMsg(API.measureFuncSet(measureType.value1))
        if (has2ndMeasure) {
            menuDataSource.secondMeasureState.value =
                if (measureType.value1 == MeasureTypeEnum.TYPE_CONT.value1 || measureType.value1 == MeasureTypeEnum.TYPE_DIODE.value1 || measureType.value1 == MeasureTypeEnum.TYPE_SENSOR.value1) {
                    ToastUtil.getErrorMsg(API.measureFunc2Clean())
                    false
                } else {
                    menuDataSource.secondMeasureState.value
                }

        } else {
            ToastUtil.getErrorMsg(API.measureFunc2Clean())
            menuDataSource.secondMeasureState.value = false
        }

        checkCloseGraphDisplay(measureType)
        changeDisplayToScaleAuto()
    }

    /**
     * Each scale is written only when it differs from SCALE_AUTO. LiveData.setValue notifies
     * observers even when the value is the same, so unchanged scales cause no extra updates.
     */
    private fun changeDisplayToScaleAuto() {
        if (graphDisplayDataSource.trendVerticalScaleType.value != ScaleTypeEnum.SCALE_AUTO.value1) {
            graphDisplayDataSource.trendVerticalScaleType.value =
                ScaleTypeEnum.SCALE_AUTO.value1
        }
        if (graphDisplayDataSource.histogramBarHandleType.value != ScaleTypeEnum.SCALE_AUTO.value1) {
            graphDisplayDataSource.histogramBarHandleType.value =
                ScaleTypeEnum.SCALE_AUTO.value1
        }
        if (graphDisplayDataSource.barGraphHorizontalScaleType.value != ScaleTypeEnum.SCALE_AUTO.value1) {
            graphDisplayDataSource.barGraphHorizontalScaleType.value =
                ScaleTypeEnum.SCALE_AUTO.value1
        }
    }

    /**
     * For CONT, DIODE and SENSOR, turns the display flag in chartTypeAndState off if it is on. The
     * chart type is kept.
     */
    private fun checkCloseGraphDisplay(measureType: MeasureTypeEnum) {
        if (measureType.value1 == MeasureTypeEnum.TYPE_CONT.value1 || measureType.value1 == MeasureTypeEnum.TYPE_DIODE.value1 || measureType.value1 == MeasureTypeEnum.TYPE_SENSOR.value1) {
            with(graphDisplayDataSource.chartTypeAndState) {
                if (this.value?.second == true) {
                    this.value =
                        this.value?.copy(second = this.value?.second?.not() == true)
                }
            }
        }
    }

    /**
     * 发送清除多度缓存指令
     */
    private fun trendClearPoints() {
        // The lock is held on the chartData LiveData object while both the empty chart is posted
        // and the buffer-clean API is called. That way, no other block synchronized on the same
        // object can run between the two. isClearing is true for that whole span.
        synchronized(measureDataSource.chartData) {
            measureDataSource.isClearing = true
            measureDataSource.chartData.value = ChartData(
                0, 0.0, 0.0, 0.0, 0.0, "", 0.0, 0.0, 0.0, "", false, 0L,
                CopyOnWriteArrayList(), ArrayList()
            )
            val state = API.measureBufferClean()
            ToastUtil.getErrorMsg(state)
            measureDataSource.isClearing = false
        }
    }

    /**
     * Scans the allowed list for the DCV main function and sends measureFunc2Set on the first
     * match. The Boolean shows only whether the type is in the list. An error from the API call is
     * shown as a toast and does not change the return value.
     */
    private fun mainDCV(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_dcv_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the ACV main function.
     */
    private fun mainACV(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_acv_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the DCI main function.
     */
    private fun mainDCI(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_dci_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the ACI main function.
     */
    private fun mainACI(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_aci_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the 2-wire resistance main function.
     */
    private fun main2WR(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_2wr_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the 4-wire resistance main function.
     */
    private fun main4WR(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_4wr_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the CAP main function.
     */
    private fun mainCAP(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_cap_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the FREQ main function.
     */
    private fun mainFreq(type: Int): Boolean {
        val entries = MappingHelper.getList(context, R.array.second_measure_function_main_freq_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * Same check as mainDCV, against the list for the PERIOD main function.
     */
    private fun mainPeriod(type: Int): Boolean {
        val entries =
            MappingHelper.getList(context, R.array.second_measure_function_main_period_arr)
        entries.forEach {
            if (it.value == type) {
                ToastUtil.getErrorMsg(API.measureFunc2Set(type))
                return true
            }
        }
        return false
    }

    /**
     * A null value counts as false, so the first press turns Shift on.
     */
    private fun toggleShiftState() {
        panelKeyDataSource.shiftState.value =
            !(panelKeyDataSource.shiftState.value ?: false)
    }

    /**
     * With Shift active, 2ND opens the preset popup and leaves the 2ND state as it is. Without
     * Shift, it toggles 2ND, and null counts as off.
     */
    private fun on2NDPanelKeyUp() {
        if (isShiftActive()) {
            popupViewDataSource.togglePresetState()
        } else {
            panelKeyDataSource.key2NDState.value =
                !(panelKeyDataSource.key2NDState.value ?: false)
        }

    }

    private fun get2NDState(): Boolean {
        return panelKeyDataSource.key2NDState.value == true
    }


    private fun isShiftActive(): Boolean {
        return panelKeyDataSource.shiftState.value == true
    }

    /**
     * A null or unlisted function value falls back to LED_DCV.
     */
    fun getPanelLedByMeasureType(measureType: Int?): PanelLedEnum {
        return when (measureType) {
            MeasureTypeEnum.TYPE_DCV.value1 -> PanelLedEnum.LED_DCV
            MeasureTypeEnum.TYPE_DCI.value1 -> PanelLedEnum.LED_DCI
            MeasureTypeEnum.TYPE_ACV.value1 -> PanelLedEnum.LED_ACV
            MeasureTypeEnum.TYPE_ACI.value1 -> PanelLedEnum.LED_ACI
            MeasureTypeEnum.TYPE_OHM2.value1 -> PanelLedEnum.LED_2WR
            MeasureTypeEnum.TYPE_OHM4.value1 -> PanelLedEnum.LED_4WR
            MeasureTypeEnum.TYPE_CONT.value1 -> PanelLedEnum.LED_CONT
            MeasureTypeEnum.TYPE_DIODE.value1 -> PanelLedEnum.LED_DIODE
            MeasureTypeEnum.TYPE_CAP.value1 -> PanelLedEnum.LED_CAP
            MeasureTypeEnum.TYPE_SENSOR.value1 -> PanelLedEnum.LED_SENSOR
            MeasureTypeEnum.TYPE_FREQ.value1 -> PanelLedEnum.LED_FREQ
            MeasureTypeEnum.TYPE_PERIOD.value1 -> PanelLedEnum.LED_PERIOD
            else -> PanelLedEnum.LED_DCV
        }
    }

    /**
     * For example, passing LED_CAP writes 1 to LED_CAP and 0 to the other twelve LEDs in the list,
     * LED_SHIFT included.
     */
    fun turnOnMeasureTypeLed(measureTypeLed: PanelLedEnum) {
        measureTypeLedList.forEach { panelLedEnum ->
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                panelLedEnum, if (measureTypeLed == panelLedEnum) 1 else 0
            )
        }
    }

    /**
     * Also turns off the 2ND, RUN_HOLD and SINGLE LEDs. The LiveData behind those LEDs is not
     * changed, so the init observers relight them only on their next change.
     */
    fun turnOffAllMeasureTypeLed() {
        measureTypeLedList.forEach { panelLedEnum ->
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                panelLedEnum, 0
            )
        }
        KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_2ND, 0)
        KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_RUN_HOLD, 0)
        KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_SINGLE, 0)
    }

    /**
     * The rate is blocked while a second measurement is active or when the main function has no
     * rate. A null rate counts as E_Slow. The trend buffer is cleared only when the stepped value
     * differs, but the set command is sent in both cases.
     */
    private fun increaseRate() {
        if (menuDataSource.secondMeasureState.value != true && getRateVisible()) {
            val mainMeasureRate = measureDataSource.mainMeasureRate.value
                ?: RateEnum.E_Slow.value1
            val nextMapping = MappingHelper.getNextMapping(
                context,
                R.array.measure_rate_arr,
                mainMeasureRate
            )
            if (mainMeasureRate != nextMapping.value) {
                trendClearPoints()
            }
            ToastUtil.getErrorMsg(API.measureRateSet(nextMapping.value))
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }
    }

    /**
     * Mirror of increaseRate, using the previous mapping in measure_rate_arr.
     */
    private fun decreaseRate() {
        if (menuDataSource.secondMeasureState.value != true && getRateVisible()) {
            val mainMeasureRate = measureDataSource.mainMeasureRate.value
                ?: RateEnum.E_Slow.value1
            val previousMapping = MappingHelper.getPreviousMapping(
                context,
                R.array.measure_rate_arr,
                mainMeasureRate
            )
            if (mainMeasureRate != previousMapping.value) {
                trendClearPoints()
            }
            ToastUtil.getErrorMsg(API.measureRateSet(previousMapping.value))
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }

    }

    /**
     * The rate control is hidden for CONT, DIODE, CAP, SENSOR, FREQ and PERIOD.
     */
    private fun getRateVisible(): Boolean {
        return !(measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CAP.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_SENSOR.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_FREQ.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_PERIOD.value1)
    }

    /**
     * getRangeResourceId chooses the range list for the current function. A null range counts as
     * the auto range value. The trend buffer is cleared only when the range actually changes.
     */
    private fun increaseRange() {
        if (getRangeEnable()) {
            val resourceId = measureDataSource.getRangeResourceId()
            val mainMeasureRange = measureDataSource.mainMeasureRange.value
                ?: VoltageRangeEnum.VOLTAGE_AUTO.value1
            val mapping = MappingHelper.getNextMapping(context, resourceId, mainMeasureRange)
            if (mainMeasureRange != mapping.value) {
                trendClearPoints()
            }
            ToastUtil.getErrorMsg(API.measureRangeSet(mapping.value))
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }
    }

    private fun decreaseRange() {
        if (getRangeEnable()) {
            val resourceId = measureDataSource.getRangeResourceId()
            val mainMeasureRange = measureDataSource.mainMeasureRange.value
                ?: VoltageRangeEnum.VOLTAGE_AUTO.value1
            val mapping = MappingHelper.getPreviousMapping(context, resourceId, mainMeasureRange)
            // When getPreviousMapping reports -1, range 0 is sent instead, and the buffer is
            // cleared whatever the current range is.
            if (mapping.value != -1) { //拨到小量程了
                if (mainMeasureRange != mapping.value) {
                    trendClearPoints()
                }
                ToastUtil.getErrorMsg(API.measureRangeSet(mapping.value))
            } else {
                trendClearPoints()
                ToastUtil.getErrorMsg(API.measureRangeSet(0))
            }
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }

    }

    /**
     * The Single key has two roles. While the panel is unlocked, it fires a single trigger if the
     * function allows it. While the panel is locked, it only unlocks.
     */
    fun onSingleKeyUp() {
        touchScreenAndPanelKeyState.value?.let {
            if (it) {
                if (getSingleEnable()) {
                    singleTrigger()
                } else {
                    ToastUtil.showShort(R.string.inf_option_disabled)
                }
            } else {
                touchScreenAndPanelKeyState.value = true
                ToastUtil.showShort(R.string.inf_touch_panel_key_unlocked)
                utilityDataSource.localState.value = true
            }
        }

    }

    /**
     * If the trigger value is not 1, hold is released and its blinking stopped first. Then the
     * trigger source is set to 1, singleState is toggled and a single trigger is fired. If the
     * trigger value is already 1, only the single trigger is fired.
     */
    fun singleTrigger() {
        if (menuDataSource.trigger.value != 1) {
            ToastUtil.getErrorMsg(API.triggerAutoHold(false))
            menuDataSource.hold.value = false
            panelKeyDataSource.runHoldState.value = false
            stopFlashHoldLed()

            ToastUtil.getErrorMsg(API.triggerSource(1))
            menuDataSource.trigger.value = 1
            panelKeyDataSource.singleState.value =
                !(panelKeyDataSource.singleState.value ?: false)
            ToastUtil.getErrorMsg(API.triggerSingleTriggered())
        } else {
            ToastUtil.getErrorMsg(API.triggerSingleTriggered())
        }
    }

    /**
     * Sets the LED state from the menu's hold and trigger values and records hold in
     * rememberRunHoldState. With hold on, RUN_HOLD blinks and SINGLE goes off. With hold off,
     * trigger 0 lights RUN_HOLD, and trigger 1 lights SINGLE instead.
     */
    fun runHoldAndSingleLed() {
        panelKeyDataSource.rememberRunHoldState.value = menuDataSource.hold.value
        if (menuDataSource.hold.value == true) {
            startFlashHoldLed()
            panelKeyDataSource.singleState.value = false
        } else {
            stopFlashHoldLed()
        }
        // 如果是run状态
        if (menuDataSource.hold.value == false) {
            if (menuDataSource.trigger.value == 0) {
                panelKeyDataSource.runHoldState.value = true
                panelKeyDataSource.singleState.value = false
            } else if (menuDataSource.trigger.value == 1) {
                stopFlashHoldLed()
                menuDataSource.hold.value = false
                panelKeyDataSource.runHoldState.value = false
                panelKeyDataSource.singleState.value = true
            }
        }
    }

    /**
     * If the trigger value is anything but 0, the key switches to source 0. Otherwise it toggles
     * hold. A null hold makes hold?.not() null, so the key goes to closeRunHold.
     */
    fun onRunHoldKeyUp() {
        if (menuDataSource.trigger.value != 0) { // auto trigger
            openAutoTrigger()
        } else {
            if (menuDataSource.hold.value?.not() == true) {
                openRunHold()
            } else {
                closeRunHold()
            }
        }
    }

    /**
     * Switching to source 0 turns on hold again if it was remembered, so a hold set before a
     * single trigger comes back.
     */
    fun openAutoTrigger() {
        ToastUtil.getErrorMsg(API.triggerSource(0))
        panelKeyDataSource.runHoldState.value = true
        menuDataSource.trigger.value = 0
        panelKeyDataSource.singleState.value = false
        if (panelKeyDataSource.rememberRunHoldState.value == true) {
            openRunHold()
        }
    }

    /**
     * Clears both the live hold flag and the remembered one, so a later openAutoTrigger will not
     * turn hold back on.
     */
    fun closeRunHold() {
        ToastUtil.getErrorMsg(API.triggerAutoHold(false))
        menuDataSource.hold.value = false
        panelKeyDataSource.rememberRunHoldState.value = false
        stopFlashHoldLed()
    }

    /**
     * Blocked for CONT, DIODE and CAP. The graph display is switched off before hold is sent, and
     * the LED then starts blinking.
     */
    fun openRunHold() {
        if (getHoldEnable()) {
            closeGraphDisplay()

            ToastUtil.getErrorMsg(API.triggerAutoHold(true))
            menuDataSource.hold.value = true
            panelKeyDataSource.rememberRunHoldState.value = true
            startFlashHoldLed()
        } else {
            ToastUtil.showShort(R.string.inf_option_disabled)
        }
    }

    fun closeGraphDisplay() {
        with(graphDisplayDataSource.chartTypeAndState) {
            if (this.value?.second == true) {
                this.value = this.value?.copy(second = false)
            }
        }
    }

    /**
     * The gates below check the main function against fixed exclusion lists. Hold, trigger and
     * single exclude CONT, DIODE and CAP. Range excludes CONT, DIODE and SENSOR. Math excludes
     * CONT and DIODE.
     */
    private fun getHoldEnable(): Boolean {
        return !(measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CAP.value1)
    }

    private fun getRangeEnable(): Boolean {
        return !(measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_SENSOR.value1)
    }

    private fun getMathEnable(): Boolean {
        return !(measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1)
    }

    private fun getTrigEnable(): Boolean {
        return !(measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CAP.value1)
    }

    private fun getSingleEnable(): Boolean {
        return !(measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CONT.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_DIODE.value1 ||
                measureDataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_CAP.value1)
    }

    /**
     * Posting to the main looper means the blink Runnable and its LED writes run on the same
     * thread as the LiveData code here.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    fun startFlashHoldLed() {
        if (!isFlashing) {
            isFlashing = true
            mHandler.post(flashHoldLedRunnable)
        }
    }

    /**
     * removeCallbacks drops the pending blink step. If it stops after the off half, the LED is set
     * back to what runHoldState shows.
     */
    fun stopFlashHoldLed() {
        mHandler.removeCallbacks(flashHoldLedRunnable)
        isFlashing = false
        // Stopped between the two halves, the LED is set back to what the run/hold state shows.
        if (holdLedOffPhase) {
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_RUN_HOLD, if (panelKeyDataSource.runHoldState.value == true) 1 else 0
            )
        }
        holdLedOffPhase = false
    }

    /**
     * Stops the blinking so no Runnable that holds this ViewModel stays posted after it is
     * cleared.
     */
    override fun onCleared() {
        stopFlashHoldLed()
        super.onCleared()
    }

    /**
     * True between the off half and the on half of a blink cycle. stopFlashHoldLed reads it to
     * know whether the LED was left dark.
     */
    private var holdLedOffPhase = false

    /**
     * Runs on the main looper: LED off, reposted 200 ms later to turn the LED on, then reposted
     * 300 ms later, so one blink cycle is about 500 ms. It repeats until stopFlashHoldLed removes it.
     */
    private val flashHoldLedRunnable = object : Runnable {
        override fun run() {
            if (!holdLedOffPhase) {
                KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_RUN_HOLD, 0)
                holdLedOffPhase = true
                mHandler.postDelayed(this, 200)
            } else {
                KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_RUN_HOLD, 1)
                holdLedOffPhase = false
                mHandler.postDelayed(this, 300)
            }
        }
    }


    fun resetKeyTestAllState() {
        panelKeyDataSource.resetKeyTestAllState()
    }

    /**
     * Unlike resetKeyTestAllState, this also turns every function LED off, along with the 2ND,
     * RUN_HOLD and SINGLE LEDs.
     */
    fun resetKeyTest() {
        resetKeyTestAllState()
        turnOffAllMeasureTypeLed()
    }

    /**
     * 处理焦点按键事件的函数。
     *
     * @param event 按键事件。
     * @param manager 焦点管理器。
     * @param onClick 单击按钮的回调函数。
     * @param onTabDown 切换到下一个 Tab 的回调函数。
     * @param onTabUp 切换到上一个 Tab 的回调函数。
     * @return 表示是否处理了该事件的布尔值。
     */
    fun doFocusKeyEvent(
        event: KeyEvent,
        manager: FocusManager,
        onClick: () -> Unit = {},
        onTabDown: () -> Unit = {},
        onTabUp: () -> Unit = {},
    ): Boolean {
        // 获取与按键事件相对应的面板按键代码。
        val panelKey = KeyboardManage.getPanelKey(event.nativeKeyEvent.keyCode)
        // 检查按键事件类型并处理。
        if (event.type == KeyEventType.KeyUp) { // 处理按键上事件。
            // In focus navigation, codes 11, 12, 21, 22, 23 and 24 are handled here and do not
            // reach onPanelKeyUp. Those keys therefore leave Shift and 2ND as they are and do not
            // step range or rate. Every other code goes through normal dispatch. The function
            // returns true for every event.
            when (panelKey) {
                // 如果按下的是 BACK 键。
                11 -> {
                    // 如果弹出视图显示，则关闭所有弹出视图。
                    if (popupViewDataSource.hasShowPopupView()) {
                        popupViewDataSource.closeAllPopupView()
                    } else {
                        // 否则，将isFocusMode 的值切换为布尔值的相反值（true->false、false->true）
                        isFocusMode.value = !(isFocusMode.value == true)
                    }
                }
                // 如果按下的是 OK 键。
                12 -> {
                    // 调用传递给函数的回调。
                    onClick()
                }
                // 如果按下的是上箭头键。
                21 -> onTabUp()
                // Left and Right move Compose focus to the previous or next focusable item,
                // instead of changing the rate.
                22 -> manager.moveFocus(
                    FocusDirection.Previous
                )
                23 -> manager.moveFocus(
                    FocusDirection.Next
                )
                // 如果按下的是下箭头键。
                24 -> {
                    // 调用传递给函数的回调。
                    onTabDown()
                }
                // 如果是其他按键代码，对应的面板按键代码由 PanelKeyViewModel 处理。
                else -> {
                    // 用于处理其他按键抬起事件的函数
                    onPanelKeyUp(panelKey)
                }
            }
        } else if (event.type == KeyEventType.KeyDown) { // 处理按键按下事件。
            // 调用 ViewModel 函数以处理按键按下事件。
            onPanelKeyDown(panelKey)
        }
        // 表示成功处理事件。
        return true
    }


}
