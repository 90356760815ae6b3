/*
 * Lays out a stacked display section: a 60 dp measure bar above a 360 dp trend-and-math panel,
 * both 1004 dp wide on the function background. The main composable takes the menu, measure and
 * popup view models, each defaulting to the one scoped to the current owner, and passes them to
 * the child panels. A preview builds those view models by hand with preset flags and renders the
 * section.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.graphDisplay.MSMeasureBarContent
import com.galbero.bluedamsel.main.menu.graphDisplay.TrendAndMathContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.functionBackground
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel

@Composable
fun DisplayMSMeasureAndTrendMath(
    menuViewModel: MenuViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
    measureViewModel: MeasureViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
    popupViewViewModel: PopupViewViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
){
    // Observing these three LiveData flags subscribes this composable, so a change to any of them
    // recomposes this scope.
    val secondMeasureState = menuViewModel.dataSource.secondMeasureState.observeAsState()
    val mathStatState = menuViewModel.dataSource.mathStatState.observeAsState()
    val mathLimitState = menuViewModel.dataSource.mathLimitState.observeAsState()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {
        Box(modifier = Modifier.size(1004.dp, 60.dp).functionBackground(), contentAlignment = Alignment.TopStart) {
            // Only the bar receives the popup view model; the trend panel below gets just the
            // measure and menu view models.
            MSMeasureBarContent(measureViewModel, menuViewModel, popupViewViewModel)
        }
        // With this 5 dp gap the column's total height is 60 + 5 + 360 = 425 dp.
        Spacer(modifier = Modifier.height(5.dp))
        Box(modifier = Modifier.size(1004.dp, 360.dp).functionBackground(), contentAlignment = Alignment.TopStart) {
            TrendAndMathContent(measureViewModel, menuViewModel)
        }
    }



}

@Preview
@Composable
fun DisplayMSMeasureAndTrendMathPreview(){

    val menuViewModel = fakeMenuViewModel()
    val menuDataSource = menuViewModel.dataSource
    // The flags are set before the composable is called, so the first composition sees second
    // measure on, math limit on and math stat off.
    menuDataSource.mathStatState.value = false
    menuDataSource.mathLimitState.value = true
    menuDataSource.secondMeasureState.value = true

    val measureDataSource = MeasureDataSource()
    // The measure view model needs an Application, which ReflectUtil supplies from the preview's
    // local context.
    val measureViewModel = MeasureViewModel(ReflectUtil.getFakeApplication(LocalContext.current),measureDataSource)

    val popupViewDataSource = PopupViewDataSource()
    val popupViewViewModel = PopupViewViewModel(popupViewDataSource)

    DisplayMSMeasureAndTrendMath(menuViewModel,measureViewModel,popupViewViewModel)
}
