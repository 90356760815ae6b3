/*
 * Builds a touch-screen test page: a frame of bordered 48 by 45 dp boxes (three rows of 21 and
 * three columns of 13), an exit button, and an overlay that draws the user's drag strokes. While
 * it composes the grid, UtilityTouchScreenTest appends a rectangle for each box to
 * touchScreenBoxAreas. Each box's laid-out rectangle, in pixels, goes to DrawLineOnSwipe, which
 * keeps only the drag points that checkPositionIsInBoxArea places inside some rectangle. Each box
 * also compares a scroll value with its window position and writes one shared flag that colours the boxes green or
 * white. DrawLineAndChangeColorOnOverlap repeats that flag check for a single vertical line and
 * one full-size box.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.view.ComposeTextButton

/**
 * Height of the exit button; its width is given inline as 134.dp.
 */
private val rowHeight2 = 40.dp
private val horizontalPadding2: Dp = 15.dp

/**
 * Stacks two full-size grid layers, the drag overlay and an exit button, and closes itself through
 * popupViewViewModel.toggleUtilityTouchScreenState. The overlay receives only the boxes' laid-out
 * rectangles, measured in pixels from the page's top-left corner.
 */
@Composable
fun UtilityTouchScreenTest(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel()
) {

    // Holds one single-item list per box. It is filled during composition from fixed numbers, not
    // from measured positions, and each composition appends the whole set again. The overlay does
    // not read it: it gets boxAreaBounds.
    val touchScreenBoxAreas: MutableState<MutableList<List<BoxArea>>> = remember { mutableStateOf(mutableListOf()) }
    // One slot per box (3 × 21 + 3 × 13), filled from its measured position in pixels.
    val boxAreaBounds = remember { MutableList(102) { emptyList<BoxArea>() } }
    val frameCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }

    utilityViewModel.touchScreenBoxAreas.observeAsState()

    // Every box's overlap test reads this value as the horizontal position it compares against the
    // box edges.
    val scrollState = rememberScrollState()
    // All boxes share this one flag. Each box sets it from its own test and every box reads it for
    // its background, so the whole grid shows one colour, decided by the last box that changed it.
    val isOverlap = remember {
        mutableStateOf(false)
    }

    rememberCoroutineScope()
    // Children are drawn in order: the rows, the side columns, the drag overlay, then the exit
    // button, so the button sits above the overlay.
    Box(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { frameCoordinates.value = it },
        contentAlignment = Alignment.TopStart
    ) {
        //上
        Box(
            Modifier
                .padding(start = 3.dp, top = 2.5.dp, end = 3.dp, bottom = 2.5.dp)
                .fillMaxSize()
            ,contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween pins the first row to the top and the last row to the bottom, with the
            // middle row centred between them.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                //第一行
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Draws 21 boxes for i = 0..20; the Center arrangement keeps the row centred
                    // when the screen is wider than 21 × 48 dp.
                    for (i in 0..20) {
                        Box(
                            modifier = Modifier
                                .size(48.dp, 45.dp)
                                .border(1.dp, Color.Black)
                                .onGloballyPositioned { coordinates ->
                                    val positionInWindow = coordinates.positionInWindow()
                                    // Widens the box 5 units to the left, since 5.dp.value is the
                                    // plain number 5. For a box at window x = 100 with width 48,
                                    // the test passes for values 95 through 148.
                                    val leftEdge = positionInWindow.x - 5.dp.value
                                    val rightEdge = positionInWindow.x + coordinates.size.width

                                    val overlap = scrollState.value.toFloat() in leftEdge..rightEdge
                                    // Writing only on a change skips a state write on every layout
                                    // pass, and with it a redraw of every box that reads the flag.
                                    if (isOverlap.value != overlap) {
                                        isOverlap.value = overlap
                                    }
                                    recordBoxArea(boxAreaBounds, i, frameCoordinates.value, coordinates)
                                }
                                .background(if (isOverlap.value) Color.Green else Color.White)
                        )
                        // The first pair of numbers is row 0: 2.5 to 47.5, one 45-unit height
                        // after a 2.5 margin. The second pair steps 48 per column from 3.0, so i =
                        // 3 gives 147.0 to 195.0. The last argument is false for every box.
                        touchScreenBoxAreas.value.add(
                            listOf(
                                BoxArea(
                                    2.5+0*45.0, 2.5+1*45.0, 3.0+i*48.0,3.0+(i+1)*48.0, false
                                )
                            )
                        )
                    }
                }
                //第七行
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Builds the same 21 boxes; only the vertical alignment and the row index in
                    // the rectangles differ from the first row.
                    for (i in 0..20) {
                        Box(
                            modifier = Modifier
                                .size(48.dp, 45.dp)
                                .border(1.dp, Color.Black)
                                .onGloballyPositioned { coordinates ->
                                    val positionInWindow = coordinates.positionInWindow()
                                    val leftEdge = positionInWindow.x - 5.dp.value
                                    val rightEdge = positionInWindow.x + coordinates.size.width

                                    val overlap = scrollState.value.toFloat() in leftEdge..rightEdge
                                    if (isOverlap.value != overlap) {
                                        isOverlap.value = overlap
                                    }
                                    recordBoxArea(boxAreaBounds, 21 + i, frameCoordinates.value, coordinates)
                                }
                                .background(if (isOverlap.value) Color.Green else Color.White)
                        )
                        // Row index 6: 2.5 + 6 × 45 gives 272.5 to 317.5, with the same column
                        // steps as the first row.
                        touchScreenBoxAreas.value.add(
                            listOf(
                                BoxArea(
                                    2.5+6*45.0, 2.5+7*45.0, 3.0+i*48.0,3.0+(i+1)*48.0, false
                                )
                            )
                        )
                    }
                }
                //第十三行
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Builds the same 21 boxes, aligned to the bottom.
                    for (i in 0..20) {
                        Box(
                            modifier = Modifier
                                .size(48.dp, 45.dp)
                                .border(1.dp, Color.Black)
                                .onGloballyPositioned { coordinates ->
                                    val positionInWindow = coordinates.positionInWindow()
                                    val leftEdge = positionInWindow.x - 5.dp.value
                                    val rightEdge = positionInWindow.x + coordinates.size.width

                                    val overlap = scrollState.value.toFloat() in leftEdge..rightEdge
                                    if (isOverlap.value != overlap) {
                                        isOverlap.value = overlap
                                    }
                                    recordBoxArea(boxAreaBounds, 42 + i, frameCoordinates.value, coordinates)
                                }
                                .background(if (isOverlap.value) Color.Green else Color.White)
                        )
                        // Row index 12: 542.5 to 587.5, the last of 13 row slots at 45 units each.
                        touchScreenBoxAreas.value.add(
                            listOf(
                                BoxArea(
                                    2.5+12*45.0, 2.5+13*45.0, 3.0+i*48.0,3.0+(i+1)*48.0, false
                                )
                            )
                        )
                    }
                }
            }
        }



        //左中右
        Box(
            Modifier
                .padding(start = 3.dp, top = 2.5.dp, end = 3.dp, bottom = 2.5.dp)
                .fillMaxSize()
            ,contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween puts the left column at the start, the right column at the end and the
            // middle column between them.
            Row (
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ){
                //左
                Column(
                    modifier = Modifier
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Draws 13 boxes for i = 0..12, matching the 13 row slots used by the row
                    // rectangles.
                    for(i in 0..12){
                        Box(
                            modifier = Modifier
                                .size(48.dp, 45.dp)
                                .border(1.dp, Color.Black)
                                .onGloballyPositioned { coordinates ->
                                    val positionInWindow = coordinates.positionInWindow()
                                    val leftEdge = positionInWindow.x - 5.dp.value
                                    val rightEdge = positionInWindow.x + coordinates.size.width

                                    val overlap = scrollState.value.toFloat() in leftEdge..rightEdge
                                    if (isOverlap.value != overlap) {
                                        isOverlap.value = overlap
                                    }
                                    recordBoxArea(boxAreaBounds, 63 + i, frameCoordinates.value, coordinates)
                                }
                                .background(if (isOverlap.value) Color.Green else Color.White))
                        // The vertical span steps by row as 2.5 + i × 45, while the horizontal
                        // span stays fixed at column 0, 3.0 to 51.0. For example, i = 12 gives
                        // 542.5 to 587.5, the same as the first bottom-row rectangle.
                        touchScreenBoxAreas.value.add(
                            listOf(
                                BoxArea(
                                    2.5+i*45.0, 2.5+(1+i)*45.0,3.0,51.0, false
                                )
                            )
                        )
                    }
                }
                //中
                Column(
                    modifier = Modifier
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Builds the same 13 boxes, centred horizontally.
                    for(i in 0..12){
                        Box(
                            modifier = Modifier
                                .size(48.dp, 45.dp)
                                .border(1.dp, Color.Black)
                                .onGloballyPositioned { coordinates ->
                                    val positionInWindow = coordinates.positionInWindow()
                                    val leftEdge = positionInWindow.x - 5.dp.value
                                    val rightEdge = positionInWindow.x + coordinates.size.width

                                    val overlap = scrollState.value.toFloat() in leftEdge..rightEdge
                                    if (isOverlap.value != overlap) {
                                        isOverlap.value = overlap
                                    }
                                    recordBoxArea(boxAreaBounds, 76 + i, frameCoordinates.value, coordinates)
                                }
                                .background(if (isOverlap.value) Color.Green else Color.White))
                        // Column index 10 of 0..20: 3 + 480 gives 483.0 to 531.0, the centre of
                        // the 21 columns.
                        touchScreenBoxAreas.value.add(
                            listOf(
                                BoxArea(
                                    2.5+i*45.0, 2.5+(1+i)*45.0,3.0+10*48.0,3.0+11*48.0, false
                                )
                            )
                        )
                    }
                }
                //右
                Column(
                    modifier = Modifier
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    // Builds the same 13 boxes, aligned to the end.
                    for(i in 0..12){
                        Box(
                            modifier = Modifier
                                .size(48.dp, 45.dp)
                                .border(1.dp, Color.Black)
                                .onGloballyPositioned { coordinates ->
                                    val positionInWindow = coordinates.positionInWindow()
                                    val leftEdge = positionInWindow.x - 5.dp.value
                                    val rightEdge = positionInWindow.x + coordinates.size.width

                                    val overlap = scrollState.value.toFloat() in leftEdge..rightEdge
                                    if (isOverlap.value != overlap) {
                                        isOverlap.value = overlap
                                    }
                                    recordBoxArea(boxAreaBounds, 89 + i, frameCoordinates.value, coordinates)
                                }
                                .background(if (isOverlap.value) Color.Green else Color.White))
                        // Column index 20: 963.0 to 1011.0, the last of the 21 columns.
                        touchScreenBoxAreas.value.add(
                            listOf(
                                BoxArea(
                                    2.5+i*45.0, 2.5+(1+i)*45.0,3.0+20*48.0,3.0+21*48.0, false
                                )
                            )
                        )
                    }
                }
            }
        }
        //画线
        DrawLineOnSwipe(boxAreaBounds)
        //退出按钮

        Box(modifier = Modifier
            .padding(start = 50.dp, top = 500.dp)
            .fillMaxSize()
            ,contentAlignment = Alignment.TopStart
        ){
            // The surrounding padding places the button 50 dp in and 500 dp down from the top-left
            // corner.
            ComposeTextButton(
                R.string.text_string_self_check_keyboard_exit,
                134.dp,
                rowHeight2
            ) {
                // Tapping the button closes the page through the popup view model's toggle.
                popupViewViewModel.toggleUtilityTouchScreenState()
            }
        }

    }



}


/**
 * Collects drag strokes and draws them in black, 3 px wide. A stroke starts with the touch-down
 * point and grows with each drag position that lies in some rectangle of boxes. It is kept in
 * lines when the drag ends and dropped if the drag is cancelled. The canvas draws both the kept
 * strokes and the one in progress.
 */
@Composable
fun DrawLineOnSwipe(boxes:List<List<BoxArea>>) {
    // Adding to this list does not notify Compose. A finished stroke still appears because
    // clearing currentLine on drag end is a state change, which redraws the canvas that reads this
    // list.
    val lines = remember { mutableStateOf(mutableListOf<List<Offset>>()) }
    // The list is replaced, never mutated: currentLine + position builds a new list. Each change
    // is therefore a state write that redraws the canvas.
    var currentLine by remember { mutableStateOf<List<Offset>>(emptyList()) }
    // Shifts the canvas right by this value in pixels; at its initial value 0, strokes are drawn
    // exactly where they were touched.
    val scrollState = rememberScrollState()

    val isOverlap = remember {
        mutableStateOf(false)
    }


    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // pointerInput(Unit) starts this gesture loop once and keeps the boxes list from
                // the first composition. Because the caller passes the same list object each time,
                // later appends are still seen. The touch-down point starts a stroke without the
                // rectangle check.
                detectDragGestures(
                    onDragStart = { offset ->
                        currentLine = listOf(offset)
                    },
                    onDragEnd = {
                        lines.value.add(currentLine)
                        currentLine = emptyList()
                    },
                    onDragCancel = {
                        currentLine = emptyList()
                    },
                    onDrag = { change, _ ->
                        // 只记录落在方块区域内的触点
                        if (checkPositionIsInBoxArea(change.position, boxes)) {
                            // A point outside every rectangle is skipped without ending the
                            // stroke. So a drag that leaves and re-enters the frame joins the two
                            // ends with a straight segment.
                            currentLine = currentLine + change.position
                        }
                    }
                )
            }
            ,contentAlignment = Alignment.TopStart
    ) {
        // 画布区域用于绘制线条
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(scrollState.value, 0) }
        ) {
            // 绘制所有已保存的线条
            lines.value.forEach { line ->
                for (i in 1 until line.size) {
                    // A stroke of n points draws n − 1 segments, so a one-point stroke draws
                    // nothing.
                    drawLine(
                        color = Color.Black,
                        start = line[i - 1],
                        end = line[i],
                        strokeWidth = 3f
                    )
                }
            }

            // 绘制当前滑动的线条
            if (currentLine.isNotEmpty()) {
                for (i in 1 until currentLine.size) {
                    drawLine(
                        color = Color.Black,
                        start = currentLine[i - 1],
                        end = currentLine[i],
                        strokeWidth = 3f,
                    )
                }
            }
        }
    }
}
/**
 * Returns true when offset lies in at least one rectangle, edges included, so a point exactly on a
 * right edge counts as inside; an empty list gives false.
 */
fun checkPositionIsInBoxArea(offset: Offset, boxAreas: List<List<BoxArea>>):Boolean {
    var isInBoxArea = false
        // 遍历boxAreas来检查当前坐标是否落在boxArea内
        for (row in boxAreas) {
            // Every rectangle is visited even after a match, so the cost grows with the list,
            // including any repeated entries.
            for (boxArea in row) {
                // 检查坐标是否在boxArea的范围内
                if (offset.x >= boxArea.left && offset.x <= boxArea.right &&
                    offset.y >= boxArea.top && offset.y <= boxArea.bottom) {
                    isInBoxArea = true
                }
            }
        }
    return isInBoxArea
}

/**
 * Stores the box's rectangle at index, in pixels from the frame's top-left corner.
 */
private fun recordBoxArea(areas: MutableList<List<BoxArea>>, index: Int, frame: LayoutCoordinates?, box: LayoutCoordinates) {
    val origin = frame?.localPositionOf(box, Offset.Zero) ?: return
    areas[index] = listOf(
        BoxArea(
            origin.y.toDouble(), (origin.y + box.size.height).toDouble(),
            origin.x.toDouble(), (origin.x + box.size.width).toDouble(), false
        )
    )
}

/*
*判断线的坐标是否与区域重合
*/
@Composable
fun DrawLineAndChangeColorOnOverlap(
    boxes: List<List<BoxArea>>
) {


    // The line and the box read the same scroll value: the canvas is shifted right by it, and the
    // box compares it with its own window position.
    val scrollState = rememberScrollState()
    val isOverlap = remember {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 绘制线
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(scrollState.value, 0) }.size(5.dp,200.dp)
        ) {
            // Draws a vertical line along the canvas's left edge over its full height, red while
            // the flag is set and grey otherwise, with the default stroke width.
            drawLine(color = if (isOverlap.value) Color.Red else Color.Gray, start = Offset(0f,0f), end = Offset(0f,size.height))
        }

        // Uses the same 5-unit left margin as the grid boxes. At window x = 0 with width 1080, the
        // test passes for values -5 through 1080.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { coordinates ->
                    val positionInWindow = coordinates.positionInWindow()
                    val leftEdge = positionInWindow.x - 5.dp.value
                    val rightEdge = positionInWindow.x + coordinates.size.width

                    val overlap = scrollState.value.toFloat() in leftEdge..rightEdge
                    if (isOverlap.value != overlap) {
                        isOverlap.value = overlap
                    }
                }
                .background(if (isOverlap.value) Color.Green else Color.White)
        )


    }
}
