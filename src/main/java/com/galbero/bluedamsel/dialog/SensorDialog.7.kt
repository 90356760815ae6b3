package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil

private val rowHeight = 40.dp
private val horizontalPadding = 25.dp

/**
 * Padding comes after the fixed size, so the 25dp inset sits inside the 40dp full-width row.
 */
private fun Modifier.normalRowStyle(): Modifier {
    return this
        .height(rowHeight)
        .fillMaxWidth()
        .padding(horizontal = horizontalPadding, vertical = 0.dp)
}

@Preview(locale = "en", showBackground = false)
@Composable
fun SensorDialogPreview_TEMP() {
    val context = LocalContext.current
    // MeasureViewModel needs an Application, which a preview lacks, so one is obtained from the
    // preview context.
    val app = ReflectUtil.getFakeApplication(context)
    val vm = MeasureViewModel(app, MeasureDataSource())
    val vmPopupView = PopupViewViewModel(PopupViewDataSource())
    val vmKeyboard = KeyboardViewModel(PinyinDataSource())

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // With spacedBy(10.dp), this zero-height spacer adds a 10dp gap above the content without
        // needing its own padding.
        Spacer(modifier = Modifier.height(0.dp))
        SensorDialogContent(vm, vmPopupView, vmKeyboard)
    }
}

@Preview(locale = "en", showBackground = false)
@Composable
fun SensorDialogPreview_CUSTOM() {
    val context = LocalContext.current
    val app = ReflectUtil.getFakeApplication(context)
    val dataSource = MeasureDataSource()
    // Selects the customize-sensor string before the view model is built, so the preview starts in
    // the custom-sensor state.
    dataSource.sensorType.value = R.string.text_string_customize_sensor
    val vm = MeasureViewModel(app, dataSource)
    val vmPopupView = PopupViewViewModel(PopupViewDataSource())
    val vmKeyboard = KeyboardViewModel(PinyinDataSource())

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Spacer(modifier = Modifier.height(0.dp))
        CustomizeSensor(vm, vmPopupView, vmKeyboard)
    }
}
