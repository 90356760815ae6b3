/*
 * Builds the bar graph parameter panel of the graph display dialog. A horizontal scale dropdown
 * always shows. When the stored scale type equals ScaleTypeEnum.SCALE_MANUAL.value1, two extra
 * rows of numeric fields appear. The fields show either upper and lower limits or center and
 * range, picked by a radio pair. Every value is read from GraphDisplayViewModel LiveData through
 * observeAsState, and every edit is written back to the view model's dataSource. Each numeric
 * field opens the shared number keyboard and hands it an input handler object that receives the
 * current value.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.ScaleTypeEnum
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.fakeGraphDisplayViewModel
import com.galbero.bluedamsel.util.fakeKeyboardViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakePanelKeyViewModel
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeRadioButton
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField
import kotlin.jvm.internal.Ref

/**
 * The view models default to viewModel(), so callers in a real screen share the instances scoped
 * to their owner. The preview below passes fakes instead.
 */
@Composable
fun BarGraphParamContent(
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel()
) {
    // This can be null before the LiveData first emits. A null never equals the manual value, so
    // only the dropdown is shown until a type arrives.
    val horizontalScaleType =
        graphDisplayViewModel.barGraphHorizontalScaleType.observeAsState().value
    // 横向刻度选择项
    BarGraphParamContentHorizontalScale(
        horizontalScaleType,
        graphDisplayViewModel,
        panelKeyViewModel
    )

    // 上下限或者中心range选项状态显示
    val isShowBarGraphCenterAndSpan =
        graphDisplayViewModel.isShowBarGraphCenterAndSpan.observeAsState().value

    // The limit rows exist only in manual mode. With any other scale type the fields leave
    // composition, and their remembered state is dropped.
    if (horizontalScaleType == ScaleTypeEnum.SCALE_MANUAL.value1) {
        // 上下限或者中心range选择单选
        BarGraphParamContentUpperOrCenterOptions(isShowBarGraphCenterAndSpan, graphDisplayViewModel)
        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .padding(horizontal = 25.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // 上/中心
            if (isShowBarGraphCenterAndSpan == true) {
                // The check is "== true", so a null flag acts like false. With null, the upper and
                // lower limit fields are shown.
                BarGraphParamContentCenter(graphDisplayViewModel, keyBoardViewModel, measureViewModel)
            } else {
                BarGraphParamContentUpperLimit(
                    graphDisplayViewModel,
                    keyBoardViewModel,
                    measureViewModel
                )
            }
        }
        // 下/Range
        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .padding(horizontal = 25.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // This uses the same flag and test as the row above, so the two rows always switch
            // together between center/range and upper/lower.
            if (isShowBarGraphCenterAndSpan == true) {
                BarGraphParamContentSpan(graphDisplayViewModel, keyBoardViewModel, measureViewModel)
            } else {
                BarGraphParamContentLowerLimit(
                    graphDisplayViewModel,
                    keyBoardViewModel,
                    measureViewModel
                )
            }
        }
    }
}

/**
 * Shows the range (span) field of the center-and-range mode. The three sibling field composables
 * below follow the same pattern and differ only in the label, the property read from
 * barGraphLimitValues and the input handler class.
 */
@Composable
private fun BarGraphParamContentSpan(
    graphDisplayViewModel: GraphDisplayViewModel,
    keyBoardViewModel: KeyboardViewModel,
    measureViewModel: MeasureViewModel,
) {
    ComposeText(textId = R.string.text_string_center_and_range_range, "")
    val barGraphLimitValues = graphDisplayViewModel.barGraphLimitValues.observeAsState()
    // If no limit values have been posted yet, the field starts empty and the keyboard opens with
    // "".
    val barGraphLimitValue =
        barGraphLimitValues.value?.span ?: ""

    // Rebuilt from the current limit values on every recomposition
    val scanValue = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(barGraphLimitValue) }
    // This remembered string only holds the latest field text for the onTap lambda. It is
    // overwritten on every recomposition, so it never keeps an edit across one.
    val scanValue1 = remember {
        mutableStateOf("")
    }
    // This copies the rebuilt text into the remembered state before the field is drawn, so a tap
    // sends the keyboard the value the user currently sees.
    scanValue1.value = scanValue.element.text
    // onValueChange only mutates the plain Ref holder and triggers no recomposition. The
    // BarGraphSpanInput handler gets the same holder and the observed limit state, so it is the
    // path by which keyboard input reaches the view model.
    ComposeTextField(textValue = scanValue.element, 140.dp, onValueChange = {
        scanValue.element = it
    },
        onTap = {
            keyBoardViewModel.showNumberKeyboard(
                R.string.text_string_center_and_range_range,
                keyBoardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                scanValue1.value,
                BarGraphSpanInput(scanValue, graphDisplayViewModel, barGraphLimitValues))
        })
}

/**
 * Lower limit field of the upper/lower mode. BarGraphLowerLimitInput takes its arguments in a
 * different order (view model, state, holder) from the span and center handlers.
 */
@Composable
private fun BarGraphParamContentLowerLimit(
    graphDisplayViewModel: GraphDisplayViewModel,
    keyBoardViewModel: KeyboardViewModel,
    measureViewModel: MeasureViewModel,
) {
    ComposeText(textId = R.string.text_string_lower, "")
    val barGraphLimitValues = graphDisplayViewModel.barGraphLimitValues.observeAsState()
    val barGraphLimitValue =
        barGraphLimitValues.value?.lowerLimit ?: ""

    // Rebuilt from the current limit values on every recomposition
    val scanValue = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(barGraphLimitValue) }
    val scanValue1 = remember {
        mutableStateOf("")
    }
    scanValue1.value = scanValue.element.text
    ComposeTextField(textValue = scanValue.element, 140.dp, onValueChange = {
        scanValue.element = it
    },
        onTap = {
            keyBoardViewModel.showNumberKeyboard(
                R.string.text_string_lower,
                keyBoardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                scanValue1.value,
                BarGraphLowerLimitInput(graphDisplayViewModel, barGraphLimitValues, scanValue))
        })
}

/**
 * Center field of the center-and-range mode. The keyboard's measure type comes from
 * mainMeasureType, and 0 is used when that is null.
 */
@Composable
private fun BarGraphParamContentCenter(
    graphDisplayViewModel: GraphDisplayViewModel,
    keyBoardViewModel: KeyboardViewModel,
    measureViewModel: MeasureViewModel,
) {
    ComposeText(textId = R.string.text_string_center_and_range_center, "")
    val barGraphLimitValues = graphDisplayViewModel.barGraphLimitValues.observeAsState()
    val barGraphLimitValue =
        barGraphLimitValues.value?.center ?: ""

    // Rebuilt from the current limit values on every recomposition
    val scanValue = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(barGraphLimitValue) }
    val scanValue1 = remember {
        mutableStateOf("")
    }
    scanValue1.value = scanValue.element.text
    ComposeTextField(textValue = scanValue.element, 140.dp, onValueChange = {
        scanValue.element = it
    },
        onTap = {
            keyBoardViewModel.showNumberKeyboard(
                R.string.text_string_center_and_range_center,
                keyBoardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                scanValue1.value,
                BarGraphCenterInput(scanValue, graphDisplayViewModel, barGraphLimitValues))
        })
}

/**
 * Upper limit field. It is paired with the lower limit field in the second row when the
 * center/range flag is not true.
 */
@Composable
private fun BarGraphParamContentUpperLimit(
    graphDisplayViewModel: GraphDisplayViewModel,
    keyBoardViewModel: KeyboardViewModel,
    measureViewModel: MeasureViewModel,
) {
    ComposeText(textId = R.string.text_string_upper, "")
    val barGraphLimitValues = graphDisplayViewModel.barGraphLimitValues.observeAsState()
    val barGraphLimitValue =
        barGraphLimitValues.value?.upperLimit ?: ""

    // Rebuilt from the current limit values on every recomposition
    val scanValue = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(barGraphLimitValue) }
    val scanValue1 = remember {
        mutableStateOf("")
    }
    scanValue1.value = scanValue.element.text
    ComposeTextField(textValue = scanValue.element, 140.dp, onValueChange = {
        scanValue.element = it
    },
        onTap = {
            keyBoardViewModel.showNumberKeyboard(
                R.string.text_string_upper,
                keyBoardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                scanValue1.value,
                BarGraphUpperLimitInput(graphDisplayViewModel, barGraphLimitValues, scanValue))
        })
}

/**
 * The two buttons are mutually exclusive. The first is selected for false or null, and the second
 * only for true.
 */
@Composable
private fun BarGraphParamContentUpperOrCenterOptions(
    isShowBarGraphCenterAndSpan: Boolean? = false,
    graphDisplayViewModel: GraphDisplayViewModel
) {
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click writes to dataSource directly. The selection shown here changes only once
        // isShowBarGraphCenterAndSpan emits the new value and the parent recomposes.
        ComposeRadioButton(
            selected = isShowBarGraphCenterAndSpan != true,
            textId = R.string.text_string_upper_lower,
            fontSize = 18.sp,
            onClick = {
                graphDisplayViewModel.dataSource.isShowBarGraphCenterAndSpan.value = false
            }
        )
        // Selecting this switches both rows to the center and span fields.
        ComposeRadioButton(
            selected = isShowBarGraphCenterAndSpan == true,
            textId = R.string.text_string_center_range,
            fontSize = 18.sp,
            onClick = {
                graphDisplayViewModel.dataSource.isShowBarGraphCenterAndSpan.value = true
            }
        )
    }
}

/**
 * Dropdown for the horizontal scale type. Its label is the entry in horizontalScaleList that
 * matches the current numeric type.
 */
@Composable
private fun BarGraphParamContentHorizontalScale(
    horizontalScaleType: Int?,
    graphDisplayViewModel: GraphDisplayViewModel,
    panelKeyViewModel: PanelKeyViewModel
) {
    // The list must already be set when this composes, because the "!!" throws on null.
    val horizontalScaleList =
        graphDisplayViewModel.horizontalScaleList.observeAsState().value!!

    Row(
        modifier = Modifier.normalRowStyle(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        ComposeText(textId = R.string.text_string_horizontal_scale, "")
        // The trailing empty lambda is the dropdown's content slot, which has nothing extra to add
        // here.
        ComposeDropDownMenu(
            text = getStringByValue(
                horizontalScaleType,
                horizontalScaleList
            ),
            dropdownList = horizontalScaleList,
            panelKeyViewModel = panelKeyViewModel,
            onClick = { mapping: Mapping ->
                graphDisplayViewModel.dataSource.barGraphHorizontalScaleType.value = mapping.value
                graphDisplayViewModel.barAutoScaleOnce()
            }
        ) {}
    }
}

/**
 * Renders the panel with fake view models built from the preview context, so nothing here depends
 * on a running measurement.
 */
@Preview
@Composable
fun BarGraphParamContentPreview() {
    val context = LocalContext.current
    BarGraphParamContent(
        fakeMeasureViewModel(context),
        fakeKeyboardViewModel(),
        fakePanelKeyViewModel(context),
        fakeGraphDisplayViewModel(context)
    )
}
