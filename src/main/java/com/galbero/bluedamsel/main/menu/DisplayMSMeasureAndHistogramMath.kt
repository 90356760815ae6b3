/*
 * Builds the main display area as a fixed-width column: a measurement bar on top and a histogram
 * and math panel below, separated by a small gap. The three view models are resolved through
 * viewModel() unless the caller passes them in, as the preview does with fake instances. The bar
 * receives all three view models, while the lower panel receives only the measure and menu ones.
 * The menu view model's data source also supplies three LiveData flags that this function
 * observes.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.graphDisplay.HistogramAndMathContent
import com.galbero.bluedamsel.main.menu.graphDisplay.MSMeasureBarContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.functionBackground
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakePopupViewViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel

/**
 * @description 主显示区,测量 + 直方图 + math模块
 *
 */
@Composable
fun DisplayMSMeasureAndHistogramMath(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
){
    // observeAsState subscribes to each LiveData for as long as this composition lives, so a
    // change to any of these three flags recomposes this function.
    val isSampleStaticsHere by menuViewModel.dataSource.secondMeasureState.observeAsState()
    val isMathStaticsHere by menuViewModel.dataSource.mathStatState.observeAsState()
    val isMathLimitsHere by menuViewModel.dataSource.mathLimitState.observeAsState()

    // Stacked height is 60 + 5 + 360 = 425 dp, and both panels share the 1004 dp width.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Box(modifier = Modifier
            .size(1004.dp, 60.dp)
            .functionBackground(),
            contentAlignment = Alignment.TopStart) {
            // This is the only child that receives the popup view model.
            MSMeasureBarContent(measureViewModel,menuViewModel,popupViewViewModel)
        }

        Spacer(Modifier.height(5.dp))

        Box(modifier = Modifier
            .size(1004.dp,360.dp).functionBackground(),
            contentAlignment = Alignment.TopStart){
             HistogramAndMathContent(measureViewModel, menuViewModel)
        }

    }



}


@Preview(showBackground = true)
@Composable
fun DisplayMSMeasureAndHistogramMathPreview(){
    // The context is needed only to build the fake measure view model.
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val popupViewModel = fakePopupViewViewModel()
    val viewModel = fakeMenuViewModel()
    // The flags are set before the call below, so the first preview composition already reads
    // these values.
    viewModel.dataSource.mathStatState.setValue(false)
    viewModel.dataSource.mathLimitState.setValue(true)
    viewModel.dataSource.secondMeasureState.setValue(true)
    DisplayMSMeasureAndHistogramMath(viewModel,measureViewModel,popupViewModel)
}
