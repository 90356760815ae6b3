/*
 * Lays out a trend chart above a math panel on one full-size screen, showing each part only when
 * its state flags allow. The composable observes the graph display mode, the measured chart data
 * and two math flags as Compose state, so any change to them recomposes the layout. The trend box
 * takes its vertical limits either from the measured data's own range or from stored limit values,
 * depending on the vertical scale type. The preview builds view models by hand and sets the math
 * flags directly.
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
import com.galbero.bluedamsel.cil.ChartTypeEnum
import com.galbero.bluedamsel.cil.ScaleTypeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.math.MathContentVertical
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * These ids are used both by the ConstraintSet refs and by the Box layoutId modifiers, so each
 * pair must match for the constraints to reach the boxes.
 */
private const val LAYOUT_ID_TREND = "trend"
private const val LAYOUT_ID_MATH = "math"

/**
 * The trend is shown only when the observed pair's first value is CHART_TREND and its second is
 * true; a null pair counts as hidden.
 */
@Composable
fun TrendAndMathContent(
    measureViewModel: MeasureViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel()
) {

    // 获取显示状态
    val chartTypeAndState by graphDisplayViewModel.chartTypeAndState.observeAsState()
    // 趋势状态
    val trendState = chartTypeAndState != null && chartTypeAndState!!.first == ChartTypeEnum.CHART_TREND.value1
            && chartTypeAndState!!.second
    // 测量的点
    val pointList by measureViewModel.chartData.observeAsState()
    // 数学状态
    val mathStatState by menuViewModel.dataSource.mathStatState.observeAsState()
    // 数学限值状态
    val mathLimitState by menuViewModel.dataSource.mathLimitState.observeAsState()

    // Trend graph on top, math panel below it
    val constraints = ConstraintSet {
        val trend = createRefFor(LAYOUT_ID_TREND)
        val math = createRefFor(LAYOUT_ID_MATH)
        constrain(trend) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The trend's bottom links to the math panel's top and its height fills the
            // constraints, so the trend takes whatever height is left above the panel.
            bottom.linkTo(math.top)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
        // The math panel has no top link and no height dimension, so it keeps its own height at
        // the bottom.
        constrain(math) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }
    }
    ConstraintLayout(
        modifier = Modifier.fillMaxSize(),
        constraintSet = constraints
    ) {
        // 趋势
        if (trendState) {
            val limitValues by graphDisplayViewModel.dataSource.trendLimitValues.observeAsState()
            // This defaults to SCALE_AUTO until the LiveData emits, so the first frame uses the
            // data's own range.
            val verticalScaleType by graphDisplayViewModel.dataSource.trendVerticalScaleType.observeAsState(
                ScaleTypeEnum.SCALE_AUTO.value1)
            Box(
                modifier = Modifier.layoutId(LAYOUT_ID_TREND)
            ) {
                pointList?.let {
                    // The CopyOnWriteArrayList constructor copies the points, so the graph gets
                    // its own list rather than the one held in the observed data.
                    val copyPoints = CopyOnWriteArrayList(it.points)

                    // 限值线
                    val lowerLimit = if (verticalScaleType == ScaleTypeEnum.SCALE_AUTO.value1) {
                        it.vertMin
                    } else {
                        // Without stored limit values, the fallback gives a lower limit of 1.0 and
                        // an upper limit of -1.0.
                        limitValues?.lowerLimit ?: 1.0
                    }
                    val upperLimit = if (verticalScaleType == ScaleTypeEnum.SCALE_AUTO.value1) {
                        it.vertMax
                    } else {
                        limitValues?.upperLimit ?: -1.0
                    }

                    // The vertical axis gets the chosen limits with the data's unit, while the
                    // horizontal axis always uses the data's range and unit.
                    TrendGraphContent(
                        lowerLimit, upperLimit, it.vertUnit,
                        it.horMin, it.horMax, it.horUnit,
                        true, copyPoints, measureViewModel
                    )
                }
            }
        }


        // 数学
        if (mathStatState == true || mathLimitState == true) {
            // The panel is composed when either the stat flag or the limit flag is true; null
            // counts as off.
            Box(
                modifier = Modifier.layoutId(LAYOUT_ID_MATH)
            ) {
                MathContentVertical(measureViewModel, menuViewModel)
            }
        }

    }
}

@Composable
@Preview
fun TrendAndMathContentPreview(){
    val menuViewModel = fakeMenuViewModel()
    val menuDataSource = menuViewModel.dataSource
    // With stat off and limit on, the math condition holds, so the preview composes the math box.
    menuDataSource.mathStatState.value = false
    menuDataSource.mathLimitState.value = true
    val measureDataSource = MeasureDataSource()
    // A fake application is needed because MeasureViewModel takes one in its constructor.
    val fakeApplication = ReflectUtil.getFakeApplication(LocalContext.current)
    TrendAndMathContent(MeasureViewModel(fakeApplication, measureDataSource), menuViewModel)
}
