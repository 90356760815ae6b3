/*
 * Shows a custom sensor's measured value and relative value in two rows and lets the user edit
 * them, then commit both with an OK button. It observes five LiveData streams from
 * MeasureViewModel as Compose state, and each row renders value plus unit as display-only text.
 * Tapping a row's bordered box opens the number keyboard through KeyboardViewModel. The keyboard's
 * callback hands the typed result to MeasureViewModel. OK sends both values to MeasureViewModel
 * and then toggles the edit state in PopupViewViewModel, and the preview builds the view models by
 * hand.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.SensorMeasureTypeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton

/**
 * 编辑量程行高
 */
private val rowHeight = 40.dp

/**
 * 编辑量程内容与两侧距离
 */
private val horizontalPadding = 25.dp

/**
 * 测量值、相对值编辑(自定义传感器)
 */
@Composable
fun CustomSensorEditDataDialog(
    measureViewModel: MeasureViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
) {
    // observeAsState starts from the LiveData's current value, so until a stream has a value the
    // state is null and the string templates below render the text "null".
    val measureUnit by measureViewModel.sensorSelectedItemMeasureUnit.observeAsState()
    val relUnit by measureViewModel.sensorSelectedItemRelUnit.observeAsState()
    val measuredValue by measureViewModel.sensorSelectedItemMeasureValue.observeAsState()
    val relativeValue by measureViewModel.sensorSelectedItemRefValue.observeAsState()
    // Only the first component of this value is read, to choose the keyboard type for the measured
    // value.
    val sensorMeasureType by measureViewModel.sensorMeasureType.observeAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A zero-height spacer combined with spacedBy(10.dp) yields a 10dp gap above the first
        // row.
        Spacer(modifier = Modifier.height(0.dp))
        //测量值
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label for the measured value row.
            ComposeText(R.string.text_string_measured_value, "")
            // onValueChange is empty, so typing into the field itself never changes it; the value
            // changes only through the keyboard callback and the observed LiveData.
            BasicTextField(
                value = "$measuredValue$measureUnit",
                onValueChange = {},
                modifier = Modifier
                    .width(140.dp)
                    .height(rowHeight),
                enabled = true,
                textStyle = TextStyle(
                    color = colorResource(id = R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                ),
                cursorBrush = SolidColor(colorResource(id = R.color.text_checked)),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier
                        .border(1.dp, colorResource(id = R.color.border), RoundedCornerShape(5.dp))
                        .pointerInput(Unit) {
                            // pointerInput(Unit) keeps one gesture coroutine across
                            // recompositions; because the values are delegated State, the tap
                            // still reads them at tap time rather than from the first composition.
                            detectTapGestures(
                                onTap = {
                                    val keyBoardInputTypeEnum = when (sensorMeasureType?.first) {
                                        // The sensor type picks the keyboard mode, e.g.
                                        // SENS_TYPE_DCV gives Voltage. A null type (nothing
                                        // observed yet) or any type not listed falls through to
                                        // NUMBER.
                                        SensorMeasureTypeEnum.SENS_TYPE_DCV.value1 -> KeyboardInputTypeEnum.Voltage
                                        SensorMeasureTypeEnum.SENS_TYPE_DCI.value1 -> KeyboardInputTypeEnum.CURRENT
                                        // SENS_TYPE_OHM2 and SENS_TYPE_OHM4 share the OHM
                                        // keyboard.
                                        SensorMeasureTypeEnum.SENS_TYPE_OHM2.value1,
                                        SensorMeasureTypeEnum.SENS_TYPE_OHM4.value1 -> KeyboardInputTypeEnum.OHM
                                        // The initial text passed to the keyboard is the same
                                        // value-plus-unit string the field displays.
                                        SensorMeasureTypeEnum.SENS_TYPE_FREQ.value1 -> KeyboardInputTypeEnum.FREQ
                                        else -> KeyboardInputTypeEnum.NUMBER
                                    }
                                    keyboardViewModel.showNumberKeyboard(
                                        R.string.text_string_measured_value,
                                        keyBoardInputTypeEnum,
                                        "$measuredValue$measureUnit"
                                    ) {
                                        // The keyboard result is passed unchanged to the view
                                        // model; this field updates only if
                                        // sensorSelectedItemMeasureValue or its unit then emits.
                                        measureViewModel.toggleSensorCustomItemMeasure(it)
                                    }
                                }
                            )
                        }
                        .height(rowHeight)
                        , contentAlignment = Alignment.TopStart
                    ) {
                        // The row fills the bordered box and centers the text vertically within
                        // the 40dp height.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The 10dp start padding keeps the text off the rounded border.
                            Column(
                                modifier = Modifier.padding(start = 10.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // innerTextField is invoked exactly once here, as BasicTextField's
                                // decorationBox requires.
                                innerTextField()
                            }
                        }
                    }
                }
            )
        }
        //相对值(偏差值)
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The relative value row mirrors the measured value row, differing only in its label,
            // data and callback.
            ComposeText(R.string.text_string_relative_value, "")
            BasicTextField(
                value = "$relativeValue$relUnit",
                onValueChange = {},
                modifier = Modifier
                    .width(140.dp)
                    .height(rowHeight),
                enabled = true,
                textStyle = TextStyle(
                    color = colorResource(id = R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                ),
                cursorBrush = SolidColor(colorResource(id = R.color.text_checked)),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier
                        .border(1.dp, colorResource(id = R.color.border), RoundedCornerShape(5.dp))
                        .pointerInput(Unit) {
                            // Unlike the measured value, the relative value always opens the plain
                            // NUMBER keyboard, whatever the sensor type.
                            detectTapGestures(
                                onTap = {
                                    keyboardViewModel.showNumberKeyboard(
                                        R.string.text_string_relative_value,
                                        KeyboardInputTypeEnum.NUMBER,
                                        "$relativeValue$relUnit"
                                    ) {
                                        // The result goes to toggleSensorCustomItemRef, and the
                                        // field reflects it only once sensorSelectedItemRefValue
                                        // emits.
                                        measureViewModel.toggleSensorCustomItemRef(it)
                                    }
                                }
                            )
                        }
                        .height(rowHeight)
                        , contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier = Modifier.padding(start = 10.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // As above, the inner field is placed once inside the padded
                                // column.
                                innerTextField()
                            }
                        }
                    }
                }
            )
        }
        //确定
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Commits first, then toggles the popup edit state. A null value is sent as 0.0, e.g.
            // if no relative value was ever observed the call is toggleSensorCustomItem(measured,
            // 0.0).
            ComposeTextButton(R.string.text_string_ok, 140.dp, onClick = {
                measureViewModel.toggleSensorCustomItem(measuredValue ?: 0.0, relativeValue ?: 0.0)
                popupViewViewModel.toggleCustomizeSensorEditState()
            })
        }
    }
}

/**
 * 编辑量程外层布局
 */
private fun Modifier.normalRowStyle() = this
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

/**
 * Preview canvas sized 800 by 180 dp, enough for the three 40dp rows plus spacing.
 */
@Preview(showBackground = true, heightDp = 180, widthDp = 800)
@Composable
fun CustomSensorAddDataDialogPreview() {
    // The preview context is the input to ReflectUtil.getFakeApplication.
    val context = LocalContext.current
    // The resulting object is passed as MeasureViewModel's first constructor argument.
    val fakeApplication = ReflectUtil.getFakeApplication(context)
    // Only the measure and keyboard view models are built by hand; popupViewViewModel falls back
    // to its viewModel() default.
    CustomSensorEditDataDialog(
        MeasureViewModel(
            fakeApplication,
            MeasureDataSource()
        ), KeyboardViewModel(PinyinDataSource())
    )
}
