/*
 * Builds the settings panel for the current main measurement. ParameterSettingsDialog reads the
 * raw measure type from MeasureViewModel's data source and picks one per-type composable. Each of
 * these stacks shared row builders: range, rate, input impedance, DC filter, beeper and the digit
 * switch. Every row reads LiveData through observeAsState, so it recomposes when the view model
 * publishes a new value. User actions go either to view-model methods or to the handler values
 * passed to ComposeDropDownMenu and ComposeTextField. A preview at the end builds a view model
 * from a hand-filled MeasureDataSource.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.RateEnum
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.util.BlueDamselFormat
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField

//主表参数，不同的测量用不同的参数
@Composable
fun ParameterSettingsDialog(
    measureViewModel: MeasureViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    // The spacing state is set again on every composition from the observed type, so it follows
    // type changes: 10dp for sensor, 15dp for every other type.
    val sourceSpacer = remember { mutableStateOf(15.dp) }
    val measureType = measureViewModel.dataSource.mainMeasureType.observeAsState()
    // The LiveData holds the enum's raw value1, not the enum itself, so each check compares
    // against value1.
    if (measureType.value == MeasureTypeEnum.TYPE_SENSOR.value1) {
        sourceSpacer.value = 10.dp
    } else {
        sourceSpacer.value = 15.dp
    }
    // spacedBy puts the gap between every child of the Column, including the zero-height Spacer
    // below.
    val spacer10 = Arrangement.spacedBy(sourceSpacer.value)
    Column(Modifier, spacer10, Alignment.Start) {
        // Because spacedBy also counts this empty child, the first settings row gets a leading gap
        // of the current spacing (10dp or 15dp) above it.
        Spacer(modifier = Modifier.height(0.dp))
        // Frequency and period share one branch. Any unmatched value, including null before the
        // LiveData is first set, falls back to the DC voltage rows.
        when (measureType.value) {
            //交流电压
            MeasureTypeEnum.TYPE_ACV.value1 -> {
                ACVParamSet(measureViewModel)
            }
            //交流电流
            MeasureTypeEnum.TYPE_ACI.value1 -> {
                ACIParamSet(measureViewModel)
            }
            //直流电压
            MeasureTypeEnum.TYPE_DCV.value1 -> {
                DCVParamSet(measureViewModel)
            }
            //直流电流
            MeasureTypeEnum.TYPE_DCI.value1 -> {
                DCIParamSet(measureViewModel)
            }
            //两线电阻
            MeasureTypeEnum.TYPE_OHM2.value1 -> {
                Resistance2WParamSet(measureViewModel)
            }
            //四线电阻
            MeasureTypeEnum.TYPE_OHM4.value1 -> {
                Resistance4WParamSet(measureViewModel)
            }
            //电容
            MeasureTypeEnum.TYPE_CAP.value1 -> {
                CapacitanceParamSet(measureViewModel)
            }
            //通断测试
            MeasureTypeEnum.TYPE_CONT.value1 -> {
                ContinuityParamSet(measureViewModel, keyboardViewModel, utilityViewModel)
            }
            //二极管
            MeasureTypeEnum.TYPE_DIODE.value1 -> {
                DiodeParameters(utilityViewModel)
            }
            //频率、周期
            MeasureTypeEnum.TYPE_FREQ.value1, MeasureTypeEnum.TYPE_PERIOD.value1 -> {
                FrequencyAndPeriodParameters(measureViewModel, keyboardViewModel)
            }
            //敏感器
            MeasureTypeEnum.TYPE_SENSOR.value1 -> {
                // Only the sensor branch receives popupViewViewModel; it is passed by name.
                SensorDialogContent(measureViewModel, popupViewViewModel = popupViewViewModel)
            }
            else -> {
                DCVParamSet(measureViewModel)
            }
        }
    }
}

/**
 * DC voltage is the only type that adds the input-impedance and DC-filter rows after range and
 * rate.
 */
@Composable
fun DCVParamSet(measureViewModel: MeasureViewModel) {
    MainMeasureRange(measureViewModel)
    MainMeasureRate(measureViewModel)
    MainMeasureIMPEDANCE(measureViewModel)
    MainMeasureFilter(measureViewModel)
}

/**
 * DC current, AC voltage and AC current all show just the range and rate rows.
 */
@Composable
fun DCIParamSet(measureViewModel: MeasureViewModel) {
    MainMeasureRange(measureViewModel)
    MainMeasureRate(measureViewModel)
}

@Composable
fun ACVParamSet(measureViewModel: MeasureViewModel) {
    MainMeasureRange(measureViewModel)
    MainMeasureRate(measureViewModel)
}

@Composable
fun ACIParamSet(measureViewModel: MeasureViewModel) {
    MainMeasureRange(measureViewModel)
    MainMeasureRate(measureViewModel)
}

@Composable
fun Resistance2WParamSet(
    measureViewModel: MeasureViewModel,
) {
    //量程
    MainMeasureRange(measureViewModel)
    //速率
    MainMeasureRate(measureViewModel)
    // The digit switch needs both conditions: range index above 3 and a slow rate. For example,
    // index 4 with E_Slow shows it, while index 3 or a fast rate hides it. A null index shows
    // nothing. The rate check reads dataSource.mainMeasureRate, not the view model's
    // mainMeasureRate Pair used by the rate row.
    val rangeIndex = measureViewModel.mainMeasureIndex.observeAsState()
    val rate = measureViewModel.dataSource.mainMeasureRate.observeAsState()
    rangeIndex.value?.let {
        if (it > 3) {
            if (rate.value == RateEnum.E_Slow.value1) {
                ShowFiveSwitch(measureViewModel)
            }
        }
    }
}

@Composable
fun Resistance4WParamSet(
    measureViewModel: MeasureViewModel,
) {
    //量程
    MainMeasureRange(measureViewModel)
    //速率
    MainMeasureRate(measureViewModel)
    // Same rule as the two-wire set: the digit switch appears only for range index greater than 3
    // while the data-source rate equals E_Slow.
    val rangeIndex = measureViewModel.mainMeasureIndex.observeAsState()
    val rate = measureViewModel.dataSource.mainMeasureRate.observeAsState()
    rangeIndex.value?.let {
        if (it > 3) {
            if (rate.value == RateEnum.E_Slow.value1) {
                ShowFiveSwitch(measureViewModel)
            }
        }
    }
}

@Composable
fun CapacitanceParamSet(measureViewModel: MeasureViewModel) {
    // Capacitance offers a range choice only, with no rate row.
    MainMeasureRange(measureViewModel)
}

//通断测试
@Composable
fun ContinuityParamSet(
    measureViewModel: MeasureViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel()
) {
    // The short-circuit threshold comes from the view model's resistance LiveData and is shown as
    // an ohm value.
    val resistance = measureViewModel.resistance.observeAsState()
    // The string is recomputed inside the Row content on each composition of that content, so the
    // text field always mirrors the latest observed resistance.
    var relOffsetString: String? = null
    // Focusing the field opens the number keyboard, prefilled with the formatted current
    // resistance. The entered value comes back through the ContinuityParamSetResistance callback.
    // The field's own edits go to ContinuityParamSetTextChanged.
    Row(modifier = Modifier
        .height(40.dp)
        .fillMaxWidth()
        .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            LogUtils.e("relOffsetString", relOffsetString)
            ComposeText(R.string.text_string_short_circuit_resistance, "")
            relOffsetString = resistance.value?.let {
                // Converts the stored value to Float and formats it with the ohm unit type, the
                // same formatting the keyboard prefill uses.
                BlueDamselFormat.formatUnit(KeyboardInputTypeEnum.OHM, it.toFloat())
            }
            ComposeTextField(textValue = TextFieldValue("${relOffsetString}"),
                width = 140.dp,
                onValueChange = ContinuityParamSetTextChanged,
                onFocus = {
                    keyboardViewModel.showNumberKeyboard(
                        titleResId = R.string.text_string_short_circuit_resistance,
                        type = KeyboardInputTypeEnum.OHM,
                        value = BlueDamselFormat.formatUnit(
                            KeyboardInputTypeEnum.OHM,
                            resistance.value!!.toFloat()
                        ),
                        callBack = ContinuityParamSetResistance
                    )
                })
        })
    // Continuity adds the buzzer toggle under the threshold row.
    MainMeasureBeeper(utilityViewModel)
}

@Composable
fun DiodeParameters(utilityViewModel: UtilityViewModel = viewModel()) {
    // Diode mode exposes only the buzzer toggle.
    MainMeasureBeeper(utilityViewModel)
}

@Composable
fun FrequencyAndPeriodParameters(
    measureViewModel: MeasureViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    // Observing freqPeriodMode subscribes this composable, so it recomposes when the
    // frequency/period mode changes.
    val measureFreqPeriod = measureViewModel.dataSource.freqPeriodMode.observeAsState()
    val context = LocalContext.current
    val measureModeList = MappingHelper.getList(context, R.array.measure_mode_arr)
    val list = measureViewModel.mainMeasureRangeSpinnerList.observeAsState()
    val freRange = measureViewModel.mainMeasureRange.observeAsState()
    // Type arguments are erased, so the safe cast checks only that the value is a Pair. Anything
    // else, or null, gives null, and the label then falls back to text_string_auto.
    val freRangeValue =
        freRange.value as? Pair<Int, List<Mapping>>?
    val freRangeValueStringRes = freRangeValue?.first?:R.string.text_string_auto
    Row(modifier = Modifier
        .height(40.dp)
        .fillMaxWidth()
        .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            ComposeText(R.string.text_string_range, "")
            list.value?.let {
                // The dropdown appears only once the range spinner list has a value. It matches
                // MainMeasureRange except that selection and cancel go to the frequency/period
                // handlers.
                ComposeDropDownMenu(
                    stringResource(freRangeValueStringRes),
                    dropdownList = it,
                    onClick = FrequencyAndPeriodRangeSet,
                    panelKeyViewModel = panelKeyViewModel,
                    onCancel = FrequencyAndPeriodEmptyAction
                )
            }
        })

}

/**量程设置*/
@Composable
private fun MainMeasureRange(
    measureViewModel: MeasureViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    // The spinner list supplies the choices. The separate mainMeasureRange value, expected as a
    // Pair, supplies the label's string resource in its first element.
    val list = measureViewModel.mainMeasureRangeSpinnerList.observeAsState()
    val freRange = measureViewModel.mainMeasureRange.observeAsState()
    val freRangeValue =
        freRange.value as? Pair<Int, List<Mapping>>?
    val freRangeValueStringRes = freRangeValue?.first?:R.string.text_string_auto
    Row(modifier = Modifier
        .height(40.dp)
        .fillMaxWidth()
        .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            ComposeText(R.string.text_string_range, "")
            list.value?.let {
                // The label is a string resource id resolved here. Picking an entry calls
                // MainMeasureRangeSet, and dismissing calls MainMeasureRangeEmptyAction.
                ComposeDropDownMenu(
                    stringResource(freRangeValueStringRes),
                    dropdownList = it,
                    onClick = MainMeasureRangeSet,
                    panelKeyViewModel = panelKeyViewModel,
                    onCancel = MainMeasureRangeEmptyAction
                )
            }
        })

}

/**速率设置*/
@Composable
private fun MainMeasureRate(
    measureViewModel: MeasureViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    // The rate list and the current rate come from the view model's LiveData, not from its data
    // source.
    val list = measureViewModel.mainMeasureRateSpinnerList.observeAsState()
    val rate = measureViewModel.mainMeasureRate.observeAsState()
    // As with range, a missing or non-Pair value shows the text_string_auto label.
    val rateValue = rate.value as? Pair<Int, List<Mapping>>?
    val rateValueStringRes = rateValue?.first?:R.string.text_string_auto

    Row(modifier = Modifier
        .height(40.dp)
        .fillMaxWidth()
        .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            ComposeText(R.string.text_string_rate, "")
            list.value?.let {
                ComposeDropDownMenu(
                    stringResource(rateValueStringRes),
                    dropdownList = it,
                    onClick = MainMeasureRateSet,
                    panelKeyViewModel = panelKeyViewModel,
                    onCancel = MainMeasureRateEmptyAction
                )
            }
        })

}

@Composable
private fun ShowFiveSwitch(measureViewModel: MeasureViewModel = viewModel()) {
    // The switch state is the observed showFive, with null treated as off.
    val state = measureViewModel.showFive.observeAsState()
    // When the switch is on it reads 4½, and when off it reads 5½.
    Row(modifier = Modifier
        .height(40.dp)
        .fillMaxWidth()
        .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            ComposeText(R.string.text_string_digit, "")
            ComposeSwitch(
                state =state.value?:false,
                onText = "4½",
                offText = "5½",
                onClick = {
                    measureViewModel.changeShowFive(!(
                            measureViewModel.dataSource.showFive.value?:false
                            ))
                }
            )
        })

}

/**输入阻抗设置*/
@Composable
private fun MainMeasureIMPEDANCE(
    measureViewModel: MeasureViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    // Three LiveData values drive this row: the choices, the visibility flag and the current
    // impedance label.
    val viewData = measureViewModel.mainMeasureImpedanceSpinnerList.observeAsState()
    val inputResistanceSwitch = measureViewModel.impedanceVisible.observeAsState()

    val viewImpedance = measureViewModel.impedance.observeAsState()
    // Only an explicit true shows the row; false or null hides it entirely.
    if (inputResistanceSwitch.value == true) {
        Row(modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .padding(horizontal = 25.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                ComposeText(R.string.text_string_impedance, "")
                viewImpedance.value?.let {
                    // Here the label is the impedance value itself rather than a resource id. A
                    // null choice list becomes an empty dropdown, and the row content is skipped
                    // while impedance is null.
                    ComposeDropDownMenu(
                        it,
                        dropdownList = viewData.value?: emptyList(),
                        onClick = MainMeasureImpedanceSet,
                        panelKeyViewModel = panelKeyViewModel,
                        onCancel = MainMeasureImpedanceEmptyAction
                    )
                }
            })
    }
}

//DC Filter
@Composable
private fun MainMeasureFilter(
    measureViewModel: MeasureViewModel,
) {
    // Unlike the buzzer, a null filter state is drawn as on, since it defaults to true.
    val filter = measureViewModel.dcFilter.observeAsState()
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            ComposeText(R.string.measure_dc_filter, "")
            ComposeSwitch(onClick = {
                measureViewModel.toggleDCFilterState()
            }, state = filter.value?:true)
        }
    )
}


//蜂鸣器
@Composable
private fun MainMeasureBeeper(
    utilityViewModel: UtilityViewModel,
) {
    // A null buzzer state is drawn as off.
    val buzzerState = utilityViewModel.buzzerState.observeAsState()
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            ComposeText(R.string.text_string_buzzer, "")
            ComposeSwitch(
                onClick = {
                    utilityViewModel.toggleBuzzerState()
                },
                state = buzzerState.value ?: false
                )
        }
    )
}


/**
 * Scans the list in order and returns the str of the first Mapping whose value matches, so
 * duplicates resolve to the earliest entry. When nothing matches, it returns an empty string.
 */
private fun getStringByValue(value: Int, arr: List<Mapping>): String {
    for (mapping in arr) {
        if (mapping.value == value) {
            return mapping.str
        }
    }
    return ""
}

@Preview(
    showBackground = true,
)
@Composable
fun ACVPreview() {
    // The preview fills the data source directly: DC voltage type, the 100 mV range value and the
    // fast rate. The dialog should therefore take the DCV branch and show range, rate, impedance
    // and filter rows.
    val dataSource = MeasureDataSource()
    dataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
    dataSource.mainMeasureRange.value = VoltageRangeEnum.VOLTAGE_100MV.value1
    dataSource.mainMeasureRate.value = RateEnum.E_Fast.value1
    // The view model gets an application object from ReflectUtil.getFakeApplication plus the
    // prepared data source. The other view models come from the dialog's viewModel() defaults.
    val measureViewModel = MeasureViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current),
        dataSource
    )
    val popupViewViewModel =
        PopupViewViewModel(PopupViewDataSource())

    // The theme wrapper gives the preview the app's colours and typography.
    BlueDamselTheme {
        ParameterSettingsDialog(measureViewModel)
    }
}
