/*
 * Builds the body of a sensor settings popup with Jetpack Compose. A radio pair chooses between
 * temperature sensor settings and customized sensor settings, and only the chosen panel is
 * composed. Each panel reads its shown values from MeasureViewModel LiveData through
 * observeAsState. It writes changes back through that view model's toggle and select methods,
 * through callbacks handed to KeyboardViewModel, or, for the cold junction checkbox, straight into
 * the data source after an API call. The temperature panel dispatches on the observed type to
 * thermocouple, RTD or thermistor rows. The customize panel also drives PopupViewViewModel for its
 * sensor list.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.view.ComposeRadioButton
import androidx.compose.ui.platform.LocalContext
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.cil.SensorTempType
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.util.Mapping
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.view.ComposeTextField
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.view.ComposeCheckBox
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.galbero.bluedamsel.view.ComposeSensorList
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.tooling.preview.Preview
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.util.ReflectUtil

/**
 * Height given to every row styled with normalRowStyle.
 */
private val rowHeight = 40.dp

/**
 * Side padding used by normalRowStyle and by the sensor list row, so those rows line up at the
 * same inset.
 */
private val horizontalPadding = 25.dp

// Shows the choice between the temperature sensor and a customized sensor,
// followed by the settings of the selected one.
@Composable
fun SensorDialogContent(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
) {
    // The popup size is written on every composition of this content, so the dialog gets 630 by
    // 480 dp whichever panel is showing.
    popupViewViewModel.popupWidth.value = 630.dp
    popupViewViewModel.popupHeight.value = 480.dp
    // True is used until the LiveData delivers a value, so the temperature panel is what shows
    // first.
    val sensorTempOrCustomState = measureViewModel.dataSource.sensorTempOrCustom.observeAsState(true)
    Row(
        modifier = Modifier
            .normalRowStyle()
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons read the same boolean, one directly and one negated, so exactly one of them
        // is selected at any moment.
        ComposeRadioButton(
            selected = sensorTempOrCustomState.value,
            textId = R.string.text_string_temperature_sensor,
            fontSize = 18.sp,
        ) {
            SensorDialogContentTrueAction()
        }
        ComposeRadioButton(
            selected = !sensorTempOrCustomState.value,
            textId = R.string.text_string_customize_sensor,
            fontSize = 18.sp,
        ) {
            // The shown selection follows only the observed flag, not the click itself, so a
            // button looks selected only once sensorTempOrCustom changes.
            SensorDialogContentFalseAction()
        }
    }
    // Only one panel is composed; flipping the flag drops the other panel's composables along with
    // their remembered state, such as the last click time held in CustomizeSensor.
    if (sensorTempOrCustomState.value) {
        // No PanelKeyViewModel is passed here, so TemperatureSensor obtains one through its
        // viewModel() default.
        TemperatureSensor(model = measureViewModel, ktViewModel = keyboardViewModel)
    } else {
        CustomizeSensor(
            measureViewModel = measureViewModel,
            popupViewViewModel = popupViewViewModel,
            keyboardViewModel = keyboardViewModel,
        )
    }
}

// Temperature sensor panel: type, unit and display-mode rows, plus the section
// for the chosen sensor type.
@Composable
private fun TemperatureSensor(
    model: MeasureViewModel = viewModel(),
    ktViewModel: KeyboardViewModel = viewModel(),
    pkViewModel: PanelKeyViewModel = viewModel()
) {
    // These lists are read from string-array resources on every recomposition, since the calls are
    // not wrapped in remember.
    val typeList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_type_arr)
    val TCList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_tc_type_arr)
    val RTDList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_rtd_type_arr)
    val ThermList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_therm_type_arr)
    val unitList = MappingHelper.getList(LocalContext.current, R.array.sensor_temp_unit_arr)
    
    // The numeric type chooses the section below, while the string is only the dropdown label;
    // they come from separate LiveData, each with its own initial value until data arrives.
    val sensorTempType = model.sensorTempType.observeAsState(SensorTempType.SENS_TEMP_TC.value1)
    val sensorTempTypeStr = model.sensorTempTypeStr.observeAsState("TC")
    
    Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        ComposeText(R.string.sensor_temp_type, "")
        
        // A null label is shown as an empty string; a choice passes the Mapping's numeric value to
        // toggleSensorTempType.
        ComposeDropDownMenu(sensorTempTypeStr.value ?: "", dropdownList = typeList, onClick = { model.toggleSensorTempType(it.value) }, panelKeyViewModel = pkViewModel, onCancel = TemperatureSensorEmptyAction)
    }
    
    // The when has no else branch, so a type value matching none of the three constants shows no
    // type-specific rows, while the unit, display mode and apply rows still appear.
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
        
        // Unlike the type dropdown, a unit choice passes the Mapping's str rather than its value.
        ComposeDropDownMenu(sensorTempUnitStr.value, dropdownList = unitList, onClick = { model.toggleSensorTempUnit(it.str) }, panelKeyViewModel = pkViewModel, onCancel = TemperatureSensorSecondEmptyAction)
    }
    
    // Display mode
    Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // This is the same LiveData the customize panel's display mode switch reads, so both
        // switches show one shared state.
        val showMeasurementState = model.dataSource.sensorShowMeasurement.observeAsState(false)
        ComposeText(R.string.text_string_display_mode, "")
        
        // The click sends the negation of the observed value; the switch itself moves only when
        // the LiveData changes.
        ComposeSwitch(showMeasurementState.value, onClick = { model.toggleSensorShowMeasurementState(!showMeasurementState.value) })
    }
    
    // Apply
    Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // Apply only calls toggleSensorApply and passes no values from this panel.
        ComposeTextButton(R.string.text_string_apply, 140.dp, onClick = { model.toggleSensorApply() })
    }
}

// Thermistor sensor rows: the sensor type dropdown and the connection method switch.
@Composable
private fun Sensor_Therm(
    measureViewModel: MeasureViewModel,
    tempThermTypeDropDownItems: List<Mapping>,
    panelKeyViewModel: PanelKeyViewModel
) {
    // The observed thermistor type is 0 until the LiveData delivers a value.
    val sensorTypeSet = measureViewModel.sensorTempThermType.observeAsState(0)
    Row(
        modifier = Modifier.normalRowStyle(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        ComposeText(textId = R.string.sensor_temp_therm_type, "")
        // The label is looked up from the observed value in the given list. A choice calls
        // toggleSensorTypeSet, the same method the TC and RTD type dropdowns use, although each
        // panel reads back its own LiveData.
        ComposeDropDownMenu(getStringByValue(sensorTypeSet.value, tempThermTypeDropDownItems),
            onCancel = SensorThermEmptyAction,
            dropdownList = tempThermTypeDropDownItems,
            panelKeyViewModel = panelKeyViewModel,
            onClick = { measureViewModel.toggleSensorTypeSet(it.value) })
    }
    Row(
        modifier = Modifier.normalRowStyle(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        val sensorThermMethod = measureViewModel.sensorTempThermConnMethod.observeAsState(false)
        ComposeText(textId = R.string.text_string_connection_method, "")
        // On is labelled 2WR and off 4WR, the reverse of the RTD switch, so the same boolean reads
        // as different wiring in the two panels. The click calls toggleSensorTherm without passing
        // a value.
        ComposeSwitch(
            state = sensorThermMethod.value,
            onText = "2WR",
            offText = "4WR",
            onClick = { measureViewModel.toggleSensorTherm() })
    }
}

/**
 * RTD rows: a two- or four-wire switch, then the R0 resistance field and the RTD type dropdown
 * sharing one row.
 */
@Composable
private fun Sensor_RTD(
    measureViewModel: MeasureViewModel,
    keyboardViewModel: KeyboardViewModel,
    tempRTDTypeDropDownItems: List<Mapping>,
    panelKeyViewModel: PanelKeyViewModel
) {

    // The by delegate unwraps the State, so a plain Boolean is read here; it is false until data
    // arrives.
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
            state = sensorTempRtdConnMethod,
            offText = "2WR",
            onText = "4WR",
            onClick = {
                measureViewModel.toggleSensorRTD()
            }
        )
    }
    Row(
        Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically)
    {

        // The R0 group is 245 dp and the type group 235 dp; SpaceBetween puts any leftover width
        // of the row between them.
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
            // The R0 label is a literal string in white rather than a ComposeText resource, so it
            // is not translated with the other labels.
            Text(
                text = "R0(Ω)",
                color = colorResource(id = R.color.white),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                maxLines = 1)
            // Since the text is rebuilt from the observed R0, input goes through the tap. The tap
            // opens the number keyboard with the OHM input type and the current text. It hands the
            // keyboard a SensorRtdR0Input built on the measure view model as callback.
            ComposeTextField(
                sensorTempRTDRes0Field,
                140.dp,
                onValueChange = {
                    sensorTempRTDRes0Field = it
                },
                onTap = {
                    keyboardViewModel.showNumberKeyboard(
                        titleResId = R.string.text_string_temperature_sensor,
                        type = KeyboardInputTypeEnum.OHM,
                        value = sensorTempRTDRes0Field.text,
                        callBack = SensorRtdR0Input(measureViewModel),
                    )
                }
            )

        }

        // Read on the outer row so the inner dropdown label follows the observed RTD type, 0 until
        // data arrives.
        val sensorTempRTDType by measureViewModel.sensorTempRTDType.observeAsState(0)
        Row(
            modifier = Modifier
                .width(235.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {

            ComposeText(R.string.sensor_temp_rtd_type, "")
            // The RTD type choice goes through the shared toggleSensorTypeSet, like the TC and
            // thermistor dropdowns.
            ComposeDropDownMenu(
                text = getStringByValue(sensorTempRTDType, tempRTDTypeDropDownItems),
                dropdownList = tempRTDTypeDropDownItems,
                onClick = { it ->
                    measureViewModel.toggleSensorTypeSet(it.value)
                },
                onCancel = SensorRtdEmptyAction,
                panelKeyViewModel = panelKeyViewModel,
            )
        }
    }

}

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
        // The label comes from sensorTempTcType looked up in the TC list, and a choice sends the
        // Mapping's value to toggleSensorTypeSet.
        ComposeDropDownMenu(
            text = getStringByValue(sensorTempTCType, tempTCTypeDropDownItems),
            dropdownList = tempTCTypeDropDownItems,
            onClick = {
                measureViewModel.toggleSensorTypeSet(it.value)
            },
            panelKeyViewModel = panelKeyViewModel,
            onCancel = SensorTcEmptyAction
        )
    }

    // Cold junction temperature:
    val sensorTCColdTemp by measureViewModel.sensorTempTCCustomizeColdTemperature.observeAsState(initial = 10)
    // Like the R0 field, this value is rebuilt from the observed cold temperature on each
    // recomposition, showing 10 until data arrives.
    var sensorTCColdTempValue = TextFieldValue(
        text = sensorTCColdTemp.toString(),
        selection = TextRange.Zero
    )
    // Whether a custom cold junction temperature is in use; it is the checkbox state and also
    // gates the keyboard below.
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
            // The click first calls API.sensInnerColdSet with the state as it was before the click
            // and passes the result to ToastUtil.getErrorMsg. It then flips the flag in the data
            // source directly, not through a view model method. For example, with the box
            // unchecked it sends false, then stores true.
            ComposeCheckBox(
                selected = sensorTempTCCustomize,
                onClick = {
                    //发送指令
                    ToastUtil.getErrorMsg(API.sensInnerColdSet(sensorTempTCCustomize))
                    //更新UI
                    measureViewModel.dataSource.sensorTempTCCustomize.value = !sensorTempTCCustomize
                }
            )
            ComposeTextField(
                sensorTCColdTempValue,
                140.dp,
                onValueChange = {
                    sensorTCColdTempValue = it
                },
                onTap = {
                    if (sensorTempTCCustomize) {
                        // Reached only while the checkbox is set, so a tap on an unchecked row
                        // does nothing. The NUMBER keyboard gets the current text and a
                        // SensorTcColdInput callback built on the measure view model.
                        keyboardViewModel.showNumberKeyboard(
                            titleResId = R.string.text_string_cold_junction_temp,
                            type = KeyboardInputTypeEnum.NUMBER,
                            value = sensorTCColdTempValue.text,
                            callBack = SensorTcColdInput(measureViewModel)
                        )
                    }
                }
            )
        }
    }
}


// Sensor customization panel: name, measure type, unit, display mode, sensor list and actions.
@Composable
private fun CustomizeSensor(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    // stringResource is composable and cannot be called inside the onTap lambdas below, so both
    // titles are read here and captured. The name and unit keyboards share this title and prompt.
    val popupTitle = stringResource(id = R.string.text_string_customize_sensor)
    val promptTitle = stringResource(id = R.string.text_string_name)

    // "Sensor" is shown until the data source delivers a name.
    val sensorCustomName = measureViewModel.dataSource.sensorCustomName.observeAsState(initial = "Sensor")
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed-width label boxes here and in the measure type and display mode rows keep the
        // controls in those rows starting at the same offset.
        Box(modifier = Modifier.width(115.dp)) {
            ComposeText(
                textId = R.string.text_string_name,
                text = ""
            )
        }
        // The field is read-only (onValueChange ignores input); the name changes only through the
        // software keyboard callback, and the shown text follows the observed LiveData value.
        ComposeTextField(
            textValue = TextFieldValue(sensorCustomName.value),
            width = 460.dp,
            onValueChange = CustomizeSensorFieldChangeIgnored,
            onTap = {
                keyboardViewModel.showSoftwareKeyboard(
                    popupTitle,
                    promptTitle,
                    TextFieldValue(sensorCustomName.value).text,
                    15,
                    CustomizeSensorNameToggle(measureViewModel)
                )
            }
        )
    }

    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.width(230.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            // The measure type labels are resolved from this list by the observed numeric value,
            // which is 0 until data arrives.
            val list = MappingHelper.getList(context, R.array.sensor_measure_type_arr)
            val sensorMeasureTypeValue = measureViewModel.dataSource.sensorMeasureTypeValue.observeAsState(initial = 0)
            Box(modifier = Modifier.width(115.dp)) {
                ComposeText(
                    textId = R.string.sensor_measure_type,
                    text = ""
                )
            }
            // Remembered, so the last accepted click time survives recompositions; because it
            // starts at 0, the first choice always passes the check.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            ComposeDropDownMenu(
                text = getStringByValue(sensorMeasureTypeValue.value, list),
                width = 110.dp,
                dropdownList = list,
                panelKeyViewModel = panelKeyViewModel,
                onCancel = CustomizeSensorEmptyAction,
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    // Ignore selections arriving less than 800 ms after the last accepted one
                    if (currentTime - lastClickTime.longValue >= 800L) {
                        // This dropdown passes the whole Mapping rather than its value. For
                        // example, a pick accepted at 10000 ms stores 10000. A pick at 10500 gives
                        // 500, below 800, so it is dropped without touching the stored time. One
                        // at 10800 gives 800 and is accepted.
                        measureViewModel.toggleSensorCustomType(it)
                        lastClickTime.longValue = currentTime
                    }
                }
            )
        }
        // The two groups and this spacer take 230 + 10 + 260 = 500 dp of the row.
        Spacer(modifier = Modifier.width(10.dp))
        Row(
            modifier = Modifier.width(260.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            val list = MappingHelper.getList(context, R.array.sensor_custom_unit_arr)
            // The same array is loaded a second time here; its first entry's str is the label
            // shown while the unit switch is on.
            val unit = MappingHelper.getList(context, R.array.sensor_custom_unit_arr)[0].str
            val sensorCustomUnitSwitch = measureViewModel.dataSource.sensorCustomUnitSwitch.observeAsState(initial = true)
            val sensorCustomizeUnit = measureViewModel.sensorCustomizeUnit.observeAsState(initial = "℃")
            Box(modifier = Modifier.width(80.dp)) {
                ComposeText(
                    textId = R.string.sensor_custom_unit,
                    text = ""
                )
            }
            // With the switch true the label is the array's first unit, otherwise the custom unit
            // text; a choice passes the whole Mapping to toggleSensorCustomUnit.
            ComposeDropDownMenu(
                text = if (sensorCustomUnitSwitch.value) unit else sensorCustomizeUnit.value,
                dropdownList = list,
                panelKeyViewModel = panelKeyViewModel,
                onCancel = CustomizeSensorSecondEmptyAction,
                onClick = {
                    measureViewModel.toggleSensorCustomUnit(it)
                }
            )

            // Observes the same LiveData as sensorCustomizeUnit above, so both hold the same text.
            val sensorCustomizeUnit1 = measureViewModel.sensorCustomizeUnit.observeAsState(initial = "℃")

            // Enabled only while the unit switch is true, and the tap handler checks the same flag
            // again before opening the keyboard. The entered text goes straight to
            // toggleSensorCustomizeUnit.
            ComposeTextField(
                textValue = TextFieldValue(sensorCustomizeUnit1.value),
                width = 40.dp,
                enabled = sensorCustomUnitSwitch.value,
                onValueChange = CustomizeSensorSecondFieldChangeIgnored,
                onTap = {
                    if (sensorCustomUnitSwitch.value) {
                        keyboardViewModel.showSoftwareKeyboard(
                            popupTitle,
                            promptTitle,
                            sensorCustomizeUnit1.value,
                            2,
                            { text -> measureViewModel.toggleSensorCustomizeUnit(text) }
                        )
                    }
                }
            )
        }
    }

    // The same LiveData that drives the temperature panel's display mode switch.
    val showMeasurementState = measureViewModel.dataSource.sensorShowMeasurement.observeAsState(initial = false)
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.width(230.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.width(115.dp)) {
                ComposeText(
                    textId = R.string.text_string_display_mode,
                    text = ""
                )
            }
            ComposeSwitch(
                state = showMeasurementState.value,
                width = 110.dp,
                onClick = {
                    measureViewModel.toggleSensorShowMeasurementState(!showMeasurementState.value)
                },
            )
        }
    }

    // There is no initial value, so this is null until the LiveData emits, and the list below then
    // falls back to an empty list.
    val sensorList = measureViewModel.sensorList.observeAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .height(152.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Adding and clicking run the same two steps: select the item in the measure view model,
        // then toggle the popup's edit state. Removal only goes to the measure view model.
        ComposeSensorList(
            modifier = Modifier.height(152.dp),
            dataList = sensorList.value ?: emptyList(),
            removeItem = { item ->
                measureViewModel.removeSensorCustomItem(item = item)
            },
            addItem = { item ->
                measureViewModel.selectSensorCustomItem(item = item)
                popupViewViewModel.toggleCustomizeSensorEditState()
            },
            clickItem = { item ->
                measureViewModel.selectSensorCustomItem(item = item)
                popupViewViewModel.toggleCustomizeSensorEditState()
            }
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only toggles the popup's customize sensor state; nothing is sent to the measure view
            // model.
            ComposeTextButton(
                buttonTextId = R.string.text_string_sensor_manager,
                width = 140.dp,
                onClick = {
                    popupViewViewModel.toggleCustomizeSensorState()
                }
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This empty 230 dp box only pushes the apply button to the right of the manager
                // button.
                Box(modifier = Modifier.width(230.dp))

                // Calls the same toggleSensorApply as the temperature panel's apply button.
                ComposeTextButton(
                    buttonTextId = R.string.text_string_apply,
                    width = 150.dp,
                    onClick = {
                        measureViewModel.toggleSensorApply()
                    }
                )

            }
        }
    }
}

/**
 * Each row is 40 dp tall, with no vertical padding added. For example, a row 630 dp wide leaves
 * 580 dp for its content after 25 dp on each side.
 */
private fun Modifier.normalRowStyle(): Modifier {
    return this
        .height(rowHeight)
        .fillMaxWidth()
        .padding(horizontal = horizontalPadding, vertical = 0.dp)
}

/**
 * Builds the view models by hand, with a fake Application from ReflectUtil and fresh data sources,
 * and passes them in instead of the viewModel() defaults. TemperatureSensor still gets its
 * PanelKeyViewModel from its own default.
 */
@Preview(locale = "en", showBackground = false)
@Composable
fun SensorDialogPreview_TEMP() {
    val context = LocalContext.current
    val app = ReflectUtil.getFakeApplication(context)
    val vm = MeasureViewModel(app, MeasureDataSource())
    val vmPopupView = PopupViewViewModel(PopupViewDataSource())
    val vmKeyboard = KeyboardViewModel(PinyinDataSource())

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Spacer(modifier = Modifier.height(0.dp))
        SensorDialogContent(vm, vmPopupView, vmKeyboard)
    }
}

@Preview(locale = "en", showBackground = false)
@Composable
fun SensorDialogPreview_CUSTOM() {
    // Calls CustomizeSensor directly and skips the radio row, so the customize panel renders
    // whatever sensorTempOrCustom holds. The data source's sensorType is set before the view model
    // is built, and PanelKeyViewModel comes from the viewModel() default.
    val context = LocalContext.current
    val app = ReflectUtil.getFakeApplication(context)
    val dataSource = MeasureDataSource()
    dataSource.sensorType.value = R.string.text_string_customize_sensor
    val vm = MeasureViewModel(app, dataSource)
    val vmPopupView = PopupViewViewModel(PopupViewDataSource())
    val vmKeyboard = KeyboardViewModel(PinyinDataSource())

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Spacer(modifier = Modifier.height(0.dp))
        CustomizeSensor(vm, vmPopupView, vmKeyboard)
    }
}
