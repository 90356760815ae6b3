/*
 * Renders a chart settings dialog driven by a (chart type, on/off) pair that GraphDisplayViewModel
 * exposes as LiveData. The dialog observes that pair and draws an on/off switch row, then a chart
 * type dropdown row, then a parameter panel chosen by the pair's first value. Both rows write
 * changes back to the view model's dataSource.chartTypeAndState rather than to the observed
 * property. The switch also clears collected points and can release the panel's run-hold state.
 * The type dropdown triggers a one-time bar auto-scale.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.ChartTypeEnum
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.fakeGraphDisplayViewModel
import com.galbero.bluedamsel.util.fakeKeyboardViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakePanelKeyViewModel
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText

@Composable
fun GraphDisplayDialog(
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel(),
) {
    // A null pair leaves the switch off and the dropdown text empty, and no parameter panel is
    // shown.
    val chartTypeAndState by graphDisplayViewModel.chartTypeAndState.observeAsState()

    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // spacedBy puts 10dp between children, so this zero-height spacer adds a 10dp gap above
        // the first row.
        Spacer(Modifier.height(0.dp))
        ChartDisplayContentSwitchState(
            chartTypeAndState,
            graphDisplayViewModel,
            panelKeyViewModel
        )

        ChartDisplayContentType(
            chartTypeAndState,
            graphDisplayViewModel,
            panelKeyViewModel
        )

        // Only the trend, histogram and bar values get a parameter panel; any other value, or a
        // null pair, shows the two rows alone.
        when (chartTypeAndState?.first) {
            ChartTypeEnum.CHART_TREND.value1 -> {
                TrendParamContent(
                    measureViewModel,
                    keyBoardViewModel,
                    panelKeyViewModel,
                    graphDisplayViewModel
                )
            }
            ChartTypeEnum.CHART_HISTOGRAM.value1 -> {
                HistogramParamContent(
                    measureViewModel,
                    keyBoardViewModel,
                    panelKeyViewModel,
                    graphDisplayViewModel
                )
            }
            ChartTypeEnum.CHART_BAR.value1 -> {
                BarGraphParamContent(
                    measureViewModel,
                    keyBoardViewModel,
                    panelKeyViewModel,
                    graphDisplayViewModel
                )
            }
        }
    }
}

@Composable
private fun ChartDisplayContentType(
    chartTypeAndState: Pair<Int, Boolean>?,
    graphDisplayViewModel: GraphDisplayViewModel,
    panelKeyViewModel: PanelKeyViewModel
) {
    // The dropdown row waits for this list; while it is null, only the label is drawn.
    val chartTypeList = graphDisplayViewModel.chartTypes.observeAsState()
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(R.string.text_string_chart_type, "")
        chartTypeList.value?.run {
            ComposeDropDownMenu(
                text = getStringByValue(chartTypeAndState?.first, this),
                dropdownList = this,
                onClick = {
                    graphDisplayViewModel.dataSource.chartTypeAndState.apply {
                        // copy keeps the switch state and replaces only the type; if the pair is
                        // still null, it stays null and the selection is dropped.
                        value = value?.copy(first = it.value)
                    }

                    graphDisplayViewModel.barAutoScaleOnce()
                },
                panelKeyViewModel = panelKeyViewModel
            ) {
            }
        }

    }
}

@Composable
private fun ChartDisplayContentSwitchState(
    chartTypeAndState: Pair<Int, Boolean>?,
    graphDisplayViewModel: GraphDisplayViewModel,
    panelKeyViewModel: PanelKeyViewModel
) {
    Row(
        modifier = Modifier.normalRowStyle(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click handler reads the current LiveData value to compute the new state, not the
        // chartTypeAndState parameter captured at composition.
        ComposeText(textId = R.string.text_string_switch, "")
        ComposeSwitch(
            state = chartTypeAndState?.second ?: false,
            onClick = {
            // 用户手动点击开关会使statistics数据清空
            when (chartTypeAndState?.first) {
                // Bar charts match neither branch, so toggling the switch for a bar chart clears
                // nothing.
                ChartTypeEnum.CHART_TREND.value1 -> {
                    graphDisplayViewModel.trendClearPoints()
                }
                ChartTypeEnum.CHART_HISTOGRAM.value1 -> {
                    graphDisplayViewModel.trendClearPoints()
                }
            }

            val chartTypeAndStateLiveData = graphDisplayViewModel.dataSource.chartTypeAndState
            val isOn = !(chartTypeAndStateLiveData.value?.second ?: false)
            chartTypeAndStateLiveData.value = chartTypeAndStateLiveData.value?.copy(second = isOn)

            // 当"趋势分析"的"开关"被设置为"打开"时，“保持”被置灰
            if (isOn) {
                // Hold is released only on the off-to-on transition and only when it is currently
                // true; turning the switch off leaves hold untouched.
                if (panelKeyViewModel.menuDataSource.hold.value == true) {
                    panelKeyViewModel.closeRunHold()
                }
            }
        })
    }
}

/**
 * Returns the str of the first Mapping whose value equals value, or an empty string when value is
 * null or nothing matches. For example, value 2 with entries (1, "A") and (2, "B") returns "B".
 */
fun getStringByValue(value: Int?, arr: List<Mapping>): String {
    arr.forEach {
        if (value != null) {
            if (it.value == value) {
                return it.str
            }
        }
    }
    return ""
}

/**
 * Gives each settings row the same 40dp height and full width, with 25dp side padding and no
 * vertical padding.
 */
fun Modifier.normalRowStyle(): Modifier {
    return this
        .height(40.dp)
        .fillMaxWidth()
        .padding(horizontal = 25.dp, vertical = 0.dp)
}

@Preview(showBackground = true)
@Composable
fun ChartDialogPreview() {
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val keyboardViewModel = fakeKeyboardViewModel()
    val panelKeyViewModel = fakePanelKeyViewModel(context)
    val graphDisplayViewModel = fakeGraphDisplayViewModel(context)

    // Presets the histogram type with the switch on, so the preview shows the histogram parameter
    // panel and a switch in the on position.
    graphDisplayViewModel.dataSource.chartTypeAndState.value = Pair(
        ChartTypeEnum.CHART_HISTOGRAM.value1,
        true
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        GraphDisplayDialog(
            measureViewModel,
            keyboardViewModel,
            panelKeyViewModel,
            graphDisplayViewModel
        )
    }
}
