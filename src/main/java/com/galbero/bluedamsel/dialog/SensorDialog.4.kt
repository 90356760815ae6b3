package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.dialog.graphDisplay.getStringByValue
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField

/**
 * Settings row pair for an RTD temperature sensor: the 2-wire/4-wire connection switch, then the
 * R0 resistance field and the RTD type menu side by side.
 */
@Composable
private fun Sensor_RTD(
    measureViewModel: MeasureViewModel,
    keyboardViewModel: KeyboardViewModel,
    tempRTDTypeDropDownItems: MutableList<Mapping>,
    panelKeyViewModel: PanelKeyViewModel
) {

    // Reads false until the LiveData first emits, so the switch starts in its off position.
    val sensorTempRtdConnMethod by measureViewModel.sensorTempRtdConnMethod.observeAsState(initial = false)
    Row(
        Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically)
    {
        //连接方式
        ComposeText(R.string.text_string_connection_method, "")
        //两线/四线
        ComposeSwitch(
            isOn = sensorTempRtdConnMethod,
            leftLabel = "2WR",
            rightLabel = "4WR",
            onToggle = {
                measureViewModel.toggleSensorRTD()
            }
        )
    }
    Row(
        Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically)
    {

        // The inner rows take 245dp and 235dp, 480dp together; SpaceBetween spreads any width left
        // in the outer row between them.
        Row(
            modifier = Modifier
                .width(245.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {

            //R0 eg : 100
            val sensorRTDRes0 = measureViewModel.sensorTempRTDRes0.observeAsState(100)

            // Rebuilt from the observed value on every recomposition
            var sensorTempRTDRes0Field = TextFieldValue(
                text =  sensorRTDRes0.value.toString(),
                selection = TextRange.Zero,
            )
            Text(
                text = "R0(Ω)",
                color = colorResource(id = R.color.white),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                maxLines = 1)
            // The shown text always comes from sensorTempRTDRes0. A new value reaches the view
            // model only through the number keyboard callback, and the field then follows the
            // observed LiveData.
            ComposeTextField(
                sensorTempRTDRes0Field,
                140.dp,
                onValueChange = {
                    sensorTempRTDRes0Field = it
                },
                onClick = {
                    keyboardViewModel.showNumberKeyboard(
                        titleId = R.string.text_string_temperature_sensor,
                        keyboardInputTypeEnum = KeyboardInputTypeEnum.OHM,
                        initValue = sensorTempRTDRes0Field.text,
                        { value -> measureViewModel.setSensorTempRTDRes0(value) },
                    )
                }
            )

        }

        // Reads 0 until the LiveData emits; this int is matched against the Mapping values of the
        // menu items.
        val sensorTempRTDType by measureViewModel.sensorTempRTDType.observeAsState(0)
        Row(
            modifier = Modifier
                .width(235.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {

            ComposeText(R.string.sensor_temp_rtd_type, "")
            // The label comes from looking up the current type value in tempRTDTypeDropDownItems.
            // A click sends the chosen Mapping's value, not its label.
            ComposeDropDownMenu(
                selected = getStringByValue(sensorTempRTDType, tempRTDTypeDropDownItems),
                dropDownItems = tempRTDTypeDropDownItems,
                onItemClick = { it ->
                    measureViewModel.toggleSensorTypeSet(it.value)
                },
                onDismissed = {},
                panelKeyViewModel = panelKeyViewModel,
            )
        }
    }

}
