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

private val rowHeight = 40.dp

private val horizontalPadding = 25.dp

// Shows the choice between the temperature sensor and a customized sensor,
// followed by the settings of the selected one.
@Composable
fun SensorDialogContent(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
) {
    // Written on every recomposition, so this content always resizes the shared popup to 630 by
    // 480 dp while it is shown.
    popupViewViewModel.popupWidth.value = 630.dp
    popupViewViewModel.popupHeight.value = 480.dp
    // Until the LiveData emits, the initial true shows the temperature sensor as selected; true
    // means temperature, false means customized.
    val sensorTempOrCustomState = measureViewModel.dataSource.sensorTempOrCustom.observeAsState(true)
    Row(
        modifier = Modifier
            .normalRowStyle()
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ComposeRadioButton(
            checked = sensorTempOrCustomState.value,
            text = R.string.text_string_temperature_sensor,
            textSize = 18.sp,
        ) {
        }
        // Checked is the negation of the same state, so exactly one of the two buttons is ever
        // checked.
        ComposeRadioButton(
            checked = !sensorTempOrCustomState.value,
            text = R.string.text_string_customize_sensor,
            textSize = 18.sp,
        ) {
        }
    }
    // Only the selected sensor's settings are composed; switching the state swaps one panel out
    // for the other.
    if (sensorTempOrCustomState.value) {
        TemperatureSensor(measureViewModel = measureViewModel, keyboardViewModel = keyboardViewModel)
    } else {
        CustomizeSensor(
            measureViewModel = measureViewModel,
            popupViewViewModel = popupViewViewModel,
            keyboardViewModel = keyboardViewModel,
        )
    }
}
