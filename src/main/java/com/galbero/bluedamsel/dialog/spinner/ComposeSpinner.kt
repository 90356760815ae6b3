/*
 * Builds the Compose dropdown UI for a measuring panel. One picker lays out Triple items in a
 * six-row horizontal grid, and the other lists measure types from an array resource and highlights
 * the current type. Neither picker draws anything unless expanded is true. When open, each covers
 * the full available area with a tap detector that calls queryData(false). Each DownSpinner cell
 * passes its Triple's first and second values to the caller's callbacks. Each measure-type cell
 * writes the chosen type to PanelKeyViewModel and then toggles the popup state in
 * PopupViewViewModel.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.getMeasureTypeEnumFromValue1
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.mainMeasureItemBackground
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper

/**
 * 弹出式下拉列表，当前不绘制任何内容
 * @param onDismissRequest () -> Unit
 * @param modifier Modifier
 * @param offset DpOffset
 * @param properties PopupProperties
 * @param content 列表内容
 */
@Composable
fun ComposeSpinner(onDismissRequest:()->Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit) {

}


/**
 * 下拉列表
 * @param measureViewModel MeasureViewModel
 * @param modifier Modifier
 * @param expanded 是否展开
 * @param onSpinnerItemSelected (Int) -> Unit
 * @param onSpinnerItemValueCallback (Int) -> Unit
 * @param itemList List<Triple<Int, Int, String>>
 * @param queryData (Boolean) -> Unit
 */
@Composable
fun CustomSpinner(
    measureViewModel: MeasureViewModel = viewModel(),
    modifier: Modifier,
    expanded:Boolean = false,//展开参数
    onSpinnerItemSelected : (Int) -> Unit = {},
    onSpinnerItemValueCallback : (Int) -> Unit = {},
    itemList: List<Triple<Int, Int, String>> = emptyList(),
    itemListRes: Int? = null,
    position: Int? = null,
    title: String? = null,
    queryData: (Boolean) -> Unit,
) {
    // This is remembered before the expanded check, so it runs on every composition and keeps its
    // value while the list is collapsed. A tap stores its position here.
    var offsetXY by remember {
        mutableStateOf(Offset.Zero)
    }
    // When collapsed, nothing is emitted at all, not even the full-size tap layer below.
    if(!expanded){
        return
    }
    Box(
        modifier = Modifier
            .pointerInput(Unit) {
                // Because onDoubleTap is non-null, detectTapGestures waits out the double-tap
                // timeout before calling onTap. A single tap therefore reaches queryData(false)
                // slightly later.
                detectTapGestures(
                    onDoubleTap = {},
                    onLongPress = {},
                    onPress = {},
                    onTap = {
                        offsetXY = it
                        queryData(false)
                    }
                )
            }
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        // With six fixed rows, the grid fills each column top to bottom before starting the next.
        // For example, 8 items give a first column of indices 0 to 5 and a second column of 6 and
        // 7.
        LazyHorizontalGrid(
            rows = GridCells.Fixed(6),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            // The list size and the first and last flags are passed down because DownSpinner picks
            // each cell's corner rounding from them.
            itemsIndexed(
                items = itemList
            ) { index, item ->
                DownSpinner(
                    type = item,
                    onSpinnerItemSelected = onSpinnerItemSelected,
                    onSpinnerItemValueCallback = onSpinnerItemValueCallback,
                    borderWidth = 1.dp,
                    borderColor = Color.White,
                    listSize = itemList.size,
                    isFirstIndex = index == 0,
                    isLastIndex = index == itemList.lastIndex
                )
            }
        }
    }


}

/**
 * MeasureTypeSpinner
 *
 * @param expanded 是否展开
 * @param queryData Function1<Boolean, Unit>
 */
@Composable
fun MeasureTypeSpinner(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    expanded:Boolean = false,//展开参数
    queryData: (Boolean) -> Unit,
) {
    val nativeAnim = System.currentTimeMillis()
    LaunchedEffect(key1 = nativeAnim) {
        System.currentTimeMillis()
    }
    //测量类型的列表
    val list = MappingHelper.getList(LocalContext.current, R.array.measure_function_arr)
    var offsetXY by remember {
        mutableStateOf(Offset.Zero)
    }
    // This is observed before the early return, so the LiveData subscription stays active while
    // the picker is collapsed. The current value is then ready as soon as it opens.
    val measureType by measureViewModel.dataSource.mainMeasureType.observeAsState()
    val serializable = measureType ?: Pair(R.drawable.ic_dc_voltage, "DCV")
    if(!expanded){
        return
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .pointerInput(Unit) {
                // Taps on this full-size layer, including the margins around the grid panel, ask
                // the caller to close the picker with queryData(false).
                detectTapGestures(
                    onDoubleTap = {},
                    onLongPress = {},
                    onPress = {},
                    onTap = {
                        offsetXY = it
                        queryData(false)
                    }
                )
            }
    ) {
        // The panel is a fixed 480 by 360 dp box, inset 152 dp from the start and 132 dp from the
        // top. Six fixed rows split its 360 dp height into rows of 60 dp. Clipping before the
        // background keeps the 90 percent opaque black inside the rounded corners.
        LazyHorizontalGrid(
            rows = GridCells.Fixed(6), modifier = Modifier
                .padding(start = 152.dp, top = 132.dp)
                .size(width = 480.dp, height = 360.dp)
                .clip(shape = RoundedCornerShape(10.dp))
                .background(Color.Black.copy(alpha = 0.9f))
        ) {
            // Each array entry becomes one clickable measure-type cell. The same
            // popupViewViewModel is handed down, so a click toggles the popup state this
            // composable was given.
            itemsIndexed(
                items = list
            ) { index, mapping ->
                MeasureTypeSpinner(
                    mapping = mapping,
                    isSelected = measureType == index,
                    clip = RoundedCornerShape(10.dp),
                    popupViewViewModel = popupViewViewModel
                )
            }
        }
    }
}

/**
 * 测量类型列表中的一项
 * @param mapping Mapping//测量类型的项
 * @param isSelected Boolean//是否被选中
 * @param clip RoundedCornerShape//背景的形状
 * @param popupViewViewModel PopupViewViewModel//对Popup显示的控制
 * @param panelKeyViewModel PanelKeyViewModel//接收选中的测量类型
 */
@Composable
fun MeasureTypeSpinner(
    mapping: Mapping,
    isSelected: Boolean,
    clip: RoundedCornerShape,
    popupViewViewModel: PopupViewViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    // A click stores the measure type first and only then toggles the popup. If
    // getMeasureTypeEnumFromValue1 returns null for mapping.value, TYPE_DCV is sent instead.
    Box(
        modifier = Modifier
            .mainMeasureItemBackground(isSelected = isSelected, clip = clip)
            .clickable {
                //需要把测量项的类型传给viewModel
                panelKeyViewModel
                    .setMeasureTypeOrSecondMeasureType(
                        getMeasureTypeEnumFromValue1(
                            mapping.value
                        )
                            ?: MeasureTypeEnum.TYPE_DCV
                    )
                //点击后，切换模态框的显示状态
                popupViewViewModel.toggleMeasureTypeState()
            },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A selected item tints its icon with an RGB(241, 229, 4) yellow. An unselected item
            // draws the icon with no colour filter.
            Image(
                painter = painterResource(id = mapping.picResId),
                contentDescription = "",
                modifier = Modifier
                    .size(width = 40.4.dp, height = 17.5.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = if (isSelected) ColorFilter.tint(
                    Color(red = 241, green = 229, blue = 4)
                )
                else null
            )
            // The label colour follows the same selection rule as the icon tint: yellow when
            // selected, white otherwise.
            Text(
                text = mapping.str,
                modifier = Modifier
                    .padding(start = 15.dp)
                    .align(Alignment.CenterVertically),
                color =
                if (isSelected) Color.Yellow
                else Color.White,
                fontSize = 19.sp
            )
        }
    }
}

/**
 * 下拉列表中的一项，按位置决定边框的圆角
 * @param type Triple<Int, Int, String>
 * @param onSpinnerItemSelected (Int) -> Unit
 * @param onSpinnerItemValueCallback (Int) -> Unit
 * @param borderWidth Dp
 * @param borderColor Color
 * @param listSize Int
 * @param isFirstIndex Boolean
 * @param isLastIndex Boolean
 */
@Composable
fun DownSpinner(
    type: Triple<Int, Int, String>,
    onSpinnerItemSelected: (Int) -> Unit = {},
    onSpinnerItemValueCallback: (Int) -> Unit = {},
    borderWidth: Dp,
    borderColor: Color,
    listSize: Int,
    isFirstIndex: Boolean,
    isLastIndex: Boolean,
) {
    // The shape starts square. The checks below run in order and each match replaces the shape, so
    // a later rule wins over the top-corner rule. For example, a one-item list's only cell is both
    // first and last, and it ends with just its bottom corners rounded.
    var shape = RoundedCornerShape(0.dp)
    if (isFirstIndex) {
        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
    }
    // Six or fewer items fit in one grid column, so only the last item needs rounded bottom
    // corners.
    if (listSize <= 6) {
        if (isLastIndex) {
            shape = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
        }
    } else {
        //超过一列时，按first决定下方的圆角
        if (type.first == 5) {
            // With more than one column, bottom rounding is chosen from type.first rather than the
            // index. Any item whose first is 5 gets rounded bottom corners wherever it sits. For
            // example, with first values 0 to 7, the cell with first 5 is the sixth cell, at the
            // bottom of the first column.
            shape = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
        } else if (isLastIndex && !(type.first == 6 || type.first == 11 || type.first == 16)) {
            // The last item gets rounded bottom corners unless its first is 6, 11 or 16. For
            // example, with first values 0 to 7, the last cell has first 7 and takes this branch.
            shape = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
        } else if (isLastIndex) {
            // A last item whose first is 6, 11 or 16 gets all four corners rounded. For example,
            // first values 0 to 6 leave the cell with first 6 alone at the top of the second
            // column.
            shape = RoundedCornerShape(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }
    // The border is drawn over the black background, and nothing clips that background. The fill
    // therefore stays a full rectangle, and only the outline shows the chosen rounding. Every cell
    // is 190 by 60 dp.
    val mod = Modifier
        .border(
            borderWidth,
            borderColor,
            shape = shape
        )
        .background(Color.Black)
        .width(190.dp)
        .height(60.dp)
    // The click lambda is remembered against the Triple and both callbacks, so a new lambda is
    // built only when one of them changes.
    Box(
        modifier = mod
            .clickable(
                onClick = remember(type, onSpinnerItemSelected,onSpinnerItemValueCallback) {
                {
                    // The selection callback receives the Triple's first value, and then the value
                    // callback receives its second.
                    onSpinnerItemSelected(type.first)
                    onSpinnerItemValueCallback(type.second)
                }
            }),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = type.third,
            color = Color.White,
            fontSize = 19.sp
        )
    }
}

/**
 * Shows an empty box with the same 480 by 360 dp size as the measure-type grid panel.
 */
@Composable
fun TestMeasureTypeSpinner() {
    Box(
        modifier = Modifier.size(width = 480.dp, height = 360.dp)
    ) {
    }
}
