/*
 * Shows a number keypad in a draggable popup while KeyboardViewModel.numberKeyboardState is true,
 * and sends each key's string to KeyboardViewModel.keyPressed. ComposeNumberKeyboard builds the
 * title bar, the input field and five key columns. Columns one, three and four take their keys
 * from the model's LiveData lists, and column two uses the fixed secondArray. The top-level
 * numInput state holds the displayed text, and keyboardViewModel holds the last model that was
 * composed. The remembered mOffset is shared by the drag detector, the tap detector and the close
 * handler, so all three see the same panel position.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.NumberKeyboardKeyEnum
import com.galbero.bluedamsel.util.NumberFormat
import com.galbero.bluedamsel.view.AutoSizeTextWithPreview

/**
 * Reassigned on every composition of ComposeNumberKeyboard, so it holds the most recently composed
 * model; it stays null until the keyboard is first composed.
 */
var keyboardViewModel: KeyboardViewModel? = null
/**
 * LayoutColumn tests keys with String.contains, which matches substrings, so a multi-character key
 * such as "90" also gets the large digit style.
 */
const val numberArray = "1234567890"

val numberFormat = NumberFormat().default()

/**
 * Top-level state, so the text survives the popup closing and is shared by every keyboard
 * instance; it starts empty with the cursor at 0.
 */
val numInput = mutableStateOf(TextFieldValue("", TextRange(0)))

/**
 * Lays out the panel only while numberKeyboardState is true; a null or false value composes
 * nothing.
 */
@Preview
@Composable
fun ComposeNumberKeyboard(
    model: KeyboardViewModel = viewModel(),
) {
    val screenString = model.numberTitleResId

    // The fixed size is derived from the keys: five 96 dp columns give 480 dp, plus 8 dp padding
    // on each side gives 496 dp, inside the 500 dp width. Of the 366 dp height, the 32 dp title
    // bar and the 4 × 64 = 256 dp key grid leave 78 dp for the input field.
    val screenWidth = 500.dp
    val screenHeight = 366.dp
    val paddingDp = 8.dp

    // 控件尺寸
    val keyWidth = 96.dp
    val keyHeight = 64.dp
    val keyBorderWidth = 1.dp
    // The observed LiveData values are null until the first emission, so columns one and three
    // fall back to the plain arrays, while column four shows no keys.
    val firstList = model.firstList.observeAsState()
    val firstArray = model.firstArray
    val secondArray = model.secondArray
    val thirdList = model.thirdList.observeAsState()
    val thirdArray = model.thirdArray
    val fourthList = model.fourthList.observeAsState()
    val density = LocalDensity.current.density
    // Applied through the lambda form of offset, so a drag that changes it moves the panel at
    // placement time without recomposing the layout.
    val mOffset = remember { mutableStateOf(IntOffset(0, 0)) }
    val isShowKeyboard = model.numberKeyboardState.observeAsState()

    keyboardViewModel = model

    if (isShowKeyboard.value == true) {
        // Popup's own dismiss requests only evaluate Alignment.Center and leave the state
        // untouched; visibility follows numberKeyboardState alone.
        Popup(
            alignment = Alignment.Center,
            onDismissRequest = { Alignment.Center },
        ) {
            // The full-screen Box takes taps outside the panel, which close the keyboard. The
            // panel's own pointerInput below takes drags that start on it.
            Box(modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The Unit key starts the detector once and keeps it running across
                    // recompositions, so it keeps the model and mOffset it captured at that time.
                    with(KeyboardTapGestures(model, mOffset)) { detect() }
                }) {
                // offset comes before border, background and pointerInput, so the decoration and
                // the drag area move together with the panel; align(Center) makes mOffset relative
                // to the centre of the popup.
                Column(
                    modifier = Modifier
                        .size(screenWidth, screenHeight)
                        .offset { mOffset.value }
                        .border(
                            2.dp,
                            color = colorResource(R.color.white),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .background(
                            color = colorResource(id = R.color.black),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .pointerInput(Unit) {
                            // Gets the screen density together with mOffset; with the Unit key,
                            // the drag coroutine is not restarted on recomposition.
                            with(KeyboardDragGestures(mOffset, density)) { detect() }
                        }
                        .alpha(0.9f)
                        .align(Alignment.Center)
                ) {
                    // Uses the same 5 dp radius as the panel, on the top corners only, so the grey
                    // bar follows the panel's rounded top edge.
                    Row(
                        modifier = Modifier.height(32.dp).fillMaxWidth()
                            .background(
                                color = Color(0xFF464646),
                                shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp)
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(10.dp, 0.dp, 0.dp, 0.dp),
                            text = stringResource(id = screenString.value),
                            color = colorResource(R.color.white),
                            textAlign = TextAlign.Center,
                            fontSize = 20.sp,
                            maxLines = 1,
                        )
                        // The click source is created anew on each composition and the ripple is
                        // off. The handler comes from DismissNumberKeyboard, given the same model
                        // and mOffset that the rest of the panel uses.
                        Image(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(0.dp, 0.dp, 10.dp, 0.dp)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null,
                                    onClick = DismissNumberKeyboard(model, mOffset)
                                ),
                            painter = painterResource(id = R.drawable.ic_pop_close),
                            contentDescription = null,
                        )
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                paddingDp, paddingDp, paddingDp, 0.dp
                            )
                            .border(1.2.dp, Color(0xFFAFAFAF)),
                    ) {
                        val fontSize = 45.sp
                        val fontFamily = FontFamily(Font(R.font.galbero))
                        // onValueChange drops every edit, so typing, IME input and cursor moves
                        // are not kept; the field changes only when other code writes numInput.
                        BasicTextField(
                            value = numInput.value,
                            onValueChange = {},
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(5.dp,7.dp),
                            enabled = true,
                            readOnly = false,
                            textStyle = TextStyle(
                                color = colorResource(id = R.color.black),
                                fontSize = fontSize,
                                fontFamily = fontFamily,
                                baselineShift = BaselineShift.None,
                                textAlign = TextAlign.Start,
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(colorResource(id = R.color.text_checked)),
                        ) { innerTextField ->
                            innerTextField()
                        }

                        // 布局
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 第一列
                            LayoutColumn(
                                modifier = Modifier
                                    .size(keyWidth, keyHeight * 4)
                                    .background(Color(0xFF1C1C1C)),
                                list = firstList.value ?: firstArray
                            )

                            // 第二列
                            LayoutColumn(
                                modifier = Modifier
                                    .size(keyWidth, keyHeight * 4)
                                    .background(Color(0xFF1C1C1C))
                                    .border(
                                        keyBorderWidth,
                                        Color(0xFFAFAFAF),
                                        shape = RoundedCornerShape(5.dp)
                                    ),
                                list = secondArray
                            )

                            // 第三列
                            LayoutColumn(
                                modifier = Modifier
                                    .size(keyWidth, keyHeight * 4)
                                    .background(Color(0xFF1C1C1C))
                                    .border(
                                        keyBorderWidth,
                                        Color(0xFFAFAFAF),
                                        shape = RoundedCornerShape(5.dp)
                                    ),
                                list = thirdList.value ?: thirdArray
                            )

                            // 第四列
                            LayoutFourthColumn(fourthList.value)

                            // 第五列
                            LayoutFifthColumn()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Dispatches to the viewModel() of the current owner rather than the model passed to
 * ComposeNumberKeyboard; the two match only when that model also came from this owner's default.
 * The keys are 64 + 64 + 128 = 256 dp tall, which fills the column.
 */
@Composable
private fun LayoutFifthColumn(model: KeyboardViewModel = viewModel()) {
    // 第五列
    Column(
        modifier = Modifier
            .size(96.dp, 64.dp * 4)
            .background(Color(0xFF1C1C1C))
            .border(1.dp, Color(0xFFAFAFAF), shape = RoundedCornerShape(5.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NumberKeyboardButton(
            onClick = {
                model.keyPressed(NumberKeyboardKeyEnum.BACKSPACE.getValue2())
            }
        ) {
            Image(
                colorFilter = ColorFilter.tint(color = Color.White),
                modifier = Modifier.align(Alignment.Center),
                // 删除
                painter = painterResource(id = R.drawable.backspace),
                contentDescription = null,
            )
        }
        NumberKeyboardButton(onClick = {
            model.keyPressed(NumberKeyboardKeyEnum.CLEAR.getValue2())
        }
        ) {
            val symbolFontSize = 30.sp
            val fontFamily = FontFamily(Font(R.font.galbero))
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "CLR",
                color = colorResource(R.color.white),
                textAlign = TextAlign.Center,
                fontSize = symbolFontSize,
                fontFamily = fontFamily
            )
        }
        // The remembered timestamp starts at 0, so the first Enter always passes. With an accepted
        // press at time t, a press at t+1500 ms is ignored and one at t+2100 ms is sent. Only
        // accepted presses move the timestamp, so ignored taps do not extend the wait.
        var beforeMilliseconds by remember { mutableStateOf(0L) }
        NumberKeyboardButton(
            height = 128.dp,
            onClick = {
                val afterMilliseconds = System.currentTimeMillis()
                if (afterMilliseconds - beforeMilliseconds >= 2000) {
                    model.keyPressed(NumberKeyboardKeyEnum.ENTER.getValue2())
                    beforeMilliseconds = afterMilliseconds
                }
            }
        ) {
            Image(
                colorFilter = ColorFilter.tint(color = Color.White),
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_enter),
                contentDescription = null,
            )
        }
    }
}

/**
 * Each string in the list becomes a 64 dp key that sends the string itself to keyPressed; four
 * keys fill the 256 dp column, and a null list leaves the column empty.
 */
@Composable
private fun LayoutFourthColumn(list: java.util.ArrayList<String>?, model: KeyboardViewModel = viewModel()) {
    val symbolFontSize = 22.sp

    // 第四列
    Column(
        modifier = Modifier
            .size(96.dp, 64.dp * 4)
            .background(Color(0xFF1C1C1C))
            .border(1.dp, Color(0xFFAFAFAF), shape = RoundedCornerShape(5.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // map is used only to emit buttons; the list it returns is discarded.
        list?.map {
            NumberKeyboardButton(onClick = {
                model.keyPressed(it)
            }) {
                Text(
                    text = it,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.white),
                    textAlign = TextAlign.Center,
                    fontSize = symbolFontSize,
                )
            }
        }
    }
}

/**
 * Renders each string as a key that sends that same string to keyPressed, using the auto-sized 54
 * sp style for keys that pass the numberArray check and 30 sp plain text for the others.
 */
@Composable
private fun LayoutColumn(modifier: Modifier, list: java.util.ArrayList<String>, model: KeyboardViewModel = viewModel()) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        list.map {
            if (numberArray.contains(it)) {
                NumberKeyboardButton(
                    onClick = {
                        model.keyPressed(it)
                    },
                ) {
                    // Anchored at TopCenter rather than Center, unlike the other key labels.
                    AutoSizeTextWithPreview(
                        modifier = Modifier.align(Alignment.TopCenter),
                        text = it,
                        fontResId = R.font.galbero,
                        color = colorResource(R.color.white),
                        fontSize = 54.sp,
                        fontFamily = FontFamily(Font(R.font.galbero)),
                        textAlign = TextAlign.Center,
                    )
                }
            } else {
                NumberKeyboardButton(
                    onClick = {
                        model.keyPressed(it)
                    },
                ) {
                    Text(
                        text = it,
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.white),
                        textAlign = TextAlign.Center,
                        fontSize = 30.sp,
                    )
                }
            }
        }
    }
}

/**
 * A single remembered interaction source drives both the click and the pressed state, so the
 * background switches to 0xFF464646 while held. With the ripple disabled, that colour change is
 * the only press feedback.
 */
@Composable
fun NumberKeyboardButton(
    width: Dp = 96.dp,
    height: Dp = 64.dp,
    borderWidth: Dp = 1.dp,
    borderColor: Color = colorResource(R.color.border_keyboard),
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    val mutableInteractionSource = remember { MutableInteractionSource() }
    val isPressed = mutableInteractionSource.collectIsPressedAsState()

    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(0.dp))
            .background(if (isPressed.value) Color(0xFF464646) else Color(0xFF1C1C1C))
            .border(borderWidth, borderColor)
            .clickable(
                interactionSource = mutableInteractionSource,
                indication = null,
                onClick = onClick,
            ),
        content = content,
    )
}

/**
 * Both calls to viewModel() here resolve in the same owner and return the same instance, so the
 * button's showNumberKeyboard call (app name title, Voltage input type, "0") opens the popup
 * composed below it.
 */
@Preview
@Composable
fun NumberKeyBoardPreview() {
    val model = viewModel<KeyboardViewModel>()
    Box {
        Button(
            onClick = {
                model.showNumberKeyboard(R.string.app_name, KeyboardInputTypeEnum.Voltage, "0")
            }
        ) {
            Text(text = "以弹窗形式呈现")
        }
        ComposeNumberKeyboard()
    }
}
