package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.graphDisplay.getStringByValue
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSensorList
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.ComposeTextField

/**
 * Applied to the sensor list row so its left edge lines up with the other rows.
 */
private val horizontalPadding = 25.dp

// Sensor customization panel: name, measure type, unit, display mode, sensor list and actions.
@Composable
private fun CustomizeSensor(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    // Resolved here because stringResource can only be called during composition, not inside the
    // click lambdas; both keyboard calls below reuse these two titles.
    val popupTitle = stringResource(id = R.string.text_string_customize_sensor)
    val promptTitle = stringResource(id = R.string.text_string_name)

    // "Sensor" is shown only until the LiveData delivers its first value.
    val sensorCustomName = measureViewModel.dataSource.sensorCustomName.observeAsState(initial = "Sensor")
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.width(115.dp)) {
            ComposeText(
                id = R.string.text_string_name,
                defaultText = ""
            )
        }
        // The field is read-only (valueChange ignores input); the name changes only through the
        // software keyboard callback, and the shown text follows the observed LiveData value.
        ComposeTextField(
            textValue = TextFieldValue(sensorCustomName.value),
            textWidth = 460.dp,
            valueChange = {},
            onTriggerClick = {
                keyboardViewModel.showSoftwareKeyboard(
                    popupTitle,
                    promptTitle,
                    TextFieldValue(sensorCustomName.value).text,
                    15,
                    { text -> measureViewModel.toggleSensorCustomName(text) }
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
            // Read again on every recomposition of this row, so changes to the array resource need
            // no cache invalidation.
            val list = MappingHelper.getList(context, R.array.sensor_measure_type_arr)
            // Until the first emission the menu text is looked up with value 0.
            val sensorMeasureTypeValue = measureViewModel.dataSource.sensorMeasureTypeValue.observeAsState(initial = 0)
            Box(modifier = Modifier.width(115.dp)) {
                ComposeText(
                    id = R.string.sensor_measure_type,
                    defaultText = ""
                )
            }
            // Remembered so the last accepted time survives recomposition; starting at 0 means the
            // first selection is always accepted, because the current epoch time is far past 800
            // ms.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            ComposeDropDownMenu(
                textValue = getStringByValue(sensorMeasureTypeValue.value, list),
                textWidth = 110.dp,
                list = list,
                panelKeyViewModel = panelKeyViewModel,
                onMenuDismiss = {},
                selectedItem = {
                    val currentTime = System.currentTimeMillis()
                    // Ignore selections arriving less than 800 ms after the last accepted one
                    if (currentTime - lastClickTime.longValue >= 800L) {
                        measureViewModel.toggleSensorCustomType(it)
                        lastClickTime.longValue = currentTime
                    }
                }
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Row(
            modifier = Modifier.width(260.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            val list = MappingHelper.getList(context, R.array.sensor_custom_unit_arr)
            // Throws if sensor_custom_unit_arr is empty; the first entry is what the menu shows
            // while sensorCustomUnitSwitch is true, otherwise the typed custom unit is shown.
            val unit = MappingHelper.getList(context, R.array.sensor_custom_unit_arr)[0].str
            val sensorCustomUnitSwitch = measureViewModel.dataSource.sensorCustomUnitSwitch.observeAsState(initial = true)
            // "℃" is shown only until the first emission.
            val sensorCustomizeUnit = measureViewModel.sensorCustomizeUnit.observeAsState(initial = "℃")
            Box(modifier = Modifier.width(80.dp)) {
                ComposeText(
                    id = R.string.sensor_custom_unit,
                    defaultText = ""
                )
            }
            ComposeDropDownMenu(
                textValue = if (sensorCustomUnitSwitch.value) unit else sensorCustomizeUnit.value,
                list = list,
                panelKeyViewModel = panelKeyViewModel,
                onMenuDismiss = {},
                selectedItem = {
                    measureViewModel.toggleSensorCustomUnit(it)
                }
            )

            val sensorCustomizeUnit1 = measureViewModel.sensorCustomizeUnit.observeAsState(initial = "℃")

            // Editable only while sensorCustomUnitSwitch is true; the click handler checks the
            // same flag again, so the keyboard never opens while the field is disabled.
            ComposeTextField(
                textValue = TextFieldValue(sensorCustomizeUnit1.value),
                textWidth = 40.dp,
                enable = sensorCustomUnitSwitch.value,
                valueChange = {},
                onTriggerClick = {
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
                    id = R.string.text_string_display_mode,
                    defaultText = ""
                )
            }
            // The new state is the negation of the last observed value, so repeated taps before
            // the view model posts the change back request the same state again.
            ComposeSwitch(
                selected = showMeasurementState.value,
                textWidth = 110.dp,
                onSwitchChecked = {
                    measureViewModel.toggleSensorShowMeasurementState(!showMeasurementState.value)
                },
            )
        }
    }

    // Without an initial value this is null until the first emission; the list below falls back to
    // an empty list in that case.
    val sensorList = measureViewModel.sensorList.observeAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .height(152.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Edit and select do the same thing: the item is selected before the edit state is
        // toggled, so the edit view opens with that node already chosen.
        ComposeSensorList(
            modifier = Modifier.height(152.dp),
            sensorList = sensorList.value ?: emptyList(),
            onItemRemove = { item ->
                measureViewModel.removeSensorCustomItem(node = item)
            },
            onItemEdit = { item ->
                measureViewModel.selectSensorCustomItem(node = item)
                popupViewViewModel.toggleCustomizeSensorEditState()
            },
            onItemSelect = { item ->
                measureViewModel.selectSensorCustomItem(node = item)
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
            ComposeTextButton(
                id = R.string.text_string_sensor_manager,
                textWidth = 140.dp,
                onTriggerClick = {
                    popupViewViewModel.toggleCustomizeSensorState()
                }
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This fixed 230 dp box pushes the Apply button to the right of the Sensor Manager
                // button.
                Box(modifier = Modifier.width(230.dp))

                ComposeTextButton(
                    id = R.string.text_string_apply,
                    textWidth = 150.dp,
                    onTriggerClick = {
                        measureViewModel.toggleSensorApply()
                    }
                )

            }
        }
    }
}
