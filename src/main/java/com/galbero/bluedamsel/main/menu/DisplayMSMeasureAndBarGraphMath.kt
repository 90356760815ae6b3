/*
 * Lays out a measurement screen as a ConstraintLayout with a top row and a bar graph and math
 * panel beneath it. The top row holds the main measurement panel and, when the secondary
 * measurement flag is true, a narrower secondary panel. State flows one way, from LiveData in the
 * view models through observeAsState into widths and values handed to the child composables, which
 * get the same view model instances. The three previews differ only in the math flags they set on
 * a fake menu view model before rendering.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel
import com.galbero.bluedamsel.main.menu.graphDisplay.BarGraphAndMathContent
import com.galbero.bluedamsel.main.menu.measure.MainMeasureContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.menu.measure.SecondMeasuringContent
import com.galbero.bluedamsel.main.theme.functionBackground
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.util.fakePopupViewViewModel

/**
 * Every view model defaults to viewModel(), so callers such as the previews can replace only some
 * of them and let the rest resolve from the current owner.
 */
@Composable
fun DisplayMSMeasureAndBarGraphMath(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel(),
) {
    // observeAsState yields null until the LiveData first emits, and the code below compares with
    // == true, so null counts the same as false and hides the secondary panel.
    val secondMeasure by menuViewModel.dataSource.secondMeasureState.observeAsState()
    val measureRange by measureViewModel.mainMeasureRange.observeAsState()
    val mainMeasureData by measureViewModel.dataSource.mainMeasureData.observeAsState()

    //主功能测量类型及数据单位
    val measureType = mainMeasureData?.first ?: 0
    // Of the triple, only the third element, the unit, reaches the bar graph panel; it falls back
    // when no data has been posted yet.
    val dataUnit = mainMeasureData?.third ?: ""
    val logarithmicStr = measureRange?.second?.find { it.value == measureType }?.str

    // The row's bottom and the graph box's top are linked to each other, so they form a vertical
    // chain. The row uses fillToConstraints and takes whatever height is left after the graph box
    // and its 5dp gap.
    ConstraintLayout(modifier = Modifier.fillMaxSize()){
        val (msMeasureContent, barGraphAndMathContent) = createRefs()
        Row(
            modifier = Modifier
                .constrainAs(msMeasureContent) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(barGraphAndMathContent.top)
                    height = Dimension.fillToConstraints
                }
                .width(1004.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            //主功能测量及数学显示
            val mainMeasureWidth = if (secondMeasure == true) 734.dp else 1004.dp
            Box(
                modifier = Modifier.width(mainMeasureWidth).functionBackground(),
                contentAlignment = Alignment.TopStart
            ){
                Box(modifier = Modifier.padding(horizontal = 4.dp, vertical = 10.dp), contentAlignment = Alignment.TopStart){
                    MainMeasureContent(measureViewModel,popupViewViewModel,menuViewModel)
                }
            }
            //副功能测量显示
            if (secondMeasure == true){
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier.width(266.dp).functionBackground(),
                    contentAlignment = Alignment.TopStart
                ){
                    // The trailing false is a fixed argument at this call site and does not depend
                    // on any state shown here.
                    SecondMeasuringContent(measureViewModel,popupViewViewModel,menuViewModel, false)
                }
            }
        }
        Box(
            modifier = Modifier
                .constrainAs(barGraphAndMathContent) {
                    top.linkTo(msMeasureContent.bottom, margin = 5.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .width(1004.dp).functionBackground(),
            contentAlignment = Alignment.TopStart
        ){
            // This observation sits inside the Box content, so a new limits value recomposes this
            // panel's contents.
            val barGraphLimits = graphDisplayViewModel.dataSource.barGraphLimitValues.observeAsState()
            // Before the limits LiveData emits, the graph draws over a default range of -1.0 to
            // 1.0.
            val lowerLimit = barGraphLimits.value?.lowerLimit ?: -1.0
            val upperLimit = barGraphLimits.value?.upperLimit ?: 1.0
            BarGraphAndMathContent(lowerLimit,upperLimit,dataUnit,measureViewModel,menuViewModel)
        }
    }
}

@Composable
@Preview
fun DisplayMSMeasureAndBarGraphMathPreview(){
    val context = LocalContext.current
    val fakeMeasureViewModel = fakeMeasureViewModel(context)
    val fakePopupViewViewModel = fakePopupViewViewModel()
    val fakeMenuViewModel = fakeMenuViewModel()
    // This file reads only secondMeasureState itself. The two math flags reach the children only
    // through the menuViewModel passed down to them.
    fakeMenuViewModel.dataSource.mathStatState.value = true
    fakeMenuViewModel.dataSource.mathLimitState.value = true
    fakeMenuViewModel.dataSource.secondMeasureState.value = true
    // graphDisplayViewModel is not passed here, so it comes from the viewModel() default.
    DisplayMSMeasureAndBarGraphMath(
        menuViewModel = fakeMenuViewModel,
        measureViewModel = fakeMeasureViewModel,
        popupViewViewModel = fakePopupViewViewModel
    )
}

@Composable
@Preview
fun DisplayMSMeasureAndBarGraphMathNoMathPreview(){
    val context = LocalContext.current
    val fakeMeasureViewModel = fakeMeasureViewModel(context)
    val fakePopupViewViewModel = fakePopupViewViewModel()
    val fakeMenuViewModel = fakeMenuViewModel()
    // Both math flags are off and the secondary panel is on.
    fakeMenuViewModel.dataSource.mathStatState.value = false
    fakeMenuViewModel.dataSource.mathLimitState.value = false
    fakeMenuViewModel.dataSource.secondMeasureState.value = true
    DisplayMSMeasureAndBarGraphMath(
        menuViewModel = fakeMenuViewModel,
        measureViewModel = fakeMeasureViewModel,
        popupViewViewModel = fakePopupViewViewModel
    )
}

@Composable
@Preview
fun DisplayMSMeasureAndBarGraphMathSingleMathPreview(){
    val context = LocalContext.current
    val fakeMeasureViewModel = fakeMeasureViewModel(context)
    val fakePopupViewViewModel = fakePopupViewViewModel()
    val fakeMenuViewModel = fakeMenuViewModel()
    // Only the statistics flag is on, which sets this case apart from the two previews above.
    fakeMenuViewModel.dataSource.mathStatState.value = true
    fakeMenuViewModel.dataSource.mathLimitState.value = false
    fakeMenuViewModel.dataSource.secondMeasureState.value = true
    DisplayMSMeasureAndBarGraphMath(
        menuViewModel = fakeMenuViewModel,
        measureViewModel = fakeMeasureViewModel,
        popupViewViewModel = fakePopupViewViewModel
    )
}
