/*
 * Compose buttons for a panel that is used both by touch and by hardware panel keys. Each widget
 * takes its pressed state from a MutableInteractionSource to tint its icon and label with
 * text_checked. Each also keeps a focus border color that onFocusChanged sets. Focus is only
 * possible while PanelKeyViewModel.isFocusMode is true; that LiveData is observed with false as
 * its starting value. Key events go to doFocusKeyEvent, except in ComposeSwitch, which decodes
 * panel keys itself. Bd_IconButton is the shared clickable container that NavigationButton and
 * BottomButton use, and press state reaches them through the interactionSource they pass in.
 */
package com.galbero.bluedamsel.view

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.main.theme.bottomButtonStyle
import com.galbero.bluedamsel.main.theme.dropDownButtonStyle
import com.galbero.bluedamsel.main.theme.horizontalGradient
import com.galbero.bluedamsel.main.theme.switchLeftBackground
import com.galbero.bluedamsel.main.theme.switchRightBackground
import com.galbero.keyboard.KeyboardManage

/**
 * A fixed 120x96 dp tile with the icon at the top and a one-line label at the bottom. Focus,
 * border and key handling sit on the modifier passed to Bd_IconButton, while touch clicks come
 * from Bd_IconButton's own clickable. Both paths end in the same onClick.
 */
@SuppressLint("RestrictedApi", "UseCompatLoadingForDrawables")
@Composable
fun NavigationButton(
    @DrawableRes buttonDrawableId: Int,
    @StringRes buttonTextId: Int,
    contentDescription: String,
    requestFocus: Boolean = false,
    onClick: () -> Unit,
    onCancel: () -> Unit,
    panelKeyViewModel : PanelKeyViewModel = viewModel()
) {
    //按下的效果
    val interactionSource = remember { MutableInteractionSource() }
    // This becomes true while a pointer is held on the clickable inside Bd_IconButton, because
    // that clickable emits its press interactions into this same source. It drives both tints
    // below.
    val isPressed by interactionSource.collectIsPressedAsState()
    //焦点效果
    var focusColor by remember { mutableStateOf(Color.Transparent) }
    // The color is read here in composition because the onFocusChanged lambda is not composable
    // and cannot call colorResource itself.
    val focusColorChecked : Color = colorResource(id = R.color.text_checked)
    //焦点模式
    val isFocusMode by panelKeyViewModel.isFocusMode.observeAsState(initial = false)

    //requestFocus
    val requester = FocusRequester()
    val manager = LocalFocusManager.current
    // The effect restarts each time isFocusMode changes, and also runs once on first composition
    // with the initial false. Entering focus mode gives initial focus to the button created with
    // requestFocus = true. Leaving it calls clearFocus, so no element keeps a visible border.
    LaunchedEffect(key1 = isFocusMode) {
        if(isFocusMode){
            if(requestFocus) requester.requestFocus()
        }else {
            manager.clearFocus()
        }
    }

    //build Button
    Bd_IconButton(
        onClick = {
            onClick()
        },
        modifier = Modifier
            .width(120.dp)
            .height(96.dp)
            .focusRequester(requester)
            .onFocusChanged {
                // A focused button gets a 3 dp text_checked outline; when focus is lost the border
                // stays in place but turns transparent.
                focusColor = when (it.isFocused) {
                    true -> focusColorChecked
                    false -> Color.Transparent
                }
            }
            .focusable(isFocusMode)
            .border(
                width = 3.dp,
                color = focusColor,
                shape = RoundedCornerShape(8.dp)
            )
            .onKeyEvent {
                // The returned Boolean tells Compose whether the key was consumed. onClick runs
                // the same onClick as a tap, so key and touch share one action.
                panelKeyViewModel.doFocusKeyEvent(event = it,
                    manager = manager,
                    onClick = { onClick() })
            }
        ,
        interactionSource = interactionSource
    ) {
        // SpaceBetween inside fillMaxSize pushes the image to the top edge of the 120x96 tile and
        // the label to the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = buttonDrawableId),
                contentDescription = contentDescription,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(65.dp, 55.dp),
                colorFilter = when (isPressed) {
                    // The icon is tinted only while pressed; a null filter keeps the drawable's
                    // own colors.
                    true -> ColorFilter.tint(colorResource(id = R.color.text_checked))
                    false -> null
                }
            )
            // softWrap false with maxLines 1 keeps long labels on one line, cut with an ellipsis
            // at the tile width.
            Text(
                text = stringResource(id = buttonTextId),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                color = when (isPressed) {
                    true -> colorResource(id = R.color.text_checked)
                    false -> colorResource(id = R.color.white)
                },
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

/**
 * A Box made clickable with indication = null, so there is no ripple; any press feedback must come
 * from the caller reading the shared interactionSource. Role.Button exposes it as a button to
 * accessibility services, and enabled = false stops clicks. size(48.dp) comes after the caller's
 * modifier, so it is coerced into any size constraints the caller already set. For example,
 * NavigationButton's width(120.dp).height(96.dp) wins, and 48 dp applies only when the caller sets
 * no size.
 */
@SuppressLint("PrivateResource")
@Composable
fun Bd_IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    //使用clickable代替 IconButton
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .then(Modifier.size(48.dp)),
        contentAlignment = Alignment.Center
    ) {
        // Content is centered in the box by contentAlignment.
        content()
    }
}

/**
 * An outer 126x85 dp Box owns focus, the border and key handling. The inner Bd_IconButton fills it
 * and owns clicks and the press state. Unlike NavigationButton it has no LaunchedEffect, so it
 * never requests or clears focus by itself.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Composable
fun BottomButton(
    @DrawableRes buttonDrawableId: Int,
    @StringRes buttonTextId : Int = -1,
    contentDescription: String,
    onClick: () -> Unit,
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    //按下的效果
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    //焦点效果
    var focusColor by remember { mutableStateOf(Color.Transparent) }
    val focusColorChecked : Color = colorResource(id = R.color.text_checked)
    //焦点模式
    val isFocusMode by panelKeyViewModel.isFocusMode.observeAsState(initial = false)

    //requestFocus
    val requester = FocusRequester()
    val manager = LocalFocusManager.current

    // The focus border is drawn around this outer box, so it frames the styled inner button rather
    // than being clipped by it.
    Box(modifier = Modifier
        .width(126.dp)
        .height(85.dp)
        .focusRequester(requester)
        .onFocusChanged {
            focusColor = when (it.isFocused) {
                true -> focusColorChecked
                false -> Color.Transparent
            }
        }
        .focusable(isFocusMode)
        .border(
            width = 3.dp,
            color = focusColor,
            shape = RoundedCornerShape(8.dp)
        )
        .onKeyEvent {
            panelKeyViewModel.doFocusKeyEvent(event = it,
                manager = manager,
                onClick = { onClick() })
        }
    ) {
        //build Button
        Bd_IconButton(
            onClick = { onClick() },
            modifier = Modifier
                .fillMaxSize()
                .bottomButtonStyle(),
            interactionSource = interactionSource
        ) {
            // With Arrangement.Top the label sits directly under the icon instead of being pushed
            // to the bottom edge.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the height is fixed at 45 dp; the width follows from the drawable.
                Image(
                    painter = painterResource(id = buttonDrawableId),
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .height(45.dp),
                    colorFilter = when (isPressed) {
                        true -> ColorFilter.tint(colorResource(id = R.color.text_checked))
                        false -> null
                    }
                )
                // -1 is the default for buttonTextId and means no label, so such a button shows
                // only its icon.
                if(buttonTextId != -1) {
                    Text(
                        text = stringResource(id = buttonTextId),
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        color = when (isPressed) {
                            true -> {
                                colorResource(id = R.color.text_checked)
                            }

                            false -> {
                                colorResource(id = R.color.white)
                            }
                        },
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }
        }
        // This box is composed after the button, so it is drawn above it and aligned to the bottom
        // center. No size is set here, so its extent comes entirely from horizontalGradient.
        Box(modifier = Modifier
            .horizontalGradient(Color(0xB2FFE200))
            .align(Alignment.BottomCenter))
    }
}


/**
 * A text-only button whose FocusRequester and FocusManager can be supplied by the caller, so a
 * parent can hold the requester and move focus to it. Focus, key handling, sizing, styling and
 * clicks are all on one Box. The default requester is built fresh in the parameter list on every
 * call.
 */
@SuppressLint("RestrictedApi", "UseCompatLoadingForDrawables")
@Composable
fun ComposeTextButton(
    @StringRes buttonTextId: Int,
    width: Dp,
    height: Dp = 40.dp,
    fontSize: TextUnit = 18.sp,
    requester: FocusRequester = FocusRequester(),
    focusManager: FocusManager = LocalFocusManager.current,
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    onClick: () -> Unit
) {
    //按下的效果
    val interactionSource = remember { MutableInteractionSource() }
    // This source is given to the box's own clickable, so pressing anywhere in the button recolors
    // the label.
    val isPressed by interactionSource.collectIsPressedAsState()
    //焦点效果
    var focusColor by remember { mutableStateOf(Color.Transparent) }
    val focusColorChecked : Color = colorResource(id = R.color.text_checked)
    //焦点模式
    val isFocusMode by panelKeyViewModel.isFocusMode.observeAsState(initial = false)

    //build Button
    Box(
        modifier = Modifier
            .focusRequester(requester)
            .onFocusChanged {
                focusColor = when (it.isFocused) {
                    true -> focusColorChecked
                    false -> Color.Transparent
                }
            }
            .focusable(isFocusMode)
            .border(
                width = 3.dp,
                color = focusColor,
                shape = RoundedCornerShape(8.dp)
            )
            .onKeyEvent {
                panelKeyViewModel.doFocusKeyEvent(event = it,
                    manager = focusManager,
                    onClick = { onClick() })
            }
            .size(width, height)
            .dropDownButtonStyle()
            .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        ), contentAlignment = Alignment.Center) {

        // Keying remember on fontSize rebuilds the style when the caller passes a different size;
        // otherwise the same style object is reused across recompositions.
        var style by remember(fontSize) {mutableStateOf( TextStyle(fontSize = fontSize))}
        // This is set by onTextLayout below and never reset, so after the first layout the text
        // stays drawable for the lifetime of this composition.
        var readyToDraw by remember { mutableStateOf(false) }

        // 使用 drawWithContent 修饰符，在准备绘制后才渲染内容
        Text(
            text = stringResource(id = buttonTextId),
            modifier = Modifier.drawWithContent { if (readyToDraw) drawContent() },
            color = when (isPressed) {
                // Same press recoloring as the icon buttons: text_checked while held, white
                // otherwise.
                true -> colorResource(id = R.color.text_checked)
                false -> colorResource(id = R.color.white)
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            onTextLayout = {textLayoutResult ->
                readyToDraw = true
            },
            style = style
        )
    }

}

/**
 * A two-half ON/OFF toggle. It does not hold its own state: state comes from the caller, and
 * onClick is expected to flip it, as ButtonPreview does. Unlike the other widgets, it decodes
 * panel keys itself through KeyboardManage and does not use doFocusKeyEvent. Its focus border is 1
 * dp.
 */
@Composable
fun ComposeSwitch(
    state: Boolean,
    width: Dp = 140.dp,
    height: Dp = 40.dp,
    fontSize: TextUnit = 16.sp,
    offText: String = "OFF",
    onText: String = "ON",
    enabled: Boolean = true,
    requestFocus: Boolean = false,
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    onClick: () -> Unit,
    onCancel: () -> Unit = {}
){
    //焦点效果
    var focusColor by remember { mutableStateOf(Color.Transparent) }
    val focusColorChecked : Color = colorResource(id = R.color.text_checked)
    //焦点模式
    val isFocusMode by panelKeyViewModel.isFocusMode.observeAsState(initial = false)
    //requestFocus
    val requester = FocusRequester()
    val manager = LocalFocusManager.current
    // This only requests focus on entering focus mode; unlike NavigationButton, it does not clear
    // focus when focus mode ends.
    LaunchedEffect(key1 = isFocusMode) {
        if (isFocusMode && requestFocus) {
            requester.requestFocus()
        }
    }

    //Switch
    Box(
        modifier = Modifier
            .size(width, height)
            .focusRequester(requester)
            .onFocusChanged {
                focusColor = when (it.isFocused) {
                    true -> focusColorChecked
                    false -> Color.Transparent
                }
            }
            .focusable(isFocusMode)
            .border(
                width = 1.dp,
                color = focusColor,
                shape = RoundedCornerShape(8.dp)
            )
            .onKeyEvent {
                // This flag is the consumed result returned to Compose. It stays false for KeyDown
                // and for unmapped keys, so those keys propagate to parent handlers. For example,
                // a key up that maps to 12 runs onClick and returns true, while the matching key
                // down returns false.
                var isHandle = false
                // Acting only on key up fires one action per physical press, even if the key
                // auto-repeats while it is held down.
                if (it.type == KeyEventType.KeyUp){
                    // The raw Android keyCode is translated into a panel key number before
                    // matching.
                    val key = KeyboardManage.getPanelKey(it.nativeKeyEvent.keyCode)
                    // panel keys: 22/23 move focus back/forward, 12 confirms, 11 cancels
                    when (key) {
                        22 -> {
                            // Previous and Next follow the focus traversal order, not screen
                            // geometry.
                            manager.moveFocus(FocusDirection.Previous)
                            isHandle = true
                        }

                        23 -> {
                            manager.moveFocus(FocusDirection.Next)
                            isHandle = true
                        }

                        12 -> {
                            onClick.invoke()
                            isHandle = true
                        }

                        11 -> {
                            // onCancel defaults to an empty lambda, so with the default the cancel
                            // key is still consumed but does nothing.
                            onCancel.invoke()
                            isHandle = true
                        }
                    }
                }
                isHandle
            }
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                enabled = enabled,
                onClick = onClick
            ), contentAlignment = Alignment.TopStart)
    {
        // Each half is width / 2, so together the halves fill the row exactly; the default width
        // of 140 dp gives two 70 dp halves.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left half rounds only its left corners. A border width of 0.dp equals
            // Dp.Hairline, which Compose draws as a one-pixel outline.
            Box(
                modifier = Modifier
                    .size(width / 2, height)
                    .border(
                        width = 0.dp,
                        color = colorResource(id = R.color.border),
                        shape = RoundedCornerShape(
                            topStart = 5.dp,
                            topEnd = 0.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 5.dp
                        )
                    )
                    .switchLeftBackground(clicked = !state),
                contentAlignment = Alignment.Center,
                ) {
                // The label of the selected half uses text_checked. Here OFF is selected when
                // state is false, matching switchLeftBackground(clicked = !state).
                Text(text = offText,
                    color = when (state) {
                        true -> {
                            colorResource(id = R.color.white)
                        }

                        false -> {
                            colorResource(id = R.color.text_checked)
                        }
                    },
                    fontSize = fontSize,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,)
            }
            // This mirrors the left half: only the right corners are rounded, and the half is
            // highlighted when state is true.
            Box(
                modifier = Modifier
                    .size(width / 2, height)
                    .border(
                        width = 0.dp,
                        color = colorResource(id = R.color.border),
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 5.dp,
                            bottomEnd = 5.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .switchRightBackground(clicked = state),
                contentAlignment = Alignment.Center,
                ) {
                // ON is highlighted when state is true, matching switchRightBackground(clicked =
                // state).
                Text(text = onText,
                    color = when (state) {
                        true -> {
                            colorResource(id = R.color.text_checked)
                        }

                        false -> {
                            colorResource(id = R.color.white)
                        }
                    },
                    fontSize = fontSize,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,)
            }
        }
    }
}

/**
 * The preview keeps switchState locally, starting at true. Each click flips it, which shows that
 * ComposeSwitch only redraws when its caller changes state.
 */
@Preview
@Composable
fun ButtonPreview(){
    var switchState by remember { mutableStateOf<Boolean>(true) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // An empty onClick means this button only shows layout and press coloring in the
            // preview.
            ComposeTextButton(buttonTextId = R.string.text_string_clear,
                width = 140.dp, onClick = {})
        }
        // No onCancel is passed, so the cancel key falls back to the default no-op.
        ComposeSwitch(state = switchState,
            enabled = true,
            onClick = {
                switchState = !switchState
            }, )
    }
}
