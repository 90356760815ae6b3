/*
 * Renders the trigger settings dialog as a Compose column: a row of radio buttons picks the
 * trigger source, a `when` on that choice shows the settings for auto, single or external
 * triggering, and three output rows follow for every source. Dropdown item lists and most settings
 * come from TriggerViewModel and MenuViewModel LiveData through observeAsState. User actions
 * either call API functions, whose results are passed to ToastUtil.getErrorMsg, or open the number
 * keyboard through KeyboardViewModel with a callback that handles the entered value. The radio
 * handlers also write run, hold and single flags into PanelKeyViewModel's data sources and start
 * or stop the hold LED flash.
 */
package com.galbero.bluedamsel.dialog.trigger

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeRadioButton
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField

/**
 * Fixed row height and side padding, used by the source radio row and by normalRowStyle.
 */
private val rowHeight = 40.dp
private val horizontalPadding = 25.dp

@Composable
fun TriggerDialogContent(
    menuViewModel: MenuViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    triggerViewModel: TriggerViewModel = viewModel()
) {
    // With no initial value these lists stay null until their LiveData is set, which is why every
    // use below is null-checked.
    val triggerSourceDropDownItems by triggerViewModel.triggerSourceDropDownItems.observeAsState()
    val triggerHoldSensitivityItems by triggerViewModel.triggerHoldSensitivityDropDownItems.observeAsState()
    val triggerEdgeItems by triggerViewModel.triggerEdgeDropDownItems.observeAsState()
    val triggerPolarItems by triggerViewModel.triggerPolarDropDownItems.observeAsState()

    // Defaults to 0, so the auto-trigger settings show until the menu LiveData has a value.
    val triggerSource by menuViewModel.triggerSource.observeAsState(0)
    // Keyed on triggerSource, so the local choice is reset whenever the observed source changes,
    // while a radio click updates it at once without waiting for the LiveData.
    var trigger by remember(triggerSource) { mutableStateOf(triggerSource) }
    var triggerMode = remember { getStringByValue(trigger, triggerSourceDropDownItems) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // A zero-height spacer still takes part in spacedBy(10.dp), so it adds a 10 dp gap above
        // the radio row.
        Spacer(
            modifier = Modifier.height(0.dp)
        )

        Row(
            modifier = Modifier
                .height(rowHeight)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = 0.dp)
                .selectableGroup(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One radio per mapping; the button whose value equals the local trigger is shown as
            // selected.
            triggerSourceDropDownItems?.forEach { mapping ->
                ComposeRadioButton(
                    selected = mapping.value == trigger,
                    text = mapping.str,
                    fontSize = 18.sp,
                    onClick = {
                        trigger = mapping.value
                        if (trigger == 0) {
                            // Auto source: sets the run-hold and menu trigger flags and clears
                            // single mode; if auto hold was on before, it is sent again, mirrored
                            // into the menu hold flag and the LED flash restarts.
                            ToastUtil.getErrorMsg(API.triggerSource(0))
                            panelKeyViewModel.panelKeyDataSource.runHoldState.value = true
                            panelKeyViewModel.menuDataSource.trigger.value = 0
                            panelKeyViewModel.panelKeyDataSource.singleState.value = false
                            if (panelKeyViewModel.panelKeyDataSource.rememberRunHoldState.value == true) {
                                ToastUtil.getErrorMsg(API.triggerAutoHold(true))
                                panelKeyViewModel.menuDataSource.hold.value = true
                                panelKeyViewModel.panelKeyDataSource.rememberRunHoldState.value =
                                    true
                                panelKeyViewModel.startFlashHoldLed()
                            }
                        } else if (trigger == 1) {
                            // Single source: auto hold is turned off and the LED flash stopped
                            // before the source is switched, then single mode is flagged and a
                            // single trigger is requested, in that order.
                            ToastUtil.getErrorMsg(API.triggerAutoHold(false))
                            panelKeyViewModel.menuDataSource.hold.value = false
                            panelKeyViewModel.panelKeyDataSource.runHoldState.value = false
                            panelKeyViewModel.stopFlashHoldLed()
                            ToastUtil.getErrorMsg(API.triggerSource(1))
                            panelKeyViewModel.menuDataSource.trigger.value = 1
                            panelKeyViewModel.panelKeyDataSource.singleState.value = true
                            ToastUtil.getErrorMsg(API.triggerSingleTriggered())
                        } else if (trigger == 2) {
                            // External source clears both single and run-hold flags and stops the
                            // LED flash; values other than 0, 1 or 2 only change the local
                            // selection.
                            ToastUtil.getErrorMsg(API.triggerSource(2))
                            panelKeyViewModel.menuDataSource.trigger.value = 2
                            panelKeyViewModel.panelKeyDataSource.singleState.value = false
                            panelKeyViewModel.panelKeyDataSource.runHoldState.value = false
                            panelKeyViewModel.stopFlashHoldLed()
                        }
                    }
                )
            }
        }

        // Only the rows for the current local trigger are composed; their observeAsState calls sit
        // inside each branch, so switching source drops the other branches' observers.
        when(trigger) {
            0 -> {
                // Shown as 400 until the LiveData holds a value.
                val triggerAutoInterval by triggerViewModel.triggerAutoInterval.observeAsState(400)
                val secondMeasureState by menuViewModel.dataSource.secondMeasureState.observeAsState(false)
                Row(
                    modifier = Modifier
                        .normalRowStyle(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ComposeText(textId = R.string.text_string_trigger_auto_interval, "")
                    // The field is display-only: onValueChange ignores typing and the value, shown
                    // with an "ms" suffix such as "400ms", is changed only through the number
                    // keyboard.
                    ComposeTextField(
                        textValue = TextFieldValue("${triggerAutoInterval}ms"),
                        width = 140.dp,
                        enabled = !secondMeasureState,
                        onValueChange = {

                        }
                    ) {
                        // Repeats the enabled check, so the keyboard never opens while the second
                        // measure state is on.
                        if (!secondMeasureState) {
                            // The keyboard receives the current text including the suffix, and
                            // TriggerIntervalInput is built with this triggerViewModel to handle
                            // the result.
                            keyboardViewModel.showNumberKeyboard(
                                titleResId = R.string.text_string_trigger_auto_interval,
                                type = KeyboardInputTypeEnum.NUMBER_NO_POINT,
                                value = "${triggerAutoInterval}ms",
                                callBack = TriggerIntervalInput(triggerViewModel)
                            )
                        }
                    }
                }

                val hold by menuViewModel.holdState.observeAsState(false)
                Row(
                    modifier = Modifier
                        .normalRowStyle(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Toggles hold through MenuViewModel, records the observed hold into
                    // rememberRunHoldState, which the auto radio branch reads to restore auto
                    // hold, and starts or stops the LED flash to match.
                    ComposeText(textId = R.string.navigationmenu_hold, "")
                    ComposeSwitch(
                        state = hold,
                        onClick = {
                            menuViewModel.toggleHold()
                            panelKeyViewModel.panelKeyDataSource.rememberRunHoldState.value =
                                hold
                            if (hold) {
                                panelKeyViewModel.startFlashHoldLed()
                            } else {
                                panelKeyViewModel.stopFlashHoldLed()
                            }
                        }
                    )
                }

                // The sensitivity row is composed only while hold is on.
                if (hold) {
                    val autoSensitivity by triggerViewModel.triggerAutoSensitivity.observeAsState(0)
                    Row(
                        modifier = Modifier
                            .normalRowStyle(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ComposeText(textId = R.string.trig_auto_hold_sens, "")
                        if (triggerHoldSensitivityItems != null) {
                            // The label comes from getStringByValue, so it is empty if no item
                            // matches the observed sensitivity.
                            ComposeDropDownMenu(
                                text = getStringByValue(autoSensitivity, triggerHoldSensitivityItems),
                                dropdownList = triggerHoldSensitivityItems!!,
                                onClick = TriggerAutoHoldSensitivityAction,
                                onCancel = TriggerNoOpAction,
                                panelKeyViewModel = panelKeyViewModel,
                            )
                        }
                    }
                }
            }
            1 -> {
                // Shown as 1 until the LiveData holds a value.
                val triggerSingleCount by triggerViewModel.triggerSingleCount.observeAsState(1)
                val singleCount = remember(triggerSingleCount) { triggerSingleCount }
                // Created once with the first count; afterwards the next line rewrites it on every
                // recomposition.
                val singleCountField = remember { mutableStateOf(TextFieldValue("$singleCount")) }

                // Resetting here means typed edits kept by onValueChange last only until the next
                // recomposition, so the observed count wins; the number keyboard is the path that
                // changes it.
                singleCountField.value = TextFieldValue("$triggerSingleCount")
                Row(
                    modifier = Modifier
                        .normalRowStyle(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ComposeText(textId = R.string.trig_single_count, "")
                    ComposeTextField(
                        textValue = singleCountField.value,
                        width = 140.dp,
                        onValueChange = { singleCountField.value = it }
                    ) {
                        // Opens the keyboard with the field's current text, which has no unit
                        // suffix, and TriggerSingleSampleCountInput handles the entered count.
                        keyboardViewModel.showNumberKeyboard(
                            titleResId = R.string.trig_single_count,
                            type = KeyboardInputTypeEnum.NUMBER_NO_POINT,
                            value = singleCountField.value.text,
                            callBack = TriggerSingleSampleCountInput
                        )
                    }
                }
            }
            2 -> {
                val triggerExtEdge by triggerViewModel.triggerExtEdge.observeAsState(0)
                // Reset from the observed edge (0 if the LiveData is empty) whenever it changes;
                // a dropdown selection updates it at once.
                var edgeState by remember(triggerExtEdge) { mutableStateOf(triggerExtEdge) }
                Row(
                    modifier = Modifier
                        .normalRowStyle(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ComposeText(textId = R.string.trig_ext_edge, "")
                    if (triggerEdgeItems != null) {
                        // Selecting an item sets edgeState first, so the label updates before any
                        // LiveData echo, then the new edge value is sent through
                        // API.triggerExtEdge.
                        ComposeDropDownMenu(
                            text = getStringByValue(edgeState, triggerEdgeItems),
                            dropdownList = triggerEdgeItems!!,
                            onClick = {
                                edgeState = it.value
                                ToastUtil.getErrorMsg(API.triggerExtEdge(edgeState))
                            },
                            onCancel = TriggerNoOpAction2,
                            panelKeyViewModel = panelKeyViewModel
                        )
                    }
                }
            }
        }

        // Read straight from the State's value; the switch shows whatever the LiveData holds,
        // false until it is set.
        val triggerVMCState = triggerViewModel.triggerVMCState.observeAsState(false).value
        Row(
            modifier = Modifier
                .normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId = R.string.text_string_output, "")
            // The click only sends the negated state to the API and changes nothing locally, so
            // the switch flips only when triggerVMCState is updated.
            ComposeSwitch(
                state = triggerVMCState,
                onClick = {
                    ToastUtil.getErrorMsg(API.triggerVMCStateSet(!triggerVMCState))
                }
            )
        }

        // Polarity defaults to 0 until the LiveData holds a value; with no matching item the
        // dropdown label is empty.
        val triggerVMCPolar by triggerViewModel.triggerVMCPolar.observeAsState(0)
        Row(
            modifier = Modifier
                .normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId = R.string.text_string_polarity, "")
            if (triggerPolarItems != null) {
                ComposeDropDownMenu(
                    text = getStringByValue(triggerVMCPolar, triggerPolarItems),
                    dropdownList = triggerPolarItems!!,
                    onClick = TriggerVmcPolarAction,
                    onCancel = TriggerNoOpAction3,
                    panelKeyViewModel = panelKeyViewModel
                )
            }
        }

        // Shown as 100 until the LiveData holds a value, and displayed with the suffix, for
        // example "100ms".
        val triggerVMCPulseWidth by triggerViewModel.triggerVMCPulseWidth.observeAsState(100)
        Row(
            modifier = Modifier
                .normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId = R.string.text_string_pulse_width, "")
            // Typing is handed to TriggerIgnoreTextFieldValue; the value changes through the
            // keyboard opened by the trailing block, with TriggerVmcPulseWidthInput as callback.
            ComposeTextField(
                textValue = TextFieldValue("${triggerVMCPulseWidth}ms"),
                width = 140.dp,
                onValueChange = TriggerIgnoreTextFieldValue
            ) {
                keyboardViewModel.showNumberKeyboard(
                    titleResId = R.string.text_string_pulse_width,
                    type = KeyboardInputTypeEnum.NUMBER_NO_POINT,
                    value = "${triggerVMCPulseWidth}ms",
                    callBack = TriggerVmcPulseWidthInput
                )
            }
        }
    }
}

/**
 * Same height, width and padding as the source radio row, without selectableGroup; shared by every
 * settings row.
 */
private fun Modifier.normalRowStyle(): Modifier {
    return height(rowHeight)
        .fillMaxWidth()
        .padding(horizontal = horizontalPadding, vertical = 0.dp)
}

/**
 * Linear search that returns the text of the first mapping whose value matches; a null list or no
 * match gives "". For items [(0, "a"), (1, "b")], value 1 returns "b" and value 5 returns "".
 */
private fun getStringByValue(value: Int, arr: List<Mapping>?): String {
    arr?.forEach {
        if (it.value == value) {
            return it.str
        }
    }
    return ""
}

/**
 * Builds every view model directly instead of through viewModel(), using an application from
 * ReflectUtil.getFakeApplication and fresh data sources.
 */
@Composable
fun TriggerPreview() {
    val context = LocalContext.current
    val application = ReflectUtil.getFakeApplication(context)
    // Each view model gets its own new data source instances, so the TriggerViewModel's
    // UtilityDataSource is not the one held by the PanelKeyViewModel.
    TriggerDialogContent(
        fakeMenuViewModel(),
        PanelKeyViewModel(
            application,
            MenuDataSource(),
            GraphDisplayDataSource(),
            MeasureDataSource(),
            PanelKeyDataSource(),
            PopupViewDataSource(),
            UtilityDataSource()
        ),
        KeyboardViewModel(
            PinyinDataSource()
        ),
        TriggerViewModel(application, UtilityDataSource())
    )
}
