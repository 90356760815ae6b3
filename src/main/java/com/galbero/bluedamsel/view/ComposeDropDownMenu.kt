/*
 * Draws a dropdown selector: a bordered box showing the current text with an arrow, which opens a
 * popup listing Mapping entries and reports the chosen one through onClick. Selection state is
 * shared through PanelKeyViewModel. Opening the box writes the preselected index to listState1,
 * and each item observes listState1 to know whether it is selected and takes focus when it is.
 * While open, the menu observes listMessageIDbool so the panel key can confirm the selected entry.
 * DropdownMenuNoPaddingVertical hosts the items in a Popup, DropdownMenuContent stacks them in a
 * scrolling column, and calculateTransformOrigin picks the pivot from where the menu sits relative
 * to its anchor.
 */
package com.galbero.bluedamsel.view

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ActivityUtils
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.Mapping

const val InTransitionDuration = 120
const val OutTransitionDuration = 75

/**
 * Tonal elevation given to the menu Surface in DropdownMenuContent.
 */
private val MenuElevation = 3.dp

internal val MenuVerticalMargin = 48.dp

/**
 * Shows text in a fixed width by height box, and tapping it or the focus key opens the menu with
 * the matching entry preselected. Choosing an item calls onClick and closes the menu, while
 * dismissing the popup closes it and calls onCancel. While open, MessageIDutil is published to
 * listMessageID and the list to listOKState. requester lets callers move focus to the box.
 */
@Composable
fun ComposeDropDownMenu(text: String,
                        width: Dp = 140.dp,
                        height: Dp = 40.dp,
                        dropdownList: List<Mapping>,
                        offset: DpOffset = DpOffset(0.dp, 0.dp),
                        onClick: (Mapping) -> Unit,
                        MessageIDutil: Int = 0,
                        requester: FocusRequester = FocusRequester(),
                        panelKeyViewModel: PanelKeyViewModel = viewModel(),
                        onCancel: () -> Unit,) {
    val isSelected = remember { mutableStateOf(text) }
    val lastPressedIndex = remember { mutableStateOf(-1) }
    // Drives both the popup and the panel-key observer registration below; a click or key sets it,
    // and choosing an item or dismissing the popup clears it.
    val expanded = remember { mutableStateOf(false) }
    val counter = remember { mutableStateOf(0) }
    // Shared with clickable so the label turns text_checked while the box is pressed.
    val interactionSources = remember {
        MutableInteractionSource()
    }
    val isPress = interactionSources.collectIsPressedAsState()
    // Confirms the currently selected entry when the panel key reports it. The observer is
    // remembered, so the one registered while open is the one removed on close; it calls the
    // latest onClick.
    val currentOnClick by rememberUpdatedState(onClick)
    val observer = remember { Observer<Int> {
        // The observer ignores the value it receives and reads listMessageIDbool1 instead,
        // clearing it after use, so one raised flag confirms at most once even if LiveData
        // redelivers its latest value when the observer is registered again.
        if(expanded.value && panelKeyViewModel.listMessageIDbool1.value == true) {
            // An empty menu has no entry to confirm.
            panelKeyViewModel.listOKState.value!!.getOrNull(panelKeyViewModel.listState1.value!!)
                ?.let(currentOnClick)

            panelKeyViewModel.listMessageIDbool1.value = false
        }
    } }

    // Runs on every recomposition. While open, removing before observing keeps a single
    // registration of the observer even if the top activity has changed. When closed, the observer
    // is removed so panel-key confirmations stop reaching this menu.
    if (expanded.value) {
        panelKeyViewModel.listMessageIDbool.removeObserver(observer)
        // toList gives a copy, so later changes to the caller's list do not alter what the
        // observer indexes until the next recomposition.
        panelKeyViewModel.listOKState.value = dropdownList.toList()
        panelKeyViewModel.listMessageID.value = MessageIDutil
        panelKeyViewModel.listMessageIDbool.observe(
            ActivityUtils.getTopActivity() as LifecycleOwner,
            observer)
    } else {
        panelKeyViewModel.listMessageIDbool.removeObserver(observer)
    }

    val colorBorder = remember {mutableStateOf(Color(0xFF595757))}
    val colorTextChecked = colorResource(R.color.text_checked)
    val focusManager = LocalFocusManager.current
    // False until the LiveData has a value; it enables focusability of the box and items and makes
    // the popup focusable.
    val isFocusMode = panelKeyViewModel.isFocusMode.observeAsState(false)

    Box(
        modifier = Modifier.size(width, height),
        contentAlignment = Alignment.TopStart
    ) {
        // Starts at 0, so the first click always passes the 1000 ms check below.
        var lastClickTime by remember { mutableStateOf(0L) }

        // Box children stack, so the arrow Row below is drawn on top of this box at its end.
        Box(
            modifier = Modifier
                .focusRequester(requester)
                .onFocusChanged { focusState ->
                    colorBorder.value = if (focusState.isFocused) {
                        colorTextChecked
                    } else {
                        Color(0xFF595757)
                    }
                }
                .onKeyEvent {
                    // Same preselection as a click, but with no debounce and no "D:"/"C:" prefix
                    // rules. Entry 0 is preselected when none matches.
                    panelKeyViewModel.doFocusKeyEvent(
                        event = it,
                        manager = focusManager,
                        onClick = {
                            expanded.value = true
                            panelKeyViewModel.listState1.value = 0
                            for (i in dropdownList.indices) {
                                if (dropdownList[i].str == text)
                                    panelKeyViewModel.listState1.value = i
                            }
                        }
                    )
                }
                .focusable(enabled = isFocusMode.value)
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = arrayOf(
                            0F to Color(0xFF232323),
                            1F to Color(0x00000000),
                        ),
                    )
                )
                .border(
                    width = 1.dp,
                    color = colorBorder.value,
                    shape = RoundedCornerShape(5.dp)
                )
                .clickable(
                    interactionSource = interactionSources,
                    indication = null) {
                    val currentTime = System.currentTimeMillis()
                    // Clicks less than 1000 ms after the last accepted one are dropped: accepted
                    // at 5000 ms, ignored at 5600 ms, accepted again at 6000 ms. Only accepted
                    // clicks move lastClickTime.
                    if ((currentTime - lastClickTime) >= 1000) { // 判断时间间隔
                        expanded.value = true
                        // Preselects the entry whose str equals the shown text; with duplicates
                        // the last match wins. A "D:" prefix forces index 1 and "C:" forces index
                        // 0 over any match. With no match, entry 0 stays selected, not an index
                        // left from another menu.
                        panelKeyViewModel.listState1.value = 0
                        // With an empty list the loop never runs, so the prefix rules do not apply
                        // and index 0 stays. Example: "C:y" with entries a, C:y ends at 0 even
                        // though entry 1 matches, because the C rule runs after the match on every
                        // step.
                        for(i in dropdownList.indices) {
                            if (dropdownList[i].str == text)
                                panelKeyViewModel.listState1.value = i
                            if (text.startsWith("D:")) {
                                panelKeyViewModel.listState1.value = 1
                            }
                            if (text.startsWith("C:")) {
                                panelKeyViewModel.listState1.value = 0
                            }
                        }
                        lastClickTime = currentTime // 更新上一次点击时间
                    }
                }
                ,
            contentAlignment = Alignment.Center) {
            // Kept to one line with an ellipsis, so long text is cut rather than growing the
            // fixed-size box.
            Text(
                modifier = Modifier
                    .padding(end = 15.dp),
                text = text,
                color = if (isPress.value) colorResource(R.color.text_checked) else colorResource(
                    R.color.white
                ),
                fontSize = 18.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
        // Fills the box width and places the arrow icon at the end, centered vertically in a 43 dp
        // band that overlays the box.
        Row (
            modifier = Modifier
                .height(43.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_key_test_icon_bottom),
                contentDescription = "Image",
                modifier = Modifier.padding(start = 10.dp, end = 8.dp)
                    .height(15.dp).width(15.dp).wrapContentHeight(),
            )
        }

        // Dismissing the popup (touch outside or back) closes the menu and calls onCancel;
        // choosing an item only closes it and calls onClick.
        DropdownMenuNoPaddingVertical(expanded = expanded.value, onDismissRequest = {
            expanded.value = false
            onCancel()
        },
            modifier = Modifier
                .width(width)
                .heightIn(
                    max = 240.dp
                )
                .background(colorResource(R.color.black), RoundedCornerShape(5.dp))
                .padding(0.dp),
            offset = offset,
            properties = androidx.compose.ui.window.PopupProperties(
                focusable = isFocusMode.value,
                clippingEnabled = false
            )
        ) {
            // One requester for the whole list, handed only to the selected item so requestFocus
            // lands there.
            val focusRequester = FocusRequester()
            dropdownList.forEachIndexed { index, userText ->
                // Each item computes its own shape; writing one shared state here during
                // composition would recompose the menu without end.
                val shape = if (index == 0)
                    // With a single entry, index 0 is also the last, but the first branch wins, so
                    // only its top corners are rounded.
                    RoundedCornerShape(5.dp, 5.dp, 0.dp, 0.dp)
                else if (index == dropdownList.size - 1)
                    RoundedCornerShape(0.dp, 0.dp, 5.dp, 5.dp)
                else
                    RectangleShape
                val selected = remember { mutableStateOf(false) }
                // Marks this item selected when listState1 equals its index; since indices are
                // distinct, at most one item is selected at a time.
                val listState1Observer = Observer<Int> {
                    selected.value = it == index
                }
                // Registered once while the item is shown and removed when the menu closes.
                DisposableEffect(Unit) {
                    panelKeyViewModel.listState1.observe(ActivityUtils.getTopActivity() as LifecycleOwner, listState1Observer)
                    onDispose { panelKeyViewModel.listState1.removeObserver(listState1Observer) }
                }
                // Only the selected item gets the shared requester. The LaunchedEffect enters
                // composition each time this item becomes selected, so focus follows listState1 as
                // it moves.
                if (selected.value) {
                    LaunchedEffect(Unit) {
                        focusRequester.let { it.requestFocus() }
                    }
                    // A strResId of -1 means there is no resource, and str is shown as is.
                    ComposeDropDownItem(
                        text = if (userText.strResId != -1) stringResource(userText.strResId) else userText.str,
                        shape = shape,
                        onClick = {
                            onClick(userText)
                            expanded.value = false
                        },
                        onCancel = {
                            expanded.value = false
                        },
                        requester = focusRequester,
                        isSelected = selected.value,
                        width = width,
                        panelKeyViewModel = panelKeyViewModel,
                        )
                } else {
                    // Same item without the shared requester; its default FocusRequester is not
                    // asked for focus here.
                    ComposeDropDownItem(
                        text = if (userText.strResId != -1) stringResource(userText.strResId) else userText.str,
                        shape = shape,
                        onClick = {
                            onClick(userText)
                            expanded.value = false
                        },
                        onCancel = {
                            expanded.value = false
                        },
                        isSelected = selected.value,
                        width = width,
                        panelKeyViewModel = panelKeyViewModel,
                    )
                }
            }
        }
    }
}

/**
 * Draws one fixed-size menu row with centered text, and shows that text in text_checked when
 * isSelected. Its border follows the given shape and turns text_checked while the row is focused.
 * Both a click and the key event handed to doFocusKeyEvent run onClick. requester lets the caller
 * focus this row.
 */
@Composable
fun ComposeDropDownItem(
    text: String,
    onClick: () -> Unit,
    onCancel: () -> Unit,
    shape: Shape = RectangleShape,
    width: Dp = 140.dp,
    height: Dp = 40.dp,
    isSelected: Boolean = false
    ,requester: FocusRequester =  FocusRequester(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
){
    val interactionSource = remember { MutableInteractionSource() }
    interactionSource.collectIsPressedAsState()

    val colorBorder = colorResource(R.color.border)
    // 边框颜色
    val borderColor = remember {mutableStateOf(colorBorder)}
    val colorTextChecked = colorResource(R.color.text_checked)
    val focusManager = LocalFocusManager.current
    val isFocusMode = panelKeyViewModel.isFocusMode.observeAsState(false)
    DropdownMenuItem(text = {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        )
    },
        onClick = onClick,
        modifier = Modifier
            .height(height)
            .width(width)
            .onKeyEvent{
                panelKeyViewModel.doFocusKeyEvent(
                    event = it,
                    manager = focusManager,
                    onClick = { onClick() }
                )
            }
            .onFocusChanged { focusState ->
                borderColor.value = if (focusState.isFocused) colorTextChecked else colorBorder
            }
            .run {
                // focusRequester is placed before focusable so requestFocus reaches this row's
                // focus target.
                this.then(Modifier.focusRequester(focusRequester = requester))
            }
            .focusable(enabled = isFocusMode.value)
            .run {
                // Added last with the row's shape, so the first and last rows get rounded outer
                // corners.
                this.then(Modifier.border(width = 1.dp, color = borderColor.value, shape = shape))
            },
        colors = MenuDefaults.itemColors(
            textColor = if (isSelected) colorResource(R.color.text_checked) else colorResource(R.color.white)
        )
        , interactionSource = interactionSource
    )
}

/**
 * Shows content in a Popup positioned by DropdownMenuPositionProvider with the given offset. The
 * popup stays composed while expanded or while the transition state still reads open. The
 * provider's callback passes the anchor and menu bounds to calculateTransformOrigin. It stores the
 * result for DropdownMenuContent's graphics layer.
 */
@Composable
fun DropdownMenuNoPaddingVertical(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = false),
    content: @Composable ColumnScope.() -> Unit
) {

    val expandedStates = remember { MutableTransitionState(false) }
    // Set on each recomposition so the transition state's target follows expanded.
    expandedStates.targetState = expanded

    // The popup leaves composition only when both the current and target states are false.
    if (expandedStates.currentState || expandedStates.targetState) {

        // Starts centered and is replaced once the position provider reports the bounds.
        val transformOriginState = remember { mutableStateOf(TransformOrigin.Center) }

        val density = LocalDensity.current
        val popupPositionProvider = DropdownMenuPositionProvider(
            offset,
            density
        ) { parentBounds, menuBounds ->
            transformOriginState.value = calculateTransformOrigin(parentBounds, menuBounds)
        }

        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            DropdownMenuContent(
                expandedStates = expandedStates,
                transformOriginState = transformOriginState,
                modifier = modifier,
                content = content
            )
        }
    }
}

/**
 * Wraps the items in a transparent tonal Surface whose graphics layer uses the stored transform
 * origin, and stacks them in a scrolling column. IntrinsicSize.Max widens every item to the widest
 * one. With the caller's 240 dp height cap and 40 dp items, six rows fit and any further rows
 * scroll.
 */
@Composable
fun DropdownMenuContent(
    expandedStates: MutableTransitionState<Boolean>,
    transformOriginState: MutableState<TransformOrigin>,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(
        modifier = Modifier.graphicsLayer {
            // Read inside the layer block, so a new origin updates the layer without recomposing
            // the content.
            transformOrigin = transformOriginState.value
        },
        color = Color.Transparent,
        tonalElevation = MenuElevation,

        ) {

        Column(modifier = modifier
            .width(IntrinsicSize.Max)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content)
    }
}

/**
 * Picks the menu's pivot, as fractions of its width and height, at the center of where menu and
 * anchor overlap on each axis. A menu fully right of or below the anchor pivots at 0, one fully
 * left of or above it pivots at 1, and a zero size gives 0, which avoids dividing by zero.
 * Example: anchor x 100..300 and menu x 100..240 give a center of (100 + 240) / 2 = 170 and a
 * pivotX of (170 - 100) / 140 = 0.5. A menu top of 400 at an anchor bottom of 400 gives a pivotY
 * of 0.
 */
fun calculateTransformOrigin(
    parentBounds: IntRect,
    menuBounds: IntRect
): TransformOrigin {
    val pivotX = when {
        menuBounds.left >= parentBounds.right -> 0f
        menuBounds.right <= parentBounds.left -> 1f
        menuBounds.width == 0 -> 0f
        else -> {
            // The overlap center uses integer division, so an odd sum is rounded down before the
            // fraction is taken.
            val intersectionCenter = (
                    kotlin.math.max(parentBounds.left, menuBounds.left) +
                            kotlin.math.min(parentBounds.right, menuBounds.right)
                    ) / 2
            (intersectionCenter - menuBounds.left).toFloat() / menuBounds.width
        }
    }
    val pivotY = when {
        menuBounds.top >= parentBounds.bottom -> 0f
        menuBounds.bottom <= parentBounds.top -> 1f
        menuBounds.height == 0 -> 0f
        else -> {
            val intersectionCenter = (
                    kotlin.math.max(parentBounds.top, menuBounds.top) +
                            kotlin.math.min(parentBounds.bottom, menuBounds.bottom)
                    ) / 2
            (intersectionCenter - menuBounds.top).toFloat() / menuBounds.height
        }
    }
    return TransformOrigin(pivotX, pivotY)
}
