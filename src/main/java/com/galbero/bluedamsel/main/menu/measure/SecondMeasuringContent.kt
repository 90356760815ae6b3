/*
 * Renders the secondary measurement panel in Compose from the LiveData on MeasureViewModel: the
 * second measurement's type, its range and its reading. SecondMeasuringContent fills in defaults
 * where the LiveData has no value yet and records the chosen orientation in the menu view model's
 * data source. It then hands off to a horizontal or a vertical layout. Both layouts share one
 * structure: a tappable type header that asks PopupViewViewModel to toggle the second measurement,
 * the value with its unit, a range label, and a swap button that calls swapMainMSAndSecondMS at
 * most once per second. Two previews render each orientation with fake view models.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.theme.horizontalGradient
import com.galbero.bluedamsel.main.theme.verticalGradientLine
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.util.fakePopupViewViewModel
import com.galbero.bluedamsel.view.AutoSizeTextWithPreview

/**
 * The view model parameters default to the viewModel() instances of the current owner, which is
 * why the previews can pass fakes instead. isRow selects which layout is emitted.
 */
@Composable
fun SecondMeasuringContent(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    isRow: Boolean = true,
) {
    // observeAsState yields null until each LiveData has emitted, so every pair is unpacked with a
    // fallback below.
    val secondMeasureType by measureViewModel.secondMeasureType.observeAsState()
    val secondMeasureRange by measureViewModel.secondMeasureRange.observeAsState()
    val secondMeasureData by measureViewModel.secondMeasureData.observeAsState()

    // The fallbacks are the "DCV" label with the DC voltage icon, an empty value and unit, and the
    // app name string as the range label, so stringResource always receives an existing id before
    // any range arrives.
    val measureType = secondMeasureType?.first ?: "DCV"
    val measureIcon = secondMeasureType?.second ?: R.drawable.ic_dc_voltage
    val measureValue = secondMeasureData?.first ?: ""
    val measureUnit = secondMeasureData?.second ?: ""
    val measureRangeId = secondMeasureRange?.first ?: R.string.app_name
    val measureRangeList = secondMeasureRange?.second ?: emptyList()

    // This is written on every recomposition, before either layout is emitted, so
    // secondMeasureIsRowState in the data source always matches the isRow argument last composed.
    menuViewModel.dataSource.secondMeasureIsRowState.value = isRow
    if (isRow) {
        SecondMeasuringInRow(
            measureType,
            measureIcon,
            measureValue,
            measureUnit,
            measureRangeId,
            measureRangeList,
            measureViewModel,
            popupViewViewModel
        )
    } else {
        SecondMeasuringInColumn(
            measureType,
            measureIcon,
            measureValue,
            measureUnit,
            measureRangeId,
            measureRangeList,
            measureViewModel,
            popupViewViewModel
        )
    }
}

/**
 * The row is split into a fixed 150 dp type area on the left, the value and unit in the middle,
 * and a fixed 180 dp range and swap area on the right. SpaceBetween leaves the middle block
 * whatever width the two fixed areas leave free.
 */
@Composable
private fun SecondMeasuringInRow(
    measureType: String,
    measureIcon: Int,
    measureValue: String,
    measureUnit: String,
    measureRangeId: Int,
    measureRangeList: List<Mapping>,
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
) {
    // The enable flag is observed here so the header's click handler passes the latest value to
    // the toggle.
    val isSecondMeasureEnable by measureViewModel.isSecondMeasureEnable.observeAsState()
    var isExpanded by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0D0D0D), RoundedCornerShape(12.dp)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier
                .width(150.dp)
                .fillMaxHeight()
                .clickable {
                    // A null flag, meaning nothing has been emitted yet, is sent as false. What
                    // the toggle does with that flag is decided inside PopupViewViewModel.
                    popupViewViewModel.toggleSecondMeasureState(isSecondMeasureEnable ?: false)
                }
        ) {
            SecondMeasureType(Pair(measureType, measureIcon))
            // This draws the divider between the type area and the value.
            Box(Modifier.verticalGradientLine(Color.White))
        }
        Row(modifier = Modifier.align(Alignment.CenterVertically)) {
            // The value uses the galbero font at 125 sp, while the unit beside it is 35 sp and
            // aligned to the row's bottom, so it sits low next to the larger digits.
            AutoSizeTextWithPreview(
                text = measureValue,
                modifier = Modifier.align(Alignment.CenterVertically),
                fontResId = R.font.galbero,
                color = Color.White,
                fontSize = 125.sp
            )
            AutoSizeTextWithPreview(
                text = measureUnit,
                modifier = Modifier.align(Alignment.Bottom),
                color = Color.White,
                fontSize = 35.sp
            )
        }
        Box(
            modifier = Modifier
                .width(180.dp)
                .fillMaxHeight()
        ) {
            // Wrapping the divider in a Row keeps it at the top start of the Box, which is the
            // left edge of the range area.
            Row {
                Box(Modifier.verticalGradientLine(Color.White))
            }
            // The range label is centred in a fixed 120 by 42 dp box and kept to one line at 30
            // sp.
            Box(
                modifier = Modifier
                    .size(120.dp, 42.dp)
                    .align(Alignment.Center)
            ) {
                Text(
                    text = stringResource(measureRangeId),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.white),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
            // lastClickTime is remembered per layout instance. Because it starts at 0, the first
            // tap always passes the check. For example, a tap at 5000 ms swaps and stores 5000; a
            // tap at 5600 gives 600 and is dropped; a tap at 6000 gives exactly 1000 and swaps.
            var lastClickTime by remember { mutableStateOf(0L) }
            // The swap button is anchored bottom-end with a border rounded only at top-start and
            // bottom-end. Passing null as the indication means no ripple is drawn on tap.
            Box(
                modifier = Modifier
                    .border(1.dp, Color(0xFF7B888F), RoundedCornerShape(topStart = 12.dp, bottomEnd = 12.dp))
                    .padding(5.dp)
                    .align(Alignment.BottomEnd)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore taps that come within one second of the last swap
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime >= 1000L) {
                            // The timestamp is updated only after a swap goes through, so dropped
                            // taps do not extend the one-second window.
                            measureViewModel.dataSource.swapMainMSAndSecondMS()
                            lastClickTime = currentTimeMillis
                        }
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_sub_area_swap),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * In the column, non-weighted children are measured against the height still remaining. The header
 * takes 22 percent, the value area 64.5 percent of what is left, and the bottom area fills the
 * rest. At 400 dp, ignoring the divider, that gives 88 dp, about 201 dp and about 111 dp.
 */
@Composable
private fun SecondMeasuringInColumn(
    measureType: String,
    measureIcon: Int,
    measureValue: String,
    measureUnit: String,
    measureRangeId: Int,
    measureRangeList: List<Mapping>,
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
) {
    val isSecondMeasureEnable by measureViewModel.isSecondMeasureEnable.observeAsState()
    var isExpanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0D0D0D), RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.22f)
                .clickable {
                    // As in the row layout, a null enable flag is passed to the toggle as false.
                    popupViewViewModel.toggleSecondMeasureState(isSecondMeasureEnable ?: false)
                }
        ) {
            SecondMeasureTypeInColumn(Pair(measureType, measureIcon))
        }
        Box(Modifier.horizontalGradient(Color.White))
        // The unit and the value share this Box. The unit is pinned top-end and raised by a
        // positive baseline shift, and the value is centred and lowered slightly by a negative
        // one, so the unit sits at the value's upper right.
        Box(
            modifier = Modifier
                .fillMaxHeight(0.645f)
                .align(Alignment.CenterHorizontally)
                .padding(top = 5.dp)
        ) {
            AutoSizeTextWithPreview(
                text = measureUnit,
                modifier = Modifier.align(Alignment.TopEnd),
                color = Color.White,
                fontSize = 28.sp,
                style = TextStyle.Default.copy(baselineShift = BaselineShift(0.5f))
            )
            AutoSizeTextWithPreview(
                text = measureValue,
                modifier = Modifier.align(Alignment.Center),
                fontResId = R.font.galbero,
                color = Color.White,
                fontSize = 82.sp,
                style = TextStyle.Default.copy(baselineShift = BaselineShift(-0.1f))
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            // The Row keeps this divider at the top start of the Box, along the top edge of the
            // range area.
            Row {
                Box(Modifier.horizontalGradient(Color.White))
            }
            Box(
                modifier = Modifier
                    .size(120.dp, 42.dp)
                    .align(Alignment.Center)
            ) {
                Text(
                    text = stringResource(measureRangeId),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.white),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
            // This uses the same one-second check as the row layout, but with its own remembered
            // timestamp. Switching orientation removes the other layout from composition and so
            // starts a fresh window.
            var lastClickTime by remember { mutableStateOf(0L) }
            Box(
                modifier = Modifier
                    .border(1.dp, Color(0xFF7B888F), RoundedCornerShape(topStart = 12.dp, bottomEnd = 12.dp))
                    .padding(5.dp)
                    .align(Alignment.BottomEnd)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore taps that come within one second of the last swap
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime >= 1000L) {
                            measureViewModel.dataSource.swapMainMSAndSecondMS()
                            lastClickTime = currentTimeMillis
                        }
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_sub_area_swap),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * In the row header, the 75 by 37 dp icon is stacked over the 37 sp label, both centred. The 0.99
 * width fraction takes about 148.5 dp of the 150 dp area, and the parent Row then places the
 * divider after it.
 */
@Composable
private fun SecondMeasureType(type: Pair<String, Int>) {
    Row(
        modifier = Modifier
            .fillMaxWidth(0.99f)
            .fillMaxHeight()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = type.second),
                contentDescription = "",
                modifier = Modifier
                    .size(75.dp, 37.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Text(
                text = type.first,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colorResource(id = R.color.white),
                fontSize = 37.sp
            )
        }
    }
}

@Composable
private fun SecondMeasureTypeInColumn(type: Pair<String, Int>) {
    // The icon is 55 percent of the header height, and FillHeight scales it to that height, with
    // the width following its aspect ratio. SpaceEvenly spreads the icon and label across the full
    // width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        Image(
            painter = painterResource(id = type.second),
            contentDescription = "",
            modifier = Modifier
                .fillMaxHeight(0.55f)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.FillHeight
        )
        AutoSizeTextWithPreview(
            text = type.first,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White,
            fontSize = 36.sp
        )
    }
}

/**
 * The fake view models are built from the preview's context. isRow is left at its default, so this
 * preview shows the row layout.
 */
@Preview
@Composable
fun SecondMeasuringPreview() {
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val popupViewViewModel = fakePopupViewViewModel()
    val menuViewModel = fakeMenuViewModel()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(1.dp, Color(0xFF7B888F), RoundedCornerShape(12.dp))
    ) {
        SecondMeasuringContent(measureViewModel, popupViewViewModel, menuViewModel)
    }
}

/**
 * This preview uses the same fakes as the row preview but passes isRow = false to show the column
 * layout.
 */
@Preview
@Composable
fun SecondMeasuringInColumnPreview() {
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context)
    val popupViewViewModel = fakePopupViewViewModel()
    val menuViewModel = fakeMenuViewModel()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(1.dp, Color(0xFF7B888F), RoundedCornerShape(12.dp))
    ) {
        SecondMeasuringContent(measureViewModel, popupViewViewModel, menuViewModel, isRow = false)
    }
}
