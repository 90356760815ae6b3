/*
 * Tracks the on/off state of each front-panel key as LiveData flags for a key test, and mirrors
 * some of those flags onto the panel LEDs. The class is a single injected instance, so every
 * screen that observes these flags sees the same values. panelKey maps a key code from 1 to 25 to
 * one private toggle method. Each toggle method flips its flag through toggleState and then, for
 * keys that have an LED, sends 1 or 0 to KeyboardManage.SetLEDEnableByMode2. For 2WR, CONT, CAP
 * and FREQ, the test Shift flag chooses which of two LEDs shows the state.
 */
package com.galbero.bluedamsel.data

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.galbero.keyboard.KeyboardManage
import com.galbero.keyboard.PanelKeyCodeParam.PanelLedEnum
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 仿键盘的按键状态
 */
@Singleton
class PanelKeyDataSource @Inject constructor() {
    /**
     * 键盘同步面板键的状态
     */
    //<editor-fold desc="DCV 2ND">
    val key2NDState: MutableLiveData<Boolean> = MutableLiveData(false)
    //</editor-fold>

    //<editor-fold desc="下Shift">
    val shiftState: MutableLiveData<Boolean> = MutableLiveData(false)
    //</editor-fold>

    //<editor-fold desc="RUN/HOLD">
    val runHoldState: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Starts false, while runHoldState above starts true. No method in this class reads or writes
     * either field.
     */
    val rememberRunHoldState: MutableLiveData<Boolean> = MutableLiveData(false)
    //</editor-fold>

    //<editor-fold desc="SINGLE">
    val singleState: MutableLiveData<Boolean> = MutableLiveData(false)
    //</editor-fold>

    //<editor-fold desc="键盘测试专用">
    //<editor-fold desc="键盘测试通用逻辑">
    fun resetKeyTestAllState() {
        // Only the flags are cleared; no LED call is made here, so panel LEDs keep whatever state
        // the last toggle sent. Clearing keyTestShiftState means the next toggle of 2WR, CONT, CAP
        // or FREQ drives the non-shift LED. Assigning .value is a LiveData setValue, which must
        // run on the main thread.
        keyTestDCVState.value = false
        keyTestDCIState.value = false
        keyTest2WRState.value = false
        keyTestCONTState.value = false
        keyTest2NDState.value = false
        keyTestACVState.value = false
        keyTestACIState.value = false
        keyTestCAPState.value = false
        keyTestFREQState.value = false
        keyTestShiftState.value = false
        keyTestBackState.value = false
        keyTestOkState.value = false
        keyTestTrigState.value = false
        keyTestUtilityState.value = false
        keyTestMathState.value = false
        keyTestSaveState.value = false
        keyTestMeasureState.value = false
        keyTestHelpState.value = false
        keyTestRunHoldState.value = false
        keyTestSingleState.value = false
        keyTestTopState.value = false
        keyTestBottomState.value = false
        keyTestLeftState.value = false
        keyTestRightState.value = false
        keyTestAutoState.value = false
    }

    /**
     * A null value counts as false, so null becomes true. setValue updates the value
     * synchronously, so the log line and the caller's following LED call both read the new value.
     */
    private fun toggleState(liveData: MutableLiveData<Boolean>) {
        liveData.value = !(liveData.value ?: false)
        LogUtils.e("toggleState", liveData.value)
    }
    //</editor-fold>

    //<editor-fold desc="DCV">
    val keyTestDCVState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestDCVState() {
        toggleState(keyTestDCVState)
        // Runs after toggleState, so the LED follows the new flag. For example, false flips to
        // true and sends 1; pressing again flips to false and sends 0.
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_DCV,
            if (keyTestDCVState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="DCI">
    val keyTestDCIState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestDCIState() {
        toggleState(keyTestDCIState)
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_DCI,
            if (keyTestDCIState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="2WR">
    val keyTest2WRState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * One flag serves both the 2WR and 4WR LEDs. The unused LED of the pair is forced to 0 before
     * the chosen one is set. Example: Shift on and flag false→true gives LED_2WR 0 and LED_4WR 1.
     * Pressing again with Shift off gives flag false, LED_4WR 0 and LED_2WR 0.
     */
    private fun toggleKeyTest2WRState() {
        toggleState(keyTest2WRState)
        if (keyTestShiftState.value == true) {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_2WR, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_4WR,
                if (keyTest2WRState.value == true) 1 else 0
            )
        } else {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_4WR, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_2WR,
                if (keyTest2WRState.value == true) 1 else 0
            )
        }

    }
    //</editor-fold>

    //<editor-fold desc="CONT">
    val keyTestCONTState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Same paired scheme as 2WR: Shift on shows the shared flag on LED_DIODE and clears LED_CONT;
     * Shift off does the reverse.
     */
    private fun toggleKeyTestCONTState() {
        toggleState(keyTestCONTState)
        if (keyTestShiftState.value == true) {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_CONT, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_DIODE,
                if (keyTestCONTState.value == true) 1 else 0
            )
        } else {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_DIODE, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_CONT,
                if (keyTestCONTState.value == true) 1 else 0
            )
        }
    }
    //</editor-fold>

    //<editor-fold desc="2nd">
    val keyTest2NDState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTest2NDState() {
        toggleState(keyTest2NDState)
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_2ND,
            if (keyTest2NDState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="ACV">
    val keyTestACVState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestACVState() {
        toggleState(keyTestACVState)
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_ACV,
            if (keyTestACVState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="ACI">
    val keyTestACIState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestACIState() {
        toggleState(keyTestACIState)
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_ACI,
            if (keyTestACIState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="CAP">
    val keyTestCAPState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Same paired scheme: Shift on routes the flag to LED_SENSOR and clears LED_CAP; Shift off
     * routes it to LED_CAP and clears LED_SENSOR.
     */
    private fun toggleKeyTestCAPState() {
        toggleState(keyTestCAPState)
        if (keyTestShiftState.value == true) {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_CAP, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_SENSOR,
                if (keyTestCAPState.value == true) 1 else 0
            )
        } else {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_SENSOR, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_CAP,
                if (keyTestCAPState.value == true) 1 else 0
            )
        }
    }
    //</editor-fold>

    //<editor-fold desc="FREQ">
    val keyTestFREQState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Same paired scheme: Shift on routes the flag to LED_PERIOD and clears LED_FREQ; Shift off
     * routes it to LED_FREQ and clears LED_PERIOD.
     */
    private fun toggleKeyTestFREQState() {
        toggleState(keyTestFREQState)
        if (keyTestShiftState.value == true) {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_FREQ, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_PERIOD,
                if (keyTestFREQState.value == true) 1 else 0
            )
        } else {
            KeyboardManage.getInstance().SetLEDEnableByMode2(PanelLedEnum.LED_PERIOD, 0)
            KeyboardManage.getInstance().SetLEDEnableByMode2(
                PanelLedEnum.LED_FREQ,
                if (keyTestFREQState.value == true) 1 else 0
            )
        }
    }
    //</editor-fold>

    //<editor-fold desc="Shift">
    val keyTestShiftState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Only the Shift flag and LED_SHIFT change here. LEDs already lit by 2WR, CONT, CAP or FREQ
     * stay as they were until one of those keys is toggled again, and only then is the shift
     * choice applied.
     */
    private fun toggleKeyTestShiftState() {
        toggleState(keyTestShiftState)
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_SHIFT,
            if (keyTestShiftState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="Back">
    val keyTestBackState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Back, Ok, Trig, Utility, Math, Save, Measure and Help flip only their flag. No LED call is
     * made, so they are visible only to observers of the LiveData.
     */
    private fun toggleKeyTestBackState() {
        toggleState(keyTestBackState)
    }
    //</editor-fold>

    //<editor-fold desc="Ok">
    val keyTestOkState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestOkState() {
        toggleState(keyTestOkState)
    }
    //</editor-fold>

    //<editor-fold desc="Trig">
    val keyTestTrigState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestTrigState() {
        toggleState(keyTestTrigState)
    }
    //</editor-fold>

    //<editor-fold desc="Util">
    val keyTestUtilityState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestUtilityState() {
        toggleState(keyTestUtilityState)
    }
    //</editor-fold>

    //<editor-fold desc="Math">
    val keyTestMathState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestMathState() {
        toggleState(keyTestMathState)
    }
    //</editor-fold>

    //<editor-fold desc="Save">
    val keyTestSaveState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestSaveState() {
        toggleState(keyTestSaveState)
    }
    //</editor-fold>

    //<editor-fold desc="Measure">
    val keyTestMeasureState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestMeasureState() {
        toggleState(keyTestMeasureState)
    }
    //</editor-fold>

    //<editor-fold desc="Help">
    val keyTestHelpState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestHelpState() {
        toggleState(keyTestHelpState)
    }
    //</editor-fold>

    //<editor-fold desc="RUN/HOLD">
    val keyTestRunHoldState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Uses keyTestRunHoldState, which is separate from runHoldState. This test toggle never
     * changes the run/hold flags at the top of the class.
     */
    private fun toggleKeyTestRunHoldState() {
        toggleState(keyTestRunHoldState)
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_RUN_HOLD,
            if (keyTestRunHoldState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="Single">
    val keyTestSingleState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Drives LED_SINGLE from keyTestSingleState only; singleState is not touched.
     */
    private fun toggleKeyTestSingleState() {
        toggleState(keyTestSingleState)
        KeyboardManage.getInstance().SetLEDEnableByMode2(
            PanelLedEnum.LED_SINGLE,
            if (keyTestSingleState.value == true) 1 else 0
        )
    }
    //</editor-fold>

    //<editor-fold desc="Top">
    val keyTestTopState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Top, Bottom, Left, Right and Auto flip only their flag and make no LED call.
     */
    private fun toggleKeyTestTopState() {
        toggleState(keyTestTopState)
    }
    //</editor-fold>

    //<editor-fold desc="Bottom">
    val keyTestBottomState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestBottomState() {
        toggleState(keyTestBottomState)
    }
    //</editor-fold>

    //<editor-fold desc="Left">
    val keyTestLeftState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestLeftState() {
        toggleState(keyTestLeftState)
    }
    //</editor-fold>

    //<editor-fold desc="Right">
    val keyTestRightState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestRightState() {
        toggleState(keyTestRightState)
    }
    //</editor-fold>

    //<editor-fold desc="Auto">
    val keyTestAutoState: MutableLiveData<Boolean> = MutableLiveData(false)
    private fun toggleKeyTestAutoState() {
        toggleState(keyTestAutoState)
    }
    //</editor-fold>

    fun panelKey(panelKeyCode: Int) {
        // Each call flips one flag, so the same code sent twice leaves that flag as it started.
        // Any code outside 1 to 25 matches no branch and changes nothing. Codes 22, 23 and 24 map
        // to Left, Right and Bottom, which is not the order the fields are declared in.
        when (panelKeyCode) {
            1 -> toggleKeyTestDCVState()
            2 -> toggleKeyTestDCIState()
            3 -> toggleKeyTest2WRState()
            4 -> toggleKeyTestCONTState()
            5 -> toggleKeyTest2NDState()
            6 -> toggleKeyTestACVState()
            7 -> toggleKeyTestACIState()
            8 -> toggleKeyTestCAPState()
            9 -> toggleKeyTestFREQState()
            10 -> toggleKeyTestShiftState()
            11 -> toggleKeyTestBackState()
            12 -> toggleKeyTestOkState()
            13 -> toggleKeyTestTrigState()
            14 -> toggleKeyTestUtilityState()
            15 -> toggleKeyTestMathState()
            16 -> toggleKeyTestSaveState()
            17 -> toggleKeyTestMeasureState()
            18 -> toggleKeyTestHelpState()
            19 -> toggleKeyTestRunHoldState()
            20 -> toggleKeyTestSingleState()
            21 -> toggleKeyTestTopState()
            22 -> toggleKeyTestLeftState()
            23 -> toggleKeyTestRightState()
            24 -> toggleKeyTestBottomState()
            25 -> toggleKeyTestAutoState()
        }
    }
    //</editor-fold>
}
