/*
 * Builds the trend-graph settings panel, a fixed-height column with record, time-base and
 * vertical-scale rows plus a row of Auto scale and Clear buttons composed after it. Each row reads
 * its current value from LiveData on GraphDisplayViewModel through observeAsState and writes
 * selections back through graphDisplayViewModel.dataSource. Numeric values are not typed in place:
 * tapping a field calls showNumberKeyboard with the current text and a handler object built for
 * that field. The upper/lower or center/span rows appear only when the observed vertical scale
 * type equals ScaleTypeEnum.SCALE_MANUAL.value1, and a radio pair chooses which of the two field
 * pairs is shown.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.ScaleTypeEnum
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.fakeGraphDisplayViewModel
import com.galbero.bluedamsel.util.fakeKeyboardViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakePanelKeyViewModel
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeRadioButton
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.ComposeTextField
import kotlin.jvm.internal.Ref

/**
 * Each view model parameter defaults to viewModel(), so callers may pass instances such as the
 * preview fakes. The same instances are handed down to every child row, so all rows read and write
 * one shared state.
 */
@Composable
fun TrendParamContent(
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel()
) {
    // The column height is fixed at 290.dp, so the manual-limit rows must fit in that height when
    // they appear, on top of the three rows that are always shown.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(290.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        TrendParamContentRecord(graphDisplayViewModel, panelKeyViewModel, measureViewModel)
        TrendParamContentTimeBase(graphDisplayViewModel, keyBoardViewModel)
        // Read here rather than inside the scale row because the same value also decides below
        // whether the manual rows are composed.
        val trendVerticalScaleType by graphDisplayViewModel.trendVerticalScaleType.observeAsState()
        TrendParamContentVerticalScale(
            trendVerticalScaleType,
            graphDisplayViewModel,
            panelKeyViewModel
        )
        // A null scale type fails this comparison, so nothing is shown for manual limits until a
        // type has been observed.
        if (trendVerticalScaleType == ScaleTypeEnum.SCALE_MANUAL.value1) {
            val isShowTrendCenterAndSpan by graphDisplayViewModel.isShowTrendCenterAndSpan
                .observeAsState()
            TrendParamContentUpperOrCenterOptions(
                isShowTrendCenterAndSpan,
                graphDisplayViewModel
            )
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null flag counts as false, so upper/lower is the default pair; the radio
                // buttons use the same rule.
                if (isShowTrendCenterAndSpan == true) {
                    TrendParamContentCenter(
                        keyBoardViewModel,
                        measureViewModel,
                        graphDisplayViewModel
                    )
                } else {
                    TrendParamContentUpperLimit(
                        keyBoardViewModel,
                        measureViewModel,
                        graphDisplayViewModel
                    )
                }
            }

            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isShowTrendCenterAndSpan == true) {
                    TrendParamContentSpan(
                        keyBoardViewModel,
                        measureViewModel,
                        graphDisplayViewModel
                    )
                } else {
                    TrendParamContentLowerLimit(
                        keyBoardViewModel,
                        measureViewModel,
                        graphDisplayViewModel
                    )
                }
            }
        }
    }
    // The Auto scale and Clear buttons each get a width of 140.dp.
    val btnWidth = 140

    // This row is emitted after the fixed-height column, so it is placed by the caller's layout,
    // not inside the column.
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeTextButton(
            R.string.text_string_auto_scale,
            width = btnWidth.dp
        ) {
            // Runs a single auto-scale of the trend graph; the vertical scale dropdown triggers
            // the same call after each change.
            graphDisplayViewModel.trendAutoScaleOnce()
        }
        ComposeTextButton(
            R.string.text_string_clear,
            width = btnWidth.dp
        ) {
            graphDisplayViewModel.trendClearPoints()
        }
    }
}

@Composable
private fun TrendParamContentSpan(
    keyBoardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel,
    graphDisplayViewModel: GraphDisplayViewModel
) {
    ComposeText(textId = R.string.text_string_center_and_range_range, "")
    val trendLimitValues = graphDisplayViewModel.trendLimitValues.observeAsState()
    // The ObjectRef is rebuilt on every recomposition and holds the span text from
    // trendLimitValues, or an empty string when there is no value yet. The same holder is given to
    // onValueChange and to TrendParamSpanInput, so the handler sees edits made since the last
    // recomposition.
    val span = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(trendLimitValues.value?.span ?: "") }
    // Although it is remembered, keyText is overwritten on each recomposition just below, so it
    // always equals the field text when the keyboard opens.
    var keyText by remember {
        mutableStateOf("")
    }
    keyText = span.element.text
    ComposeTextField(
        textValue = span.element,
        width = 140.dp,
        onValueChange = { span.element = it }
    ) {
        // The keyboard input type comes from getMeasureType applied to the main measure type, with
        // 0 used when that LiveData is null. The span handler gets the holder and the observed
        // limit state.
        keyBoardViewModel.showNumberKeyboard(
            R.string.text_string_center_and_range_range,
            keyBoardViewModel.getMeasureType(
                measureViewModel.dataSource.mainMeasureType.value
                    ?: 0
            ),
            keyText,
            TrendParamSpanInput(span, graphDisplayViewModel, trendLimitValues)
        )
    }
}

@Composable
private fun TrendParamContentLowerLimit(
    keyBoardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel,
    graphDisplayViewModel: GraphDisplayViewModel
) {
    ComposeText(textId = R.string.text_string_lower, "")
    val trendLimitValues = graphDisplayViewModel.trendLimitValues.observeAsState()
    // Same pattern as the span field: the lower-limit text is rebuilt from trendLimitValues on
    // each recomposition, and the holder is shared with TrendParamLowerLimitInput.
    val lowerLimit = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue(trendLimitValues.value?.lowerLimit ?: "") }
    var keyText by remember {
        mutableStateOf("")
    }
    keyText = lowerLimit.element.text
    ComposeTextField(
        textValue = lowerLimit.element,
        width = 140.dp,
        onValueChange = { lowerLimit.element = it }
    ) {
        keyBoardViewModel.showNumberKeyboard(
            R.string.text_string_lower,
            keyBoardViewModel.getMeasureType(
                measureViewModel.dataSource.mainMeasureType.value
                    ?: 0
            ),
            keyText,
            TrendParamLowerLimitInput(graphDisplayViewModel, trendLimitValues, lowerLimit)
        )
    }
}

@Composable
private fun TrendParamContentCenter(
    keyBoardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel,
    graphDisplayViewModel: GraphDisplayViewModel
) {
    ComposeText(textId = R.string.text_string_center_and_range_center, "")
    val trendLimitValues = graphDisplayViewModel.trendLimitValues.observeAsState()
    // A plain local rather than a shared holder: onValueChange replaces it, and the next
    // recomposition rebuilds it from trendLimitValues. TrendParamCenterInput receives only the
    // view model and the observed state, not this value.
    var center = TextFieldValue(trendLimitValues.value?.center ?: "")
    var keyText by remember {
        mutableStateOf("")
    }
    keyText = center.text
    ComposeTextField(
        textValue = center,
        width = 140.dp,
        onValueChange = { center = it }
    ) {
        keyBoardViewModel.showNumberKeyboard(
            R.string.text_string_center_and_range_center,
            keyBoardViewModel.getMeasureType(
                measureViewModel.dataSource.mainMeasureType.value
                    ?: 0
            ),
            keyText,
            TrendParamCenterInput(graphDisplayViewModel, trendLimitValues)
        )
    }
}

@Composable
private fun TrendParamContentUpperLimit(
    keyBoardViewModel: KeyboardViewModel, measureViewModel: MeasureViewModel,
    graphDisplayViewModel: GraphDisplayViewModel
) {
    ComposeText(textId = R.string.text_string_upper, "")
    val trendLimitValues = graphDisplayViewModel.trendLimitValues.observeAsState()
    // As with the center field, this local is rebuilt from trendLimitValues each recomposition,
    // and the handler gets only the view model and the observed limits.
    var upperLimit = TextFieldValue(trendLimitValues.value?.upperLimit ?: "")
    var keyText by remember {
        mutableStateOf("")
    }
    keyText = upperLimit.text
    ComposeTextField(
        textValue = upperLimit,
        width = 140.dp,
        onValueChange = { upperLimit = it }
    ) {
        keyBoardViewModel.showNumberKeyboard(
            R.string.text_string_upper,
            keyBoardViewModel.getMeasureType(
                measureViewModel.dataSource.mainMeasureType.value
                    ?: 0
            ),
            keyText,
            TrendParamUpperLimitInput(graphDisplayViewModel, trendLimitValues)
        )
    }
}

/**
 * Writes go to dataSource.isShowTrendCenterAndSpan, while the caller reads the flag through
 * graphDisplayViewModel.isShowTrendCenterAndSpan.
 */
@Composable
private fun TrendParamContentUpperOrCenterOptions(
    isShowTrendCenterAndSpan: Boolean? = false,
    graphDisplayViewModel: GraphDisplayViewModel
) {
    // selectableGroup groups the two radio buttons so that accessibility services treat them as
    // one single-choice set.
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selected for both false and null, which matches the caller showing the upper/lower
        // fields whenever the flag is not exactly true.
        ComposeRadioButton(
            selected = isShowTrendCenterAndSpan != true,
            textId = R.string.text_string_upper_lower,
            fontSize = 18.sp
        ) {
            graphDisplayViewModel.dataSource.isShowTrendCenterAndSpan.value =
                false

        }
        ComposeRadioButton(
            selected = isShowTrendCenterAndSpan == true,
            textId = R.string.text_string_center_range,
            fontSize = 18.sp
        ) {
            graphDisplayViewModel.dataSource.isShowTrendCenterAndSpan.value =
                true
        }
    }
}

@Composable
private fun TrendParamContentVerticalScale(
    trendVerticalScaleType: Int?,
    graphDisplayViewModel: GraphDisplayViewModel,
    panelKeyViewModel: PanelKeyViewModel
) {
    // The non-null assertion requires verticalScaleList to hold a value before this row is
    // composed; a null value throws a NullPointerException during composition.
    val scales = graphDisplayViewModel.verticalScaleList.observeAsState().value!!
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_vertical_scale, "")
        // getStringByValue receives the current type and the scale list, and its result is shown
        // as the dropdown text. The list itself supplies the options.
        ComposeDropDownMenu(
            text = getStringByValue(trendVerticalScaleType, scales),
            dropdownList = scales,
            onClick = {
                graphDisplayViewModel.dataSource.trendVerticalScaleType
                    .value = it.value
                graphDisplayViewModel.trendAutoScaleOnce()
            },
            panelKeyViewModel = panelKeyViewModel,
            onCancel = {}
        )
    }
}

@Composable
private fun TrendParamContentTimeBase(
    graphDisplayViewModel: GraphDisplayViewModel,
    keyBoardViewModel: KeyboardViewModel
) {
    val timeBase by graphDisplayViewModel.trendTimeBase.observeAsState()
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_timebase, "")
        // When no time base has been observed, the field shows an empty string, and the keyboard
        // is opened with an empty string as well.
        val value = TextFieldValue(timeBase ?: "")
        ComposeTextField(
            textValue = value,
            width = 140.dp,
            onValueChange = TrendParamTimeBaseIgnore
        ) {
            keyBoardViewModel.showNumberKeyboard(
                R.string.text_string_timebase,
                KeyboardInputTypeEnum.NUMBER,
                timeBase ?: "",
                TrendParamTimeBaseInput(graphDisplayViewModel)
            )
        }
    }
}

@Composable
private fun TrendParamContentRecord(
    graphDisplayViewModel: GraphDisplayViewModel,
    panelKeyViewModel: PanelKeyViewModel,
    measureViewModel: MeasureViewModel
) {
    val trendRecordType by graphDisplayViewModel.trendRecordType.observeAsState()
    // As with the scale list, recordList must already hold a value, or the assertion throws.
    val records = graphDisplayViewModel.recordList.observeAsState().value!!
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_record, "")
        // Picking a record stores its value, clears the trend points and sets chartData.isRecent,
        // but only if chartData currently holds a value.
        ComposeDropDownMenu(
            text = getStringByValue(trendRecordType, records),
            dropdownList = records,
            onClick = {
                graphDisplayViewModel.dataSource.trendRecordType
                    .value = it.value
                graphDisplayViewModel.trendClearPoints()
                measureViewModel.dataSource.chartData.value?.isRecent =
                    trendRecordType != null
                            && trendRecordType == 0
            },
            panelKeyViewModel = panelKeyViewModel,
            onCancel = {}
        )
    }
}

/**
 * Preview built on fake view models, with manual scale forced on so that the radio options and
 * limit rows are drawn.
 */
@Preview
@Composable
fun TrendParamContentPreview() {
    val measureViewModel = fakeMeasureViewModel(LocalContext.current)
    val keyBoardViewModel = fakeKeyboardViewModel()
    val panelKeyViewModel = fakePanelKeyViewModel(LocalContext.current)
    val graphDisplayViewModel = fakeGraphDisplayViewModel(LocalContext.current)
    graphDisplayViewModel.dataSource.trendVerticalScaleType.value = ScaleTypeEnum.SCALE_MANUAL.value1
    TrendParamContent(
        measureViewModel,
        keyBoardViewModel,
        panelKeyViewModel,
        graphDisplayViewModel
    )
}
