/*
 * Shows popup dialogs only while isShow is true, each as a full-window tap layer around an inner
 * column. Taps on the outer layer report dismissal through queryData(false), while the inner
 * column consumes taps so touches inside never reach it. ComposeDialog and ComposeHelpDialog draw
 * a fixed-size dark, centered panel with a title bar and a close image that also calls
 * queryData(false). ComposeFullScreenDialog gives a plain black surface instead. The caller owns
 * visibility: none of these hide themselves, they only request it through queryData, so the caller
 * must set isShow to false in response.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import kotlin.math.roundToInt

/**
 * Draggable dialog whose offset lives here, while visibility comes from the caller. The popup
 * takes focus only when both the view model's focus mode and canFocus are true. dismissOnBackPress
 * gates only the outside-tap handler; the Popup's onDismissRequest calls queryData(false) whatever
 * its value.
 */
@Composable
fun ComposeDialog(
    model: PanelKeyViewModel = viewModel(),
    title: String,
    width: Dp,
    height: Dp,
    isShow: Boolean,
    dismissOnBackPress: Boolean = true,
    canFocus: Boolean = false,
    queryData: (visibility: Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    // Drag offset in pixels, kept across recompositions and applied to the panel through the
    // offset modifier.
    val offsetXY = remember { mutableStateOf(Offset.Zero) }

    // Starts as false, so the popup is not focusable until the LiveData delivers true.
    val focusState = model.isFocusMode.observeAsState(false)

    // Keyed on isShow, so it runs on first composition and on every show or hide; a panel dragged
    // 40px right reopens centered.
    LaunchedEffect(isShow){
        offsetXY.value = Offset.Zero
    }

    // When false nothing below is composed, so the Popup leaves the window.
    if (isShow) {
        // Dismiss requests coming from the Popup itself only report false; the popup stays until
        // the caller passes isShow = false.
        Popup(
            onDismissRequest = {
                queryData(false)
            },
            properties = PopupProperties(focusable = focusState.value && canFocus), // true ->后续旋钮均为弹窗响应
        ) {
            Box(
                modifier = Modifier
                    .pointerInput(Unit) { // 透明部分触摸事件消费
                        // Reached only by taps outside the panel, because the panel consumes its
                        // own. Resetting the offset here makes the next show start centered.
                        detectTapGestures {
                            if (dismissOnBackPress) {
                                offsetXY.value = Offset.Zero
                                queryData(false)
                            }
                        }
                    }
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                Column(
                    modifier = Modifier
                        .offset {
                            // Float pixels are rounded to whole pixels, e.g. (12.6, -3.4) becomes
                            // (13, -3).
                            IntOffset(offsetXY.value.x.roundToInt(), offsetXY.value.y.roundToInt())
                        }
                        .pointerInput(Unit) { // 消费对话框中的拖动,支持拖动对话框
                            // Deltas accumulate, so two moves of (10, 5) and (-4, 2) leave the
                            // offset at (6, 7). Consuming each change keeps the outer tap detector
                            // from treating the drag's release as a tap.
                            detectDragGestures { change, dragAmount ->
                                change.consume()
                                offsetXY.value += dragAmount
                            }
                        }
                        .pointerInput(Unit) { // 消费对话框上的点击事件
                            // An empty handler still consumes presses inside the panel, so the
                            // outer Box never sees them as outside taps.
                            detectTapGestures { }
                        }
                        .size(width = width, height = height)
                        .background(Color.Black.copy(0.9f))
                        .clip(RoundedCornerShape(5.dp))
                        .alpha(0.9f)
                        .border(2.dp, Color.White)
                        .align(Alignment.Center)
                ) {
                    // Title bar 32dp high; SpaceBetween pins the title to the left and the close
                    // image to the right.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .background(Color(0xFF464646)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The fixed 32dp height with centered wrapping keeps the title vertically
                        // centered in the bar.
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .height(32.dp)
                                .wrapContentHeight(Alignment.CenterVertically),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Closing here does not reset offsetXY directly; the LaunchedEffect does
                        // that once the caller flips isShow.
                        Image(
                            modifier = Modifier
                                .padding(top = 4.dp, end = 4.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    queryData(false)
                                },
                            painter = painterResource(id = R.drawable.ic_pop_close),
                            contentDescription = "close"
                        )
                    }
                    // Caller content is drawn under the title bar, inside the fixed-size panel.
                    Box {
                        content()
                    }
                }
            }
        }
    }
}

@Composable
@Preview
fun ComposeDialogPreview() {
    // Local state wired to queryData, so tapping close or outside hides the preview dialog.
    val show = remember { mutableStateOf(true) }
    ComposeDialog(
        title = "AC Voltage",
        width = 370.dp,
        height = 250.dp,
        isShow = show.value,
        queryData = { show.value = it },
    ){}
}

/**
 * Same panel as ComposeDialog but without dragging or focus handling. Outside taps always dismiss
 * it, and the popup uses default properties.
 */
@Composable
fun ComposeHelpDialog(
    title: String,
    width: Dp,
    height: Dp,
    isShow: Boolean,
    model: PanelKeyViewModel = viewModel(),
    queryData: (visibility: Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    val offsetXY = remember { mutableStateOf(Offset.Zero) }
    // As above, the popup exists only while isShow is true.
    if (isShow) {
        Popup(
            onDismissRequest = { queryData(false) },
            properties = PopupProperties()
        ) {
            Box(
                modifier = Modifier
                    .pointerInput(Unit) { // 透明部分触摸事件消费
                        // No flag guards this, so any tap outside the panel requests dismissal.
                        detectTapGestures {
                            queryData(false)
                        }
                    }
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                Column(
                    modifier = Modifier
                        .pointerInput(Unit) { // 消费对话框上的点击事件
                            // Consumes taps inside the panel so they do not close the dialog.
                            detectTapGestures { }
                        }
                        .size(width = width, height = height)
                        .background(Color.Black.copy(0.9f))
                        .clip(RoundedCornerShape(5.dp))
                        .alpha(0.9f)
                        .border(2.dp, Color.White)
                        .align(Alignment.Center)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .background(Color(0xFF464646)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .height(32.dp)
                                .wrapContentHeight(Alignment.CenterVertically),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The close image asks the caller to hide the dialog; nothing is hidden
                        // locally.
                        Image(
                            modifier = Modifier
                                .padding(top = 4.dp, end = 4.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    queryData(false)
                                },
                            painter = painterResource(id = R.drawable.ic_pop_close),
                            contentDescription = "close"
                        )
                    }
                    Box {
                        content() // 渲染传入的 Compose 组件
                    }
                }
            }
        }
    }
}

/**
 * Full-window variant with no size, title bar or close image; visibility again stays with the
 * caller.
 */
@Composable
fun ComposeFullScreenDialog(
    isShow: Boolean,
    queryData: (visibility: Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    if (isShow) {

        // Default properties, so dismissal arrives through onDismissRequest as false.
        Popup(
            onDismissRequest = { queryData(false) },
            properties = PopupProperties()
        ) {
            Box(
                modifier = Modifier
                    .pointerInput(Unit) { // 透明部分触摸事件消费
                        detectTapGestures {
                            queryData(false)
                        }
                    }
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                // The column fills the whole Box and swallows taps, so the outer tap handler has
                // no exposed area. Closing therefore comes through onDismissRequest or through
                // whatever the content does.
                Column(
                    modifier = Modifier
                        .pointerInput(Unit) { // 消费对话框上的点击事件
                            detectTapGestures { }
                        }
                        .background(Color.Black)
                        .fillMaxSize()
                        .align(Alignment.Center)
                ) {
                    // Content is placed at the top start of the black full-size column.
                    Box(
                    ) {
                        content() // 渲染传入的 Compose 组件
                    }
                }
            }
        }
    }
}
