/*
 * Lays out a Compose panel for the second measurement, with one row holding an on/off switch and
 * one holding a type dropdown. Both rows read LiveData from the menu and measure view models and
 * send changes to the instrument through API calls, passing each returned error code to ToastUtil.
 * The switch and the dropdown share the stored second measure type. While the function is off, a
 * dropdown choice is only stored, and turning the switch on later sends that stored type.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.RateEnum
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText

private val rowHeight = 40.dp
private val horizontalPadding = 25.dp

@Composable
fun SecondMeasurePop2(
    measureViewModel: MeasureViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    onCancel: () -> Unit
) {
    // observeAsState yields null until the LiveData has a value, so each use below has to handle
    // null.
    val secondMeasureState by menuViewModel.dataSource.secondMeasureState.observeAsState()
    val secondMeasureType by measureViewModel.dataSource.secondMeasureType.observeAsState()
    val secondMeasureTypeSpinnerList by measureViewModel.secondMeasureTypeSpinnerList.observeAsState()
    // Stays null while no type is stored, and the dropdown then shows an empty label.
    val measureTypeStr = secondMeasureType?.let { measureViewModel.getSecondMeasureTypeStr(it) }

    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Under spacedBy(10.dp) this zero-height child still adds a 10 dp gap above the first row.
        Spacer(modifier = Modifier.height(0.dp))

        // MeasureSwitch
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(R.string.text_string_switch, "")
            // The switch is not drawn at all until the on/off state has a value.
            secondMeasureState?.let {
                ComposeSwitch(
                    state = secondMeasureState ?: false,
                    onClick = {
                        if (!it) {
                            // When `it` is false the stored type is sent to the instrument; with
                            // no stored type nothing is sent. In every case the toggle below still
                            // runs, whatever error code comes back.
                            secondMeasureType?.let { type ->
                                val errorReturn = API.measureFunc2Set(type)
                                ToastUtil.getErrorMsg(errorReturn)
                            }
                        } else {
                            // Otherwise the second function is cleared on the instrument before
                            // the state flips.
                            val errorReturn = API.measureFunc2Clean()
                            ToastUtil.getErrorMsg(errorReturn)
                        }
                        menuViewModel.toggleSecondMeasure()
                    },
                    onCancel = { onCancel() }
                )
            }
        }

        // MeasureTypes
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(R.string.text_string_measure_types, "")
            ComposeDropDownMenu(
                text = measureTypeStr ?: "",
                dropdownList = secondMeasureTypeSpinnerList ?: listOf(),
                onClick = { pair ->
                    if (secondMeasureState == true) {
                        // While the function is on, the choice goes straight to the instrument and
                        // the stored type is not written here.
                        val errorReturn = API.measureFunc2Set(pair.value)
                        ToastUtil.getErrorMsg(errorReturn)
                    } else {
                        // While it is off, the choice is only stored, to be sent when the switch
                        // is next turned on.
                        measureViewModel.dataSource.secondMeasureType.value = pair.value
                    }
                },
                panelKeyViewModel = panelKeyViewModel,
                onCancel = { onCancel() }
            )
        }

    }
}

/**
 * Returns the label of the first entry whose value matches, so for entries (1,"A"), (3,"B"),
 * (3,"C") and value 3 it returns "B". A null value or no match gives "".
 */
fun getStringByValue(value: Int?, arr: List<Mapping>): String {
    arr.forEach {
        if (value != null && it.value == value)
            return it.str
    }
    return ""
}

/**
 * Height is set before padding, so the 25 dp horizontal padding sits inside the 40 dp row and the
 * content width is the full width minus 50 dp.
 */
private fun Modifier.normalRowStyle() = this
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

@Preview
@Composable
fun SecondACVPreview() {
    // Fills only the main measure fields (DCV, 100 mV, fast rate) so the preview has data to
    // render.
    val dataSource = MeasureDataSource().apply {
        mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
        mainMeasureRange.value = VoltageRangeEnum.VOLTAGE_100MV.value1
        mainMeasureRate.value = RateEnum.E_Fast.value1
    }

    val measureViewModel = MeasureViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current),
        dataSource = dataSource
    )

    BlueDamselTheme {
        // Renders ParameterSettingsDialog with the view model built above, not the second measure
        // panel.
        ParameterSettingsDialog(measureViewModel)
    }
}
