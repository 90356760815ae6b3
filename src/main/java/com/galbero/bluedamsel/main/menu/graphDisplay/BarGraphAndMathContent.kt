/*
 * Shows a fixed-height bar graph for the current measurement and, below it, either the math
 * statistics block or a blank gap. Both view models are passed down, so the graph and the
 * statistics read the same measurement state. Whether the statistics block appears depends on two
 * flags from the menu data source. Those flags are observed as Compose state, so the layout
 * recomposes when either changes. Three previews seed fake view models to cover the flag
 * combinations.
 */
package com.galbero.bluedamsel.main.menu.graphDisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.math.MathContentVertical
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel

/**
 * 自动测量条形图及数学统计内容
 *
 */
@Composable
fun BarGraphAndMathContent(lowerLimit: Double, upperLimit: Double, unit: String, measureViewModel: MeasureViewModel = viewModel (), menuViewModel: MenuViewModel = viewModel ()) {
    // observeAsState yields null until the LiveData holds a value, so both flags here are nullable
    // Booleans.
    val mathStatState by menuViewModel.dataSource.mathStatState.observeAsState()
    val mathLimitState by menuViewModel.dataSource.mathLimitState.observeAsState()

    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        //条形图
        Box(modifier = Modifier.height(110.dp),
            contentAlignment = Alignment.TopStart) {
            // The bar graph gets the same limits and unit the caller passes in, and is confined to
            // a 110 dp box.
            BarGraphContent(lowerLimit, upperLimit, unit, measureViewModel)
        }
        //数学统计
        Box {
            // Comparing with != true treats null the same as false, so the 15 dp spacer appears
            // only when neither flag is true; statistics alone, limit alone, or both all show
            // MathContentVertical.
            if(mathStatState != true && mathLimitState != true) {
                Spacer(modifier = Modifier.height(15.dp))
            } else MathContentVertical(measureViewModel, menuViewModel)
        }
    }
}

/**
 * Both flags are false, so only the bar graph and the 15 dp spacer render.
 */
@Preview
@Composable
fun BarGraphAndMathContentNoMathPreview() {
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val menuViewModel = fakeMenuViewModel()
    // Each preview seeds mainMeasureData with this same triple and limits of -11.0 to -1.0 mV, and
    // varies only the two flags.
    measureViewModel.dataSource.mainMeasureData.value = Triple(VoltageRangeEnum.VOLTAGE_100MV.value1, "0.5", "mV")
    menuViewModel.dataSource.mathStatState.value = false
    menuViewModel.dataSource.mathLimitState.value = false
    BarGraphAndMathContent(-11.0, -1.0, "mV", measureViewModel, menuViewModel)

}

/**
 * Only the statistics flag is true, which is enough to show the math block.
 */
@Preview
@Composable
fun BarGraphAndMathContentSingleMathPreview() {
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val menuViewModel = fakeMenuViewModel()
    measureViewModel.dataSource.mainMeasureData.value = Triple(VoltageRangeEnum.VOLTAGE_100MV.value1, "0.5", "mV")
    menuViewModel.dataSource.mathStatState.value = true
    menuViewModel.dataSource.mathLimitState.value = false
    BarGraphAndMathContent(-11.0, -1.0, "mV", measureViewModel, menuViewModel)

}

/**
 * Both flags are true, so the math block is shown with both state values set.
 */
@Preview
@Composable
fun BarGraphAndMathContentPreview() {
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val menuViewModel = fakeMenuViewModel()
    measureViewModel.dataSource.mainMeasureData.value = Triple(VoltageRangeEnum.VOLTAGE_100MV.value1, "0.5", "mV")
    menuViewModel.dataSource.mathStatState.value = true
    menuViewModel.dataSource.mathLimitState.value = true
    BarGraphAndMathContent(-11.0, -1.0, "mV", measureViewModel, menuViewModel)

}
