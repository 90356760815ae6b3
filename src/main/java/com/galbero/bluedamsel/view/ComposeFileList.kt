/*
 * Renders a file table as a lazy list: a sticky header row of column titles, then one row per
 * FileItem. The same column widths go to the header and to every row, so the cells line up. Each
 * row reads its checked state from the item's isSelected LiveData and reports checkbox taps and
 * row taps through two separate callbacks. The list is overlaid with a drawn scrollbar whose knob
 * size and position are computed from listRowHeight, so that constant ties row layout to scrollbar
 * geometry. A simpler fading scrollbar modifier and a ten-row preview sit alongside.
 */
package com.galbero.bluedamsel.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.FileItem
import com.galbero.bluedamsel.util.SaveUtil

/**
 * Shared outline colour for every header and row cell, so the 1dp borders form the table grid.
 */
val borderColor = Color(0xff5a5d5e)
/**
 * Height of each data row. The scrollbar modifier also uses it as the assumed length of every list
 * item, so changing it changes both the row layout and the knob's length and position.
 */
private val  listRowHeight = 32.dp

/**
 * The opt-in is needed because stickyHeader is an experimental foundation API. Parameters before
 * fileList mirror LazyColumn's own and are forwarded unchanged. The four column widths default to
 * 46, 230, 110 and 110dp, 496dp in all.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ComposeFileList(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    fileList: List<FileItem>,
    columWidth1: Dp = 46.dp,
    columWidth2: Dp = 230.dp,
    columWidth3: Dp = 110.dp,
    columWidth4: Dp = 110.dp,
    isShowSelectItem: Boolean = true,
    onItemSelect: (FileItem) -> Unit,
    onItemClick: (FileItem) -> Unit,
){

    // After the named modifier the remaining arguments are passed by position, so they must stay
    // in LazyColumn's parameter order. The scrollbar gets the same state the list scrolls with,
    // which is how it reads position and scroll activity.
    LazyColumn(
        modifier = modifier
            .scrollbar(
                state = state,
                horizontal = false,
                thickness = 8.dp,
                knobColor = Color.White,
                trackColor = Color.Gray
            ),
        state,
        contentPadding,
        reverseLayout,
        verticalArrangement,
        horizontalAlignment,
        flingBehavior,
        userScrollEnabled
    ) {
        // The header stays pinned at the top while rows scroll beneath it. It still counts in
        // layoutInfo.totalItemsCount, although it is 24dp tall rather than listRowHeight.
        stickyHeader {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp)
                    .wrapContentHeight()
                    .background(Color(0xff464646)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // An empty bordered cell keeps the header aligned with the rows' checkbox column.
                // When isShowSelectItem is false, header and rows drop that column together.
                if (isShowSelectItem) {
                    Box(
                        modifier = Modifier
                            .width(columWidth1)
                            .fillMaxHeight()
                            .border(1.dp, borderColor),
                    )
                }

                Text(
                    "Name",
                    modifier = Modifier
                        .width(columWidth2)
                        .border(1.dp, borderColor),
                    color = colorResource(id = R.color.white),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    "Size",

                    modifier = Modifier
                        .width(columWidth3)
                        .border(1.dp, borderColor),
                    color = colorResource(id = R.color.white),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    "Modified Time",
                    modifier = Modifier
                        .width(columWidth4)
                        .border(1.dp, borderColor),
                    color = colorResource(id = R.color.white),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

        }
        // Each FileItem gets one row with the same widths and flag as the header. No key is given,
        // so rows are identified by position.
        items(items = fileList) { item ->
            ComposeFileItem(
                item = item,
                columWidth1 = columWidth1,
                columWidth2 = columWidth2,
                columWidth3 = columWidth3,
                columWidth4 = columWidth4,
                isShowSelectItem = isShowSelectItem,
                onItemSelect = onItemSelect,
                onItemClick = onItemClick,
            )
        }
    }

}

/**
 * Draws one table row. A tap anywhere on the row calls onItemClick, while the checkbox cell calls
 * onItemSelect, so selecting and opening stay distinct actions.
 */
@Composable
fun ComposeFileItem(
    item: FileItem,
    columWidth1: Dp = 46.dp,
    columWidth2: Dp = 230.dp,
    columWidth3: Dp = 110.dp,
    columWidth4: Dp = 110.dp,
    isShowSelectItem: Boolean = true,
    onItemSelect: (FileItem) -> Unit,
    onItemClick: (FileItem) -> Unit,

) {
    // Subscribes to the item's LiveData so the checkbox recomposes when the selection changes
    // elsewhere. Before a value arrives the state is null and is shown as unchecked.
    val state = item.isSelected.observeAsState()
    Row(
        modifier= Modifier
            .height(listRowHeight)
            .clickable {
                onItemClick(item)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (isShowSelectItem) {
            Box(
                modifier = Modifier
                    .width(columWidth1)
                    .height(listRowHeight)
                    .border(1.dp, borderColor),
                contentAlignment = Alignment.TopStart
            ) {
                // The checkbox only receives the current state and a callback. isSelected changes
                // only if the onItemSelect handler updates it.
                ComposeCheckBox(
                    Modifier.fillMaxSize(),
                    state.value?:false,
                    { onItemSelect(item) }
                )
            }
        }

        Text(
            item.fileName,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .width(columWidth2)
                .height(listRowHeight)
                .border(1.dp, borderColor),
            color = colorResource(id = R.color.white),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        // fileSize is a string. Empty yields a blank size; otherwise it must parse as a float,
        // because toFloat throws NumberFormatException on other text, and this runs for
        // directories too. SaveUtil.getUnit turns the number into the displayed text.
        val unit = if (item.fileSize.isNotEmpty()) SaveUtil.getUnit(item.fileSize.toFloat()) else ""


        // Directories always show an empty Size cell, whatever their fileSize.
        Text(
            if (!item.isDir) unit else "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .width(columWidth3)
                .height(listRowHeight)
                .border(1.dp, borderColor),
            color = colorResource(id = R.color.white),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        Text(
            item.modifiedTime,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .width(columWidth4)
                .height(listRowHeight)
                .border(1.dp, borderColor),
            color = colorResource(id = R.color.white),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}


/**
 * Draws a red bar on the right edge that fades in over 150ms while scrolling and out over 500ms
 * afterwards. Each item gets an equal share of the height: with 600px and 30 items each gets 20px,
 * so a first visible index of 6 and 10 visible items place the bar 120px down and make it 200px
 * tall.
 */
@Composable
fun Modifier.simpleVerticalScrollbar(
    state: LazyListState,
    width: Dp = 8.dp
): Modifier {
    val targetAlpha = if (state.isScrollInProgress) 1f else 0f
    val duration = if (state.isScrollInProgress) 150 else 500

    val alpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(durationMillis = duration)
    )

    return drawWithContent {
        drawContent()

        val firstVisibleElementIndex = state.layoutInfo.visibleItemsInfo.firstOrNull()?.index
        // Drawing continues after scrolling stops until alpha reaches zero. A non-null first
        // visible item also means totalItemsCount is at least one, so the division below is never
        // by zero.
        val needDrawScrollbar = state.isScrollInProgress || alpha > 0.0f

        // Draw scrollbar if scrolling or if the animation is still running and lazy column has content
        if (needDrawScrollbar && firstVisibleElementIndex != null) {
            val elementHeight = this.size.height / state.layoutInfo.totalItemsCount
            val scrollbarOffsetY = firstVisibleElementIndex * elementHeight
            val scrollbarHeight =
                state.layoutInfo.visibleItemsInfo.size * elementHeight

            drawRect(
                color = Color.Red,
                topLeft = Offset(this.size.width - width.toPx(), scrollbarOffsetY),
                size = Size(width.toPx(), scrollbarHeight),
                alpha = alpha
            )
        }
    }
}

/**
 * Draws a track and a knob along one edge of the list and fades both with knobAlpha. Knob geometry
 * takes the track length L as h minus twice the padding, and the content length as listRowHeight
 * in px times totalItemsCount.
 */
@Composable
fun Modifier.scrollbar(
    state: LazyListState,
    horizontal: Boolean,
    alignEnd: Boolean = true,
    thickness: Dp = 4.dp,
    fixedKnobRatio: Float? = null,
    knobCornerRadius: Dp = 4.dp,
    trackCornerRadius: Dp = 2.dp,
    knobColor: Color = Color.Black,
    trackColor: Color = Color.White,
    padding: Dp = 0.dp,
    visibleAlpha: Float = 1.0f,
    hiddenAlpha: Float = 0.0f,
    fadeInAnimationDurationMillis: Int = 150,
    fadeOutAnimationDurationMillis: Int = 500,
    fadeOutAnimationDelayMillis: Int = 1000,
): Modifier {
    // Each check throws IllegalStateException during composition when an argument is out of range.
    check(thickness > 0.dp) { "Thickness must be a positive integer." }
    check(fixedKnobRatio == null || fixedKnobRatio < 1) { "A fixed knob ratio must be smaller than 1." }
    check(knobCornerRadius >= 0.dp) { "Knob corner radius must be greater than or equal to 0." }
    check(trackCornerRadius >= 0.dp) { "Track corner radius must be greater than or equal to 0." }
    check(hiddenAlpha <= visibleAlpha) { "Hidden alpha cannot be greater than visible alpha." }
    check(fadeInAnimationDurationMillis >= 0) {
        "Fade in animation duration must be greater than or equal to 0."
    }
    check(fadeOutAnimationDurationMillis >= 0) {
        "Fade out animation duration must be greater than or equal to 0."
    }
    check(fadeOutAnimationDelayMillis >= 0) {
        "Fade out animation delay must be greater than or equal to 0."
    }

    val isScrollInProgress = state.isScrollInProgress
    // Targets switch with scroll activity. While scrolling, alpha moves to visibleAlpha over the
    // fade-in time with no delay. Once scrolling stops, the fade to hiddenAlpha first waits
    // fadeOutAnimationDelayMillis, so with the defaults the bar stays 1000ms and then fades over
    // 500ms.
    val targetAlpha = if (isScrollInProgress) visibleAlpha else hiddenAlpha
    val animationDuration = if (isScrollInProgress) {
        fadeInAnimationDurationMillis
    } else {
        fadeOutAnimationDurationMillis
    }
    val animationDelay = if (isScrollInProgress) {
        0
    } else {
        fadeOutAnimationDelayMillis
    }

    val knobAlpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(
            durationMillis = animationDuration,
            delayMillis = animationDelay,
        ),
    )

    return drawWithContent {
        drawContent()

        val firstVisibleElement = state.layoutInfo.visibleItemsInfo.firstOrNull()
        // A non-null first visible item means totalItemsCount is at least one, so the divisions
        // below never divide by zero.
        val needDrawScrollbar = state.isScrollInProgress || knobAlpha > 0.0f


        if (needDrawScrollbar && firstVisibleElement != null) {
            // h is the list's length along the chosen axis, width for horizontal and height
            // otherwise.
            val h = if (horizontal) size.width else size.height
            val elementSize = listRowHeight.toPx()
            // Knob length follows the share of the track that the visible rows take up
            val scrollbarHeight = (h - padding.toPx() * 2f) * (h - padding.toPx() * 2f) / (elementSize * state.layoutInfo.totalItemsCount)
            // Example: with h 400px, no padding, 80px rows and 20 items, content is 1600px, so the
            // knob is 400 times 400 over 1600, 100px. With first index 5 scrolled 40px into it,
            // the knob starts at (400 plus 40) times 0.25, 110px.
            val scrollbarOffsetY =
                (elementSize * state.firstVisibleItemIndex + state.firstVisibleItemScrollOffset) * ((h - padding.toPx() * 2f) / (elementSize * state.layoutInfo.totalItemsCount)) + padding.toPx()
            // A fixedKnobRatio replaces the computed length with that fraction of the track: 0.2
            // of a 400px track gives an 80px knob. Despite its name, this value is the knob's
            // length on either axis.
            val scrollBarWidth = fixedKnobRatio?.times(h - padding.toPx() * 2f) ?: scrollbarHeight


            // Track placement: horizontal with alignEnd sits on the bottom edge and horizontal
            // without it on the top edge. Vertical with alignEnd sits on the right edge, otherwise
            // on the left. Padding insets the track along its axis only.
            val trackOffset = if (horizontal && alignEnd) {
                Offset(padding.toPx(), size.height - thickness.toPx())
            } else if (horizontal && !alignEnd){
                Offset(padding.toPx(),0f)
            }else if (alignEnd) {

                Offset(size.width - thickness.toPx(), padding.toPx())
            } else {

                Offset(0f,padding.toPx())
            }
            val trackSize = if (horizontal) {
                Size(size.width - padding.toPx() * 2f, thickness.toPx())
            } else {
                Size(thickness.toPx(), size.height - padding.toPx() * 2f)
            }

            // The track is drawn first so the knob paints over it. It uses knobAlpha, so track and
            // knob fade together.
            drawRoundRect(
                color = trackColor,
                topLeft = trackOffset,
                size = trackSize,
                cornerRadius = CornerRadius(trackCornerRadius.toPx(), trackCornerRadius.toPx()),
                alpha = knobAlpha,
            )

            // The knob uses the same edge choice as the track, with the computed offset placed
            // along the scroll axis.
            val knobOffset = if (horizontal && alignEnd) {
                Offset(scrollbarOffsetY, size.height - thickness.toPx())
            } else if (horizontal && !alignEnd){
                Offset(scrollbarOffsetY,0f)
            }else if (alignEnd) {
                Offset(size.width - thickness.toPx(), scrollbarOffsetY)
            } else {
                Offset(0f,scrollbarOffsetY)
            }

            val knobSize = if (horizontal) {
                Size(scrollBarWidth, thickness.toPx())
            } else {
                Size(thickness.toPx(), scrollBarWidth)
            }

            drawRoundRect(
                color = knobColor,
                topLeft = knobOffset,
                size = knobSize,
                cornerRadius = CornerRadius(knobCornerRadius.toPx(), knobCornerRadius.toPx()),
                alpha = knobAlpha,
            )

        }
    }
}

/**
 * Previews ten plain files of size 0.98 inside a 510dp by 184dp box, wide enough for the 496dp of
 * default columns. The trailing empty lambda is onItemClick.
 */
@Preview(name = "ComposeFileList", showBackground = true)
@Composable
fun ComposeListPreview(){
    val list = ArrayList<FileItem>(10)
    for (i in 0..9){
        list.add(FileItem(i,"file$i",false,"0.98","2022-06-16 14:15:16"))
    }
    Box(
        modifier = Modifier
            .size(510.dp, 184.dp),
        contentAlignment = Alignment.TopStart
    ) {

        ComposeFileList(
            modifier = Modifier.fillMaxSize(),

            fileList = list,
            onItemSelect = {

            }
        ) {
            
        }

    }
}
