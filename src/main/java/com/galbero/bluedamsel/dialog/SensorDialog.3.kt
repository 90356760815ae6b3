package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.graphDisplay.getStringByValue
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText

// Thermistor sensor rows: the sensor type dropdown and the connection method switch.
@Composable
private fun Sensor_Therm(
    measureViewModel: MeasureViewModel,
    tempThermTypeDropDownItems: List<Mapping>,
    panelKeyViewModel: PanelKeyViewModel
) {
    // Until the LiveData emits, 0 is used as the selected sensor type value.
    val sensorTypeSet = measureViewModel.sensorTempThermType.observeAsState(0)
    Row(
        modifier = Modifier.normalRowStyle(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        ComposeText(resId = R.string.sensor_temp_therm_type, "")
        // The label is looked up by value in the same item list, and a pick sends the item's value
        // to the view model.
        ComposeDropDownMenu(getStringByValue(sensorTypeSet.value, tempThermTypeDropDownItems),
            dismissOnClick = {},
            dropDownItems = tempThermTypeDropDownItems,
            panelKeyViewModel = panelKeyViewModel,
            onClickItem = { measureViewModel.toggleSensorTypeSet(it.value) })
    }
    Row(
        modifier = Modifier.normalRowStyle(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Until the LiveData emits, false is used, so the switch first shows "4WR".
        val sensorThermMethod = measureViewModel.sensorTempThermConnMethod.observeAsState(false)
        ComposeText(resId = R.string.text_string_connection_method, "")
        // The new switch value is ignored; the view model toggles its own state, so the switch
        // flips only when sensorTempThermConnMethod emits.
        ComposeSwitch(
            state = sensorThermMethod.value,
            textTrue = "2WR",
            textFalse = "4WR",
            onValueChange = { measureViewModel.toggleSensorTherm() })
    }
}
