package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.dialog.graphDisplay.getStringByValue
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.view.ComposeCheckBox
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField

// Rows that configure the thermocouple type and the cold junction temperature of the sensor.
//================================================================================================================
//  Sensor--Sensor_TC
//================================================================================================================
@Composable
private fun Sensor_TC(measureViewModel: MeasureViewModel, tempTCTypeDropDownItems: List<Mapping>,panelKeyViewModel: PanelKeyViewModel,keyboardViewModel: KeyboardViewModel){
    //Sensor.TC_TPYE:
    val sensorTempTCType by measureViewModel.sensorTempTcType.observeAsState(0)
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(R.string.sensor_temp_tc_type, "")
        // The label is looked up from the current value in the same item list. A chosen item sends
        // its mapped value, not its label.
        ComposeDropDownMenu(
            text = getStringByValue(sensorTempTCType, tempTCTypeDropDownItems),
            items = tempTCTypeDropDownItems,
            onValueClick = {
                measureViewModel.toggleSensorTypeSet(it.value)
            },
            panelKeyViewModel = panelKeyViewModel,
            onDismiss = {
            }
        )
    }

    // Cold junction temperature:
    val sensorTCColdTemp by measureViewModel.sensorTempTCCustomizeColdTemperature.observeAsState(initial = 10)
    // Rebuilt from the observed temperature on every recomposition, with the cursor at the start,
    // so a value assigned in onValueChange lasts only until the next recomposition.
    var sensorTCColdTempValue = TextFieldValue(
        text = sensorTCColdTemp.toString(),
        selection = TextRange.Zero
    )
    // Reads as unchecked until the LiveData emits.
    val sensorTempTCCustomize by measureViewModel.sensorTempTCCustomize.observeAsState(initial = false)
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(R.string.text_string_cold_junction_temp, "")
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            // The command is sent with the checkbox state from before the click, and the UI flag
            // is then set to its opposite.
            ComposeCheckBox(
                isCheck = sensorTempTCCustomize,
                onCheckboxChartChange = {
                    //发送指令
                    ToastUtil.getErrorMsg(API.sensInnerColdSet(sensorTempTCCustomize))
                    //更新UI
                    measureViewModel.dataSource.sensorTempTCCustomize.value = !sensorTempTCCustomize
                }
            )
            // The field takes clicks only while the custom cold junction option is checked.
            ComposeTextField(
                sensorTCColdTempValue,
                140.dp,
                enableClick = sensorTempTCCustomize,
                onValueChange = {
                    sensorTCColdTempValue = it
                },
                onClick = {
                    if (sensorTempTCCustomize) {
                        // Opens only while the custom cold junction option is checked, starts from
                        // the shown text, and passes the entered string to the view model.
                        keyboardViewModel.showNumberKeyboard(
                            titleName = R.string.text_string_cold_junction_temp,
                            inputType = KeyboardInputTypeEnum.NUMBER,
                            str = sensorTCColdTempValue.text,
                            keyboardInputCallback = {
                                measureViewModel.toggleSensorColdTempSet(it)
                            }
                        )
                    }
                }
            )
        }
    }
}
