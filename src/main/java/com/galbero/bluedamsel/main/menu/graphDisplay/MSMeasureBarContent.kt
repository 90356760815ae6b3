/*
 * Builds the measurement bar for the graph display screen. The left side always shows the main
 * measure type and its reading; the right side shows either the second measurement's type and
 * reading or the main range and rate dropdowns, depending on the menu's second-measure flag. All
 * displayed state is LiveData from MeasureViewModel, MenuViewModel and PopupViewViewModel, read
 * with observeAsState, so each emission recomposes only the parts that read it. Taps call
 * PopupViewViewModel toggles to open or close popups. Dropdown picks also send the new range or
 * rate through API and may clear trend points on GraphDisplayViewModel. Two previews build the
 * view models by hand around a fake application.
 */
package com.galbero.bluedamsel.main.menu.graphDisplay

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.RateEnum
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureTypeHorizontal
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.view.AutoSizeTextWithPreview
import com.galbero.bluedamsel.view.ButtonWithDropdownMenu

/**
 * Lays out a fixed 440x50 dp main block on the left and a 50 dp tall block on the right, spread
 * apart with SpaceBetween. The view model parameters default to viewModel(), so the screen shares
 * scoped instances, while previews pass their own.
 */
@Composable
fun MSMeasureBarContent(
    measureViewModel: MeasureViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    // observeAsState yields null until the LiveData holds a value, so every read below falls back
    // to a placeholder instead of failing.
    val mainMeasureData by measureViewModel.mainMeasureData.observeAsState()
    val mainMeasureType by measureViewModel.mainMeasureType.observeAsState()
    val secondMeasureState by menuViewModel.dataSource.secondMeasureState.observeAsState()

    Row(Modifier.fillMaxSize().padding(5.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Row(Modifier.size(440.dp, 50.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            Box(Modifier.size(180.dp, 50.dp).border(1.dp, colorResource(R.color.text_checked), RoundedCornerShape(10.dp)), contentAlignment = Alignment.TopStart) {
                // Tapping the type area only toggles the measure-type popup state; choosing a new
                // type is handled elsewhere.
                MeasureTypeHorizontal(mainMeasureType, popupViewViewModel) { popupViewViewModel.toggleMeasureTypeState() }
            }
            Row(Modifier.size(250.dp, 50.dp).border(1.dp, colorResource(R.color.text_checked), RoundedCornerShape(10.dp)), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                val valueText = mainMeasureData?.first ?: "-123.123"
                // The reading counts as overload only when its text, trimmed and lowercased,
                // equals "over load"; for example " Over Load " matches. When the data is null the
                // comparison is false, so the unit still shows, defaulting to "mV".
                val isOverLoad = mainMeasureData?.first?.trim()?.lowercase() == "over load"
                AutoSizeTextWithPreview(valueText, fontResId = R.font.galbero, color = colorResource(R.color.text_checked), fontSize = 48.sp)
                if (!isOverLoad) {
                    // The unit is aligned to the row's bottom with 4 dp padding so it sits below
                    // the large 48 sp value; it is hidden on overload so no unit follows the
                    // message.
                    AutoSizeTextWithPreview(mainMeasureData?.second ?: "mV", Modifier.align(Alignment.Bottom).padding(bottom = 4.dp), color = colorResource(R.color.text_checked), fontSize = 20.sp)
                }
            }
        }

        Row(Modifier.height(50.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // A null or false flag counts as off and falls through to the main range and rate
            // controls.
            if (secondMeasureState == true) {
                SecondMeasuringDataContent(measureViewModel = measureViewModel, popupViewViewModel = popupViewViewModel)
            } else {
                MainMeasureParamsContent(measureViewModel = measureViewModel, popupViewViewModel = popupViewViewModel)
            }
        }
    }
}

/**
 * Mirrors the main value box but draws in white and reads the second measurement's LiveData. Its
 * tap passes the current enable flag, treating null as false, to toggleSecondMeasureState.
 */
@Composable
private fun SecondMeasuringDataContent(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    val secondMeasureType by measureViewModel.secondMeasureType.observeAsState()
    val secondMeasureData by measureViewModel.secondMeasureData.observeAsState()
    val secondMeasureEnable by measureViewModel.isSecondMeasureEnable.observeAsState()

    Box(Modifier.size(180.dp, 50.dp).border(1.dp, colorResource(R.color.white), RoundedCornerShape(10.dp)), contentAlignment = Alignment.TopStart) {
        MeasureTypeHorizontal(secondMeasureType, popupViewViewModel, colorResource(R.color.white)) { popupViewViewModel.toggleSecondMeasureState(secondMeasureEnable ?: false) }
    }
    Row(Modifier.size(250.dp, 50.dp).border(1.dp, colorResource(R.color.white), RoundedCornerShape(10.dp)), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        val valueText = secondMeasureData?.first ?: "-123.123"
        AutoSizeTextWithPreview(valueText, fontResId = R.font.galbero, color = colorResource(R.color.white), fontSize = 48.sp)
        // Uses the same overload test as the main reading: a trimmed, case-insensitive match on
        // "over load" hides the unit.
        val isOverLoad = secondMeasureData?.first?.trim()?.lowercase() == "over load"
        if (!isOverLoad) {
            AutoSizeTextWithPreview(secondMeasureData?.second ?: "mV", Modifier.align(Alignment.Bottom).padding(bottom = 4.dp), color = colorResource(R.color.white), fontSize = 20.sp)
        }
    }
}

/**
 * Shows up to two 160 dp dropdowns, for range and rate. Each one appears only when its visibility
 * LiveData is exactly true, so a null flag hides it.
 */
@Composable
private fun MainMeasureParamsContent(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    graphDisplayViewModel: GraphDisplayViewModel = viewModel()
) {
    val mainMeasureRangeR by measureViewModel.mainMeasureRange.observeAsState()
    val mainMeasureRateR by measureViewModel.mainMeasureRate.observeAsState()
    // 使用安全默认值，严禁直接后续 !!
    val mainMeasureRange = mainMeasureRangeR?.first ?: R.string.app_name
    // Each range or rate LiveData carries a pair of the selected label resource and the option
    // list; an empty list gives a dropdown with no items.
    val mainMeasureRangeList = mainMeasureRangeR?.second ?: listOf()
    val mainMeasureRate = mainMeasureRateR?.first ?: R.string.app_name
    val mainMeasureRateList = mainMeasureRateR?.second ?: listOf()
    val mainMeasureRangeVisible by measureViewModel.mainMeasureRangeVisible.observeAsState()
    val mainMeasureRateVisible by measureViewModel.mainMeasureRateVisible.observeAsState()
    val measureRangeState by popupViewViewModel.measureRangeState.observeAsState()
    val measureRateState by popupViewViewModel.measureRateState.observeAsState()
    Row(Modifier.height(50.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        if (mainMeasureRangeVisible == true) {
            Box(Modifier.width(160.dp), contentAlignment = Alignment.TopStart) {
                // Expansion follows measureRangeState, with null meaning closed. Picking an item
                // closes the menu first. It then reads the current range from
                // graphDisplayViewModel's data source, not from measureViewModel, and clears trend
                // points if that value is null or differs from the pick. Re-picking the same range
                // keeps the points. The set result from API goes to ToastUtil.getErrorMsg.
                ButtonWithDropdownMenu(
                    mainMeasureRange,
                    mainMeasureRangeList,
                    measureRangeState ?: false,
                    onClick = { popupViewViewModel.toggleMeasureRangeState() },
                    onItemClick = { it: Mapping ->
                        popupViewViewModel.toggleMeasureRangeState()
                        val currentRange = graphDisplayViewModel.measureDataSource.mainMeasureRange.value
                        if (currentRange == null || currentRange != it.value) graphDisplayViewModel.trendClearPoints()
                        ToastUtil.getErrorMsg(API.measureRangeSet(it.value))
                    },
                    onDismissRequest = { popupViewViewModel.toggleMeasureRangeState() }
                )
            }
        }
        // The rate dropdown follows the same order as the range one: close the menu, clear trend
        // points on a null or changed rate, then send the rate through API and pass the result to
        // ToastUtil.
        if (mainMeasureRateVisible == true) {
            Box(Modifier.width(160.dp), contentAlignment = Alignment.TopStart) {
                ButtonWithDropdownMenu(
                    mainMeasureRate,
                    mainMeasureRateList,
                    measureRateState ?: false,
                    onClick = { popupViewViewModel.toggleMeasureRateState() },
                    onItemClick = { it: Mapping ->
                        popupViewViewModel.toggleMeasureRateState()
                        val currentRate = graphDisplayViewModel.measureDataSource.mainMeasureRate.value
                        if (currentRate == null || currentRate != it.value) graphDisplayViewModel.trendClearPoints()
                        ToastUtil.getErrorMsg(API.measureRateSet(it.value))
                    },
                    onDismissRequest = { popupViewViewModel.toggleMeasureRateState() }
                )
            }
        }
    }
}

/**
 * Previews the second-measurement layout, with a DCI main type and no readings, so the placeholder
 * value and the "mV" unit appear.
 */
@Preview(showBackground = true, backgroundColor = 0xff000000L)
@Composable
fun MSMeasureBarContentPreview() {
    val dataSource = MeasureDataSource().apply {
        mainMeasureType.value = MeasureTypeEnum.TYPE_DCI.value1
    }
    // Builds MeasureViewModel directly around a fake application and the prepared data source,
    // because viewModel() has no owner in a preview.
    val measureViewModel: MeasureViewModel = MeasureViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current), dataSource
    )
    val menuViewModel: MenuViewModel = fakeMenuViewModel()
    // Setting the flag before MSMeasureBarContent runs means the first composition already shows
    // SecondMeasuringDataContent.
    menuViewModel.dataSource.secondMeasureState.value = true
    val popUpViewViewModel: PopupViewViewModel = PopupViewViewModel(PopupViewDataSource())
    MSMeasureBarContent(measureViewModel, menuViewModel, popUpViewViewModel)
}

/**
 * Previews the main range and rate layout, with the 100 V range and medium rate preset so both
 * dropdown labels resolve from the enums' first values.
 */
@Preview(showBackground = true, backgroundColor = 0xff000000L)
@Composable
fun MSMeasureBarContentSecondFalsePreview() {
    val dataSource = MeasureDataSource().apply {
        mainMeasureType.value = MeasureTypeEnum.TYPE_DCI.value1
        mainMeasureRange.value = VoltageRangeEnum.VOLTAGE_100V.value1
        mainMeasureRate.value = RateEnum.E_Medium.value1
    }
    val measureViewModel: MeasureViewModel = MeasureViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current), dataSource
    )
    MenuDataSource().secondMeasureState.value = false
    val menuViewModel: MenuViewModel = fakeMenuViewModel()
    val popUpViewViewModel: PopupViewViewModel = PopupViewViewModel(PopupViewDataSource())
    MSMeasureBarContent(measureViewModel, menuViewModel, popUpViewViewModel)
}
