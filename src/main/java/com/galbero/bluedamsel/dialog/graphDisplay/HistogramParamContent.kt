/*
 * Builds the histogram settings panel of the graph display dialog. It always shows a bar handle
 * dropdown. Only when the observed handle type equals ScaleTypeEnum.SCALE_MANUAL.value1 does it
 * add an external bars switch, a bar count dropdown, a choice between upper/lower and center/span,
 * and two number fields for the chosen pair. Each control reads state by observing LiveData on
 * GraphDisplayViewModel and writes changes through that view model's dataSource fields. Tapping a
 * number field opens the number keyboard through KeyboardViewModel with an input callback object,
 * and MeasureViewModel supplies only the main measure type that picks the keyboard type.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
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
import com.galbero.bluedamsel.util.fakeGraphDisplayViewModel
import com.galbero.bluedamsel.util.fakeKeyboardViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakePanelKeyViewModel
import com.galbero.bluedamsel.view.ComposeRadioButton
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.ComposeTextField
import kotlin.jvm.internal.Ref

// Histogram 参数内容
@Composable
fun HistogramParamContent(
    measureViewModel: MeasureViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel(),
) {

    // The column has a fixed height of 290 dp, so showing or hiding the manual-only rows changes
    // what fills it but not its size. The clear row below is a second top-level child, emitted
    // after this column into the caller's layout.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(290.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Observed at this level rather than inside the dropdown because the same value also
        // decides below whether the manual rows appear.
        val histogramBarHandleType = graphDisplayViewModel.histogramBarHandleType.observeAsState()
        HistogramParamContentBarHandle(histogramBarHandleType.value, graphDisplayViewModel, panelKeyViewModel)   // 条柄

        // A null handle type fails this test, so until a value is observed only the bar handle row
        // and the clear button are shown.
        if (histogramBarHandleType.value == ScaleTypeEnum.SCALE_MANUAL.value1) { // ScaleTypeEnum.SCALE_MANUAL 时
            HistogramParamContentExternalBars(graphDisplayViewModel)  // 外部条
            HistogramParamContentBarCount(graphDisplayViewModel, panelKeyViewModel)  // 条柱数
            // Null counts as false in the checks below, so upper/lower is the pair shown by
            // default.
            val isShowHistogramCenterAndSpan = graphDisplayViewModel.isShowHistogramCenterAndSpan.observeAsState()
            HistogramParamContentUpperOrCenterOptions(isShowHistogramCenterAndSpan.value, graphDisplayViewModel)             // 上限/下限   中心/极差

            // 上限/中心
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Comparing with true keeps null on the upper/lower branch, which matches the
                // radio button marking upper/lower as selected whenever the flag is not true.
                if (isShowHistogramCenterAndSpan.value == true) {  // 中心/极差选项
                    HistogramParamContentCenter(graphDisplayViewModel, keyboardViewModel, measureViewModel)
                } else {                                             // 上限下限选项
                    HistogramParamContentUpperLimit(graphDisplayViewModel, keyboardViewModel, measureViewModel)
                }
            }

            // 下限/极差
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same test as in the first row, so the two rows always show a matching pair:
                // center with span, or upper with lower.
                if (isShowHistogramCenterAndSpan.value == true) {  // 中心/极差选项
                    HistogramParamContentSpan(graphDisplayViewModel, keyboardViewModel, measureViewModel)
                } else {                                             // 上限下限选项
                    HistogramParamContentLowerLimit(graphDisplayViewModel, keyboardViewModel, measureViewModel)
                }
            }
        }
    }

    // 清除
    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With SpaceBetween, this blank 140 dp spacer takes the left slot and pushes the clear
        // button to the right end of the row.
        Spacer(modifier = Modifier.width(140.dp))
        // Calls trendClearPoints on the graph display view model when pressed.
        ComposeTextButton(  // 清除
            buttonTextId = R.string.text_string_clear,
            width = 140.dp,
            onClick = { graphDisplayViewModel.trendClearPoints() }
        )
    }
}

// 极差
@Composable
private fun HistogramParamContentSpan(graphDisplayViewModel: GraphDisplayViewModel, keyboardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel) {
    ComposeText(textId = R.string.text_string_center_and_range_range, "")
    val histogramLimitValues = graphDisplayViewModel.histogramLimitValues.observeAsState()
    // The holder is rebuilt on every recomposition from the span in histogramLimitValues. It falls
    // back to an empty string when either the values or the span are null, so the field shows the
    // last observed span.
    val range = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(histogramLimitValues.value?.span?:"") }
    // Remembered so that one state object survives recompositions and the onTap lambda reads its
    // current value at tap time.
    val rangeKey = remember { mutableStateOf("") }
    // Refreshed on each recomposition with the field's text. For example, if the observed span
    // becomes "5", the next keyboard opens with "5" as its starting value.
    rangeKey.value = range.element.text
    // onValueChange only swaps the holder's element and writes no Compose state. The keyboard type
    // comes from getMeasureType on the main measure type, using 0 when that LiveData holds no
    // value. The same holder is handed to HistogramSpanInput together with the view model and the
    // observed values.
    ComposeTextField(
        textValue = range.element,
        width = 140.dp,
        onValueChange = { range.element = it },
        onTap = {
            keyboardViewModel.showNumberKeyboard(
                titleResId = R.string.text_string_center_and_range_range,
                type = keyboardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                value = rangeKey.value,
                callBack = HistogramSpanInput(range, graphDisplayViewModel, histogramLimitValues),
            )
        }
    )
}

// 下限
@Composable
private fun HistogramParamContentLowerLimit(graphDisplayViewModel: GraphDisplayViewModel, keyboardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel) {
    ComposeText(textId = R.string.text_string_lower, "")
    val histogramLimitValues = graphDisplayViewModel.histogramLimitValues.observeAsState()
    // Built from lowerLimit the same way the span field is built from span, and empty when the
    // values or the limit are missing.
    val lowerLimit = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(histogramLimitValues.value?.lowerLimit?:"") }
    val lowerLimitKey = remember { mutableStateOf("") }
    lowerLimitKey.value = lowerLimit.element.text
    // Unlike the span and center callbacks, HistogramLowerLimitInput takes the text holder as its
    // last argument, after the view model and the observed values.
    ComposeTextField(
        textValue = lowerLimit.element,
        width = 140.dp,
        onValueChange = { lowerLimit.element = it },
        onTap = {
            keyboardViewModel.showNumberKeyboard(
                titleResId = R.string.text_string_lower,
                type = keyboardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                value = lowerLimitKey.value,
                callBack = HistogramLowerLimitInput(graphDisplayViewModel, histogramLimitValues, lowerLimit),
            )
        }
    )
}

// 中心
@Composable
private fun HistogramParamContentCenter(graphDisplayViewModel: GraphDisplayViewModel, keyboardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel) {
    ComposeText(textId = R.string.text_string_center_and_range_center, "")
    val histogramLimitValues = graphDisplayViewModel.histogramLimitValues.observeAsState()
    // Built from center, and empty when the values or the center are missing.
    val center = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(histogramLimitValues.value?.center?:"") }
    val centerKey = remember { mutableStateOf("") }
    centerKey.value = center.element.text
    // HistogramCenterInput takes the holder first, in the same argument order as the span
    // callback.
    ComposeTextField(
        textValue = center.element,
        width = 140.dp,
        onValueChange = { center.element = it },
        onTap = {
            keyboardViewModel.showNumberKeyboard(
                titleResId = R.string.text_string_center_and_range_center,
                type = keyboardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                value = centerKey.value,
                callBack = HistogramCenterInput(center, graphDisplayViewModel, histogramLimitValues),
            )
        }
    )
}

// 上限
@Composable
private fun HistogramParamContentUpperLimit(graphDisplayViewModel: GraphDisplayViewModel, keyboardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel) {
    ComposeText(textId = R.string.text_string_upper, "")
    val histogramLimitValues = graphDisplayViewModel.histogramLimitValues.observeAsState()
    // Built from upperLimit, and empty when the values or the limit are missing.
    val upperLimit = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(histogramLimitValues.value?.upperLimit?:"") }
    val upperLimitKey = remember { mutableStateOf("") }
    upperLimitKey.value = upperLimit.element.text
    // HistogramUpperLimitInput takes the holder last, in the same argument order as the lower
    // limit callback.
    ComposeTextField(
        textValue = upperLimit.element,
        width = 140.dp,
        onValueChange = { upperLimit.element = it },
        onTap = {
            keyboardViewModel.showNumberKeyboard(
                titleResId = R.string.text_string_upper,
                type = keyboardViewModel.getMeasureType(measureViewModel.dataSource.mainMeasureType.value?:0),
                value = upperLimitKey.value,
                callBack = HistogramUpperLimitInput(graphDisplayViewModel, histogramLimitValues, upperLimit),
            )
        }
    )
}

// 上限下限选项/中心极差选项
@Composable
private fun HistogramParamContentUpperOrCenterOptions(isShowHistogramCenterAndSpan: Boolean? = false, graphDisplayViewModel: GraphDisplayViewModel) {
    // selectableGroup marks the row as one group of choices for accessibility, so the two radio
    // buttons are treated as alternatives.
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selected whenever the flag is not true, so both null and the parameter default false
        // select upper/lower.
        ComposeRadioButton(  // 上限/下限
            selected = isShowHistogramCenterAndSpan != true,
            textId = R.string.text_string_upper_lower,
            fontSize = 18.sp,
            onClick = {
                graphDisplayViewModel.dataSource.isShowHistogramCenterAndSpan.value = false
            }
        )

        // Writes true to the dataSource field, while the parent picks its two value rows from the
        // view model's isShowHistogramCenterAndSpan.
        ComposeRadioButton(  // 中心/极差
            selected = isShowHistogramCenterAndSpan == true,
            textId = R.string.text_string_center_range,
            fontSize = 18.sp,
            onClick = {
                graphDisplayViewModel.dataSource.isShowHistogramCenterAndSpan.value = true
            }
        )
    }
}

// 条柱数
@Composable
private fun HistogramParamContentBarCount(graphDisplayViewModel: GraphDisplayViewModel, panelKeyViewModel: PanelKeyViewModel) {
    // The current bar count; getStringByValue turns it into the text shown by looking it up in
    // binCountList.
    val histogramBarCount = graphDisplayViewModel.histogramBarCount.observeAsState()
    // binCountList must already hold a list when this composes, because the non-null assertion
    // below throws otherwise.
    val binCountList = graphDisplayViewModel.binCountList.observeAsState().value
    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_bin, "")
        // Selecting an item stores that item's value field in histogramBarCount, and cancelling
        // does nothing.
        ComposeDropDownMenu(
            text = getStringByValue(histogramBarCount.value, binCountList!!),
            dropdownList = binCountList,
            onClick = { graphDisplayViewModel.dataSource.histogramBarCount.value = it.value },
            onCancel = {},
            panelKeyViewModel = panelKeyViewModel,
        )
    }
}

// 外部条
@Composable
private fun HistogramParamContentExternalBars(graphDisplayViewModel: GraphDisplayViewModel) {
    // The switch shows off while this observed value is null.
    val externalBarsSwitch = graphDisplayViewModel.histogramExternalBarsSwitch.observeAsState()
    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_external_bar, "")
        // onClick reads the dataSource value, treats null as false and stores its negation, so the
        // first tap from null stores true.
        ComposeSwitch(
            state = externalBarsSwitch.value ?: false,
            onClick = {
                val histogramExternalBarsSwitch = graphDisplayViewModel.dataSource.histogramExternalBarsSwitch
                histogramExternalBarsSwitch.value = !(histogramExternalBarsSwitch.value?:false)
            },
        )
    }
}

// 条柄
@Composable
private fun HistogramParamContentBarHandle(histogramBarHandleType: Int?, graphDisplayViewModel: GraphDisplayViewModel, panelKeyViewModel: PanelKeyViewModel) {
    // As with the bin list, barHandleList must be non-null here for the assertion below to pass.
    val barHandleList = graphDisplayViewModel.barHandleList.observeAsState().value
    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_bar_handle, "")
        // The new type is stored before histogramAutoScaleOnce is called, so that call runs with
        // the chosen type already in the dataSource. The parent shows the manual rows when the
        // observed type equals SCALE_MANUAL.value1.
        ComposeDropDownMenu(
            text = getStringByValue(histogramBarHandleType, barHandleList!!),
            dropdownList = barHandleList,
            onClick = {
                graphDisplayViewModel.dataSource.histogramBarHandleType.value = it.value
                graphDisplayViewModel.histogramAutoScaleOnce()
            },
            onCancel = {},
            panelKeyViewModel = panelKeyViewModel,
        )
    }
}

/**
 * Renders the panel with fake view models built from the preview context.
 */
@Preview
@Composable
fun HistogramParamContentPreview() {
    // Three of the fakes take this context, and the keyboard fake takes none.
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val keyboardViewModel = fakeKeyboardViewModel()
    val panelKeyViewModel = fakePanelKeyViewModel(context)
    val graphDisplayViewModel = fakeGraphDisplayViewModel(context)
    // Stores the manual handle type before the panel is composed, which is the value the panel
    // tests before drawing its manual-only rows.
    graphDisplayViewModel.dataSource.histogramBarHandleType.value = ScaleTypeEnum.SCALE_MANUAL.value1
    HistogramParamContent(measureViewModel, keyboardViewModel, panelKeyViewModel, graphDisplayViewModel)
}
