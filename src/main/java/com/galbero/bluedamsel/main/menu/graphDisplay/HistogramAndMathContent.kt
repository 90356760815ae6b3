/*
 * Shows a histogram of the measured chart points with an optional statistics/limit panel stacked
 * underneath, filling the available space. Chart data comes from MeasureViewModel, the panel flags
 * from MenuViewModel, and the histogram limits, bar count and external-bar switch from
 * GraphDisplayViewModel. All of these are observed as Compose state, so a change in any of them
 * recomposes the view. A ConstraintSet places the two children by layout ID.
 */
package com.galbero.bluedamsel.main.menu.graphDisplay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.cil.BinEnum
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.RateEnum
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.cil.getBinEnumFromValue1
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.math.MathContentVertical
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * These IDs link each child's Modifier.layoutId to its reference in the ConstraintSet, so both
 * places must use the same string.
 */
private const val LAYOUT_ID_HISTOGRAM = "histogram"

private const val LAYOUT_ID_MATH1 = "math"

/**
 * 直方图和统计组件
 */
@Composable
fun HistogramAndMathContent(
    measureViewModel: MeasureViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel(),
) {
    val chartData = measureViewModel.chartData.observeAsState()
    val mathStatState = menuViewModel.dataSource.mathStatState.observeAsState()
    val mathLimitState = menuViewModel.dataSource.mathLimitState.observeAsState()
    // Histogram on top, math panel below it
    val constraintSet = ConstraintSet {
        val histogram = createRefFor(LAYOUT_ID_HISTOGRAM)
        val math = createRefFor(LAYOUT_ID_MATH1)
        // The histogram's bottom is tied to the math panel's top, and both dimensions fill the
        // constraints, so it takes whatever height the panel leaves.
        constrain(histogram) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(math.top)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
        // No height dimension is set, so the panel keeps its own measured height, pinned to the
        // bottom edge.
        constrain(math) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
    ConstraintLayout(
        constraintSet = constraintSet,
        modifier = Modifier
            .fillMaxSize()
    ) {
        val histogramLimitValues by graphDisplayViewModel.dataSource.histogramLimitValues.observeAsState()
        // Until limits are observed, the histogram spans -1.0 to 1.0.
        val upperLimit = histogramLimitValues?.upperLimit ?: 1.0
        val lowerLimit = histogramLimitValues?.lowerLimit ?: -1.0
        val histogramBarCount by graphDisplayViewModel.histogramBarCount.observeAsState()
        // A null bar count falls back to BIN_10's value; if the lookup then matches no entry,
        // BIN_10 is used as well, so binEnum is never null.
        val binEnum = getBinEnumFromValue1(histogramBarCount ?: BinEnum.BIN_10.value1) ?: BinEnum.BIN_10
        val histogramExternalBars by graphDisplayViewModel.histogramExternalBarsSwitch.observeAsState()

        Box(
            Modifier
                .layoutId(LAYOUT_ID_HISTOGRAM)
        ) {
            // While no chart data has arrived, the histogram box stays empty.
            chartData.value?.let {
                // CopyOnWriteArrayList copies the points at construction, so the histogram gets
                // its own list rather than the chart data's list.
                val histogramGraphDisplay = CopyOnWriteArrayList(it.points)
                HistogramGraphContent(
                    lowerLimit = lowerLimit,
                    upperLimit = upperLimit,
                    unit = it.vertUnit,
                    data = histogramGraphDisplay,
                    binEnum = binEnum,
                    externalBar = histogramExternalBars ?: false
                )
            }
        }
        // The panel is composed only when the statistics flag or the limit flag is true; null
        // counts as off.
        if (mathStatState.value == true || mathLimitState.value == true) {
            Box(
                Modifier
                    .layoutId(LAYOUT_ID_MATH1)
            ) {
                MathContentVertical(measureViewModel, menuViewModel)
            }
        }
    }
}

@Composable
@Preview
fun HistogramAndMathContentPreview() {
    // The preview uses fake view models seeded with DCV at the 1000V range and slow rate, while
    // GraphDisplayViewModel falls back to its default.
    val measureViewModel = fakeMeasureViewModel(LocalContext.current)
    val menuViewModel = fakeMenuViewModel()
    measureViewModel.dataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
    measureViewModel.dataSource.mainMeasureRange.value = VoltageRangeEnum.VOLTAGE_1000V.value1
    measureViewModel.dataSource.mainMeasureRate.value = RateEnum.E_Slow.value1
    val data = Triple(VoltageRangeEnum.VOLTAGE_1000V.value1, "Over", "mV")
    measureViewModel.dataSource.mainMeasureData.value = data

    menuViewModel.dataSource.mathStatState.value = false
    // Turning on only the limit flag is enough to make the math panel appear.
    menuViewModel.dataSource.mathLimitState.value = true
    HistogramAndMathContent(measureViewModel, menuViewModel)
}
