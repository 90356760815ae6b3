package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.SensorTempType
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton

// Temperature sensor panel: type, unit and display-mode rows, plus the section
// for the chosen sensor type.
@Composable
private fun TemperatureSensor(
    model: MeasureViewModel = viewModel(),
    ktViewModel: KeyboardViewModel = viewModel(),
    pkViewModel: PanelKeyViewModel = viewModel()
) {
    val typeList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_type_arr)
    val TCList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_tc_type_arr)
    val RTDList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_rtd_type_arr)
    val ThermList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_therm_type_arr)
    val unitList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_unit_arr)
    
    // Initial values apply until the LiveData emits. They must name the same type as the "TC"
    // label on the next line, so the first frame shows the TC section under a matching label.
    val sensorTempType = model.sensorTempType.observeAsState(SensorTempType.SENS_TEMP_TC.value1)
    val sensorTempTypeStr = model.sensorTempTypeStr.observeAsState("TC")
    
    Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        ComposeText(R.string.sensor_temp_type, "")
        
        // The type is changed by the item's value, while the unit below is changed by its string.
        ComposeDropDownMenu(sensorTempTypeStr.value, list = typeList, onItemClick = { model.toggleSensorTempType(it.value) }, model = pkViewModel, dismiss = {})
    }
    
    // This has no else branch. A type value matching none of the three renders no sensor section,
    // but the unit, display-mode and apply rows still appear.
    when(sensorTempType.value) {
        SensorTempType.SENS_TEMP_TC.value1 -> { // TC
            Sensor_TC(model, TCList, pkViewModel, ktViewModel)
        }
        SensorTempType.SENS_TEMP_RTD.value1 -> { // RTD
            Sensor_RTD(model, ktViewModel, RTDList, pkViewModel)
        }
        SensorTempType.SENS_TEMP_THERM.value1 -> { // Therm
            Sensor_Therm(model, ThermList, pkViewModel)
        }
    }
    
    // Unit
    val sensorTempUnitStr = model.sensorTempUnitStr.observeAsState("℃")
    Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        ComposeText(R.string.sensor_temp_unit, "")
        
        ComposeDropDownMenu(sensorTempUnitStr.value, list = unitList, onItemClick = { model.toggleSensorTempUnit(it.str) }, model = pkViewModel, dismiss = {})
    }
    
    // Display mode
    Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // This state is read from dataSource rather than from a property on the view model.
        val showMeasurementState = model.dataSource.sensorShowMeasurement.observeAsState(false)
        ComposeText(R.string.text_string_display_mode, "")
        
        // The model receives the inverted state, so a tap sends the new on or off value rather
        // than the current one.
        ComposeSwitch(showMeasurementState.value, onClick = { model.toggleSensorShowMeasurementState(!showMeasurementState.value) })
    }
    
    // Apply
    Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        ComposeTextButton(R.string.text_string_apply, 140.dp, onClick = { model.toggleSensorApply() })
    }
}
