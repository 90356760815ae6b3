/*
 * Holds the popup visibility flags of the app and forwards every open or close request to
 * PopupViewDataSource, which owns the state. Each flag is the data source's own LiveData, so the
 * UI observes these fields and calls the toggle methods, and the data source changes what they
 * emit. Some toggles take an isEnable flag and show a short "option disabled" toast instead of
 * toggling when it is false. The confirm popup needs its title, message, type and handlers written
 * into the data source before its flag is toggled, and showConfirmPop does this in that order. The
 * measure range and rate callbacks are callable objects built with this view model.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.FunctionEnum
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.main.menu.measure.ApplyMeasureRange
import com.galbero.bluedamsel.main.menu.measure.ApplyMeasureRate
import com.galbero.bluedamsel.main.menu.measure.ToggleMeasureRangeOnClick
import com.galbero.bluedamsel.main.menu.measure.ToggleMeasureRangeOnDismiss
import com.galbero.bluedamsel.main.menu.measure.ToggleMeasureRateOnDismiss
import com.galbero.bluedamsel.main.menu.measure.ToggleMeasureRateOrWarn
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PopupViewViewModel @Inject constructor(
    val dataSource: PopupViewDataSource
    ) : ViewModel(){
        /**
         * Popup size kept as Compose state, starting at 500 by 400 dp, so composables that read it
         * recompose when it is reassigned.
         */
        val popupWidth = mutableStateOf(500.dp)
        val popupHeight = mutableStateOf(400.dp)

        /**
         * Each flag below is the very LiveData instance from the data source, not a copy, so a
         * change made there reaches observers of these fields.
         */
        val startMenuState: LiveData<Boolean> = dataSource.startMenuState

        val fileDisplayDataState: LiveData<Boolean> = dataSource.fileDisplayDataState

        val measureState: LiveData<Boolean> = dataSource.measureState

        val customizeSensorState: LiveData<Boolean> = dataSource.customizeSensorState

        val customizeSensorEditState: LiveData<Boolean> = dataSource.customizeSensorEditState

        val secondMeasureState: LiveData<Boolean> = dataSource.secondMeasureState

        val displayState: LiveData<Boolean> = dataSource.displayState

        val mathState: LiveData<Boolean> = dataSource.mathState

        val utilityState: LiveData<Boolean> = dataSource.utilityState

        val utilityKeyboardDisplayState: LiveData<Boolean> = dataSource.utilityKeyboardDisplayState

        val utilityTouchScreenState: LiveData<Boolean> = dataSource.utilityTouchScreenState

        val utilityScreenTestState: LiveData<Boolean> = dataSource.utilityScreenTestState

        val triggerState: LiveData<Boolean> = dataSource.triggerState

        val measureTypeState: LiveData<Boolean> = dataSource.measureTypeState

        val measureRangeState: LiveData<Boolean> = dataSource.measureRangeState

        val measureRateState: LiveData<Boolean> = dataSource.measureRateState

        val saveState: LiveData<Boolean> = dataSource.saveState

        val saveDiskState: LiveData<Boolean> = dataSource.saveDiskState

        val presetState: LiveData<Boolean> = dataSource.presetState

        val customMenuState: LiveData<Boolean> = dataSource.customMenuState

        val confirmState: LiveData<Boolean> = dataSource.confirmState

        val systemUpdateState: LiveData<Boolean> = dataSource.systemUpdateState

        val helpState: LiveData<Boolean> = dataSource.helpState

        val openSourceState: LiveData<Boolean> = dataSource.openSourceState

        /**
         * The map runs only while observed, and the !! throws if the data source holds a null
         * title or message at that time; showConfirmPop sets both before it shows the popup.
         */
        val popTitle: LiveData<String> = dataSource.popTitle.map { it!! }
        val popMessage: LiveData<String> = dataSource.popMessage.map { it!! }
        /**
         * These lambdas read the data source's handler each time they run, not when they are
         * built, so the handlers stored later by showConfirmPop are the ones invoked.
         */
        val onOKHandler = { dataSource.onOKHandler.invoke() }
        val onCancelHandler = { dataSource.onCancelHandler.invoke() }

        fun toggleStartMenuState() {
            dataSource.toggleStartMenuState()
        }

        fun toggleFileDisplayDataState() {
            dataSource.toggleFileDisPlayState()
        }

        fun toggleMeasureState() {
            dataSource.toggleMeasureState()
        }

        /**
         * When isEnable is false nothing is toggled and only the disabled toast is shown; the
         * display, math and trigger toggles below follow the same rule.
         */
        fun toggleSecondMeasureState(isEnable: Boolean) {
            if(isEnable) {
                dataSource.toggleSecondMeasureState()
            } else {
                ToastUtil.showShort(R.string.inf_option_disabled)
            }

        }

        fun toggleDisplayState(isEnable: Boolean) {
            if(isEnable) {
                dataSource.toggleDisplayState()
            } else {
                ToastUtil.showShort(R.string.inf_option_disabled)
            }
        }

        fun toggleMathState(isEnable: Boolean) {
            if(isEnable) {
                dataSource.toggleMathState()
            } else {
                ToastUtil.showShort(R.string.inf_option_disabled)
            }
        }

        fun toggleCustomizeSensorState() {
            dataSource.toggleCustomizeSensorState()
        }

        fun toggleCustomizeSensorEditState() {
            dataSource.toggleCustomizeSensorEditState()
        }

        fun toggleUtilityState() {
            dataSource.toggleUtilityState()
        }

        fun toggleUtilityKeyboardDisplayState() {
            dataSource.toggleUtilityKeyboardDisplayState()
        }

        fun toggleUtilityTouchScreenState() {
            dataSource.toggleUtilityTouchScreenState()
        }

        fun toggleUtilityScreenTestState() {
            dataSource.toggleUtilityScreenTestState()
        }
        fun toggleTriggerState(isEnable: Boolean) {
            if(isEnable) {
                dataSource.toggleTriggerState()
            } else {
                ToastUtil.showShort(R.string.inf_option_disabled)
            }
        }
        fun toggleMeasureTypeState() {
            dataSource.toggleMeasureTypeState()
        }

        fun toggleMeasureRangeState() {
            dataSource.toggleMeasureRangeState()
        }
        fun toggleMeasureRateState() {
            dataSource.toggleMeasureRateState()
        }

        // The range and rate buttons of the main measure area.
        val measureRangeOpen: () -> Unit = ToggleMeasureRangeOnClick(this)
        /**
         * Each of these is an object invoked like a function and built with this view model, so it
         * can reach the view model's toggles and data source when the button fires.
         */
        val measureRangeSelect: (Mapping) -> Unit = ApplyMeasureRange(this)
        val measureRangeDismiss: () -> Unit = ToggleMeasureRangeOnDismiss(this)
        /**
         * A new ToggleMeasureRateOrWarn is built on every call, with fresh state wrapping
         * secondMeasure, and invoked at once, so nothing is kept between calls.
         */
        fun measureRateOpen(secondMeasure: Boolean) = ToggleMeasureRateOrWarn(this, mutableStateOf(secondMeasure))()
        val measureRateSelect: (Mapping) -> Unit = ApplyMeasureRate(this)
        val measureRateDismiss: () -> Unit = ToggleMeasureRateOnDismiss(this)
        fun toggleSaveState() {
            dataSource.toggleSaveState()
        }

        fun toggleSaveStateForLoad() {

        }

        fun toggleSaveStateForSave() {

        }

        fun toggleSaveStateForUpdate() {

        }

        fun toggleSaveDiskState() {
            dataSource.toggleSaveDiskState()
        }

        fun toggleUpdateState() {
            dataSource.toggleUpdateState()
        }

        fun toggleHelpState() {
            dataSource.toggleHelpState()
        }

        fun toggleOpenSourceStateState() {
            dataSource.toggleOpenSourceStateState()
        }

        fun togglePresetState() {
            dataSource.togglePresetState()
        }

        fun toggleCustomMenuState() {
            dataSource.toggleCustomMenuState()
        }

        fun toggleConfirmState() {
            dataSource.toggleConfirmState()
        }

        /**
         * Maps a custom menu function to the popup it opens. FUN_SAVE, FUN_PRINT_SCREEN and
         * FUN_UPDATE all open the save popup, FUN_UTILITY opens utility and FUN_HELP opens help.
         * Any other value, like FUN_CUSTOM_MENU itself, toggles the custom menu. For example,
         * FUN_PRINT_SCREEN ends in toggleSaveState.
         */
        fun toggleCustomMenu(function: FunctionEnum) {
            when (function) {
                FunctionEnum.FUN_SAVE -> toggleSaveState()
                FunctionEnum.FUN_UTILITY -> toggleUtilityState()
                FunctionEnum.FUN_PRINT_SCREEN -> toggleSaveState()
                FunctionEnum.FUN_HELP -> toggleHelpState()
                FunctionEnum.FUN_UPDATE -> toggleSaveState()
                FunctionEnum.FUN_CUSTOM_MENU -> toggleCustomMenuState()

                else -> {
                    toggleCustomMenuState()
                }
            }

        }

        /**
         * Stores the popup's text, handlers and type in the data source, then toggles the confirm
         * flag. The type is 0 unless given.
         */
        fun showConfirmPop(
            title: String,
            message: String,
            type: Int = 0,
            okHandler: () -> Unit,
            cancelHandler: () -> Unit
        ) {
            // Title and message go in first so the popMessage and popTitle maps have values before
            // the confirm flag changes.
            dataSource.popTitle.value = title
            dataSource.popMessage.value = message
            dataSource.onOKHandler = okHandler
            dataSource.onCancelHandler = cancelHandler
            dataSource.popType.value = type
            // This comes last so that observers reacting to the flag already find the new text and
            // handlers in place.
            toggleConfirmState()
        }
}
