/*
 * Picks which measurement layout fills the middle of the screen by observing the menu view model's
 * display type and passing the needed view models to one display composable per type. Callers may
 * inject each view model; any not passed comes from viewModel(), scoped to the current
 * ViewModelStoreOwner. The previews build fake menu, measure and popup view models, set flags on
 * the menu data source, and render the area.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.cil.MenuDisplayTypeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.trigger.TriggerViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel

/**
 * @description 中部显示区
 */
@Composable
fun MiddleContent(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    triggerViewModel: TriggerViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {

    // observeAsState gives null until the LiveData holds a value, and each new value recomposes
    // this function, so the layout switches as soon as the menu changes the display type.
    val menuDisplayType  by menuViewModel.menuDisplayType.observeAsState()
    // Any value not listed, including that first null, falls to the else branch and shows the main
    // measurement view, so some layout is always drawn.
    when (menuDisplayType){
        /*
         * 显示主测量视图
         */
        MenuDisplayTypeEnum.DISPLAY_MAIN_MEASURE -> DisplayMainMeasure(measureViewModel,popupViewViewModel,menuViewModel)

        /*
         * 显示主测量和保持视图
         */
        MenuDisplayTypeEnum.DISPLAY_MM_HOLD -> {
            // Only the hold layout also gets the trigger, utility and panel-key view models. The
            // arguments are positional and their order differs between branches: the main layout
            // takes measure first, while the math layouts take menu first.
            DisplayMSMeasureAndHold(measureViewModel,popupViewViewModel,triggerViewModel,utilityViewModel,menuViewModel,panelKeyViewModel)
        }
        /*
         * 显示主测量和副测量视图
         */
        MenuDisplayTypeEnum.DISPLAY_MM_SM -> DisplayMSMeasure(measureViewModel,popupViewViewModel,menuViewModel)
        /*
         * 显示副测量和运算视图
         */
        MenuDisplayTypeEnum.DISPLAY_MS_MATH -> DisplayMSMeasureAndMath(menuViewModel,measureViewModel,popupViewViewModel)

        /*
         * 显示双测量和柱状图运算视图
         */
        MenuDisplayTypeEnum.DISPLAY_MS_HISTOGRAM_MATH -> DisplayMSMeasureAndHistogramMath(menuViewModel,measureViewModel,popupViewViewModel)

        /*
         * 显示双测量和趋势图视图
         */
        MenuDisplayTypeEnum.DISPLAY_MS_TREND_MATH -> DisplayMSMeasureAndTrendMath(menuViewModel,measureViewModel,popupViewViewModel)

        /*
         * 显示双测量和条状图视图
         */
        MenuDisplayTypeEnum.DISPLAY_MS_BAR_MATH -> DisplayMSMeasureAndBarGraphMath(menuViewModel,measureViewModel,popupViewViewModel)

        else -> DisplayMainMeasure(measureViewModel,popupViewViewModel,menuViewModel)
    }

}


// 单测量项 preview
@Preview(showSystemUi = true)
@Composable
fun MiddleContent2MainMeasurePreview() {
    MenuDataSource().mainMeasureState.value = true
    val menuViewModel = fakeMenuViewModel()
    val measureDataSource = MeasureDataSource()
    // The preview's LocalContext is turned by ReflectUtil.getFakeApplication into the context that
    // MeasureViewModel's constructor takes.
    val context = ReflectUtil.getFakeApplication(LocalContext.current)
    val measureViewModel = MeasureViewModel(context,measureDataSource)
    val popupViewDataSource = PopupViewDataSource()
    val popupViewViewModel = PopupViewViewModel(popupViewDataSource)
    // The trigger, utility and panel-key view models are not passed here, so each comes from the
    // viewModel() default.
    MiddleContent(menuViewModel = menuViewModel, measureViewModel = measureViewModel, popupViewViewModel=popupViewViewModel)
}

// 双测量项 preview
@Preview(showSystemUi = true)
@Composable
fun MiddleContent2MSMeasurePreview() {
    val menuViewModel = fakeMenuViewModel()
    // Flags are set on the fake view model's own dataSource, so the view model rendered below
    // holds them. MiddleContent itself branches only on menuDisplayType, so these flags count only
    // as far as the view model or the display composables read them.
    val menuDataSource = menuViewModel.dataSource
    menuDataSource.mainMeasureState.value = true
    menuDataSource.secondMeasureState.value = true
    val measureDataSource = MeasureDataSource()
    val context = ReflectUtil.getFakeApplication(LocalContext.current)
    val measureViewModel = MeasureViewModel(context,measureDataSource)
    val popupViewDataSource = PopupViewDataSource()
    val popupViewViewModel = PopupViewViewModel(popupViewDataSource)
    MiddleContent(menuViewModel = menuViewModel, measureViewModel = measureViewModel, popupViewViewModel = popupViewViewModel)
}

// 双测量项、运算波形 preview
@Preview(showSystemUi = true)
@Composable
fun MiddleContent2MSMeasureAndMathPreview() {
    val menuViewModel = fakeMenuViewModel()
    val menuDataSource = menuViewModel.dataSource
    menuDataSource.mainMeasureState.value = true
    menuDataSource.secondMeasureState.value = true
    // The math statistics and limit flags are switched on as well as both measurement flags.
    menuDataSource.mathStatState.value = true
    menuDataSource.mathLimitState.value = true
    val measureDataSource = MeasureDataSource()
    val context = ReflectUtil.getFakeApplication(LocalContext.current)
    val measureViewModel = MeasureViewModel(context,measureDataSource)
    val popupViewDataSource = PopupViewDataSource()
    val popupViewViewModel = PopupViewViewModel(popupViewDataSource)
    MiddleContent(menuViewModel = menuViewModel, measureViewModel = measureViewModel, popupViewViewModel = popupViewViewModel)
}

// 双测量项、柱状图运算 preview
@Preview(showSystemUi = true)
@Composable
fun MiddleContent2MSMeasureAndHistogramMathPreview() {
    val menuViewModel = fakeMenuViewModel()
    val menuDataSource = menuViewModel.dataSource
    menuDataSource.mainMeasureState.value = true
    menuDataSource.secondMeasureState.value = true
    // These are the same four flags as in the math preview; the layout shown still follows
    // whatever menuDisplayType the fake view model holds.
    menuDataSource.mathStatState.value = true
    menuDataSource.mathLimitState.value = true
    val measureDataSource = MeasureDataSource()
    val context = ReflectUtil.getFakeApplication(LocalContext.current)
    val measureViewModel = MeasureViewModel(context,measureDataSource)
    val popupViewDataSource = PopupViewDataSource()
    val popupViewViewModel = PopupViewViewModel(popupViewDataSource)
    MiddleContent(menuViewModel = menuViewModel, measureViewModel = measureViewModel, popupViewViewModel = popupViewViewModel)
}
