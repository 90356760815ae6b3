/*
 * Compose helpers that draw white single-line text and bordered single-line input fields, plus two
 * previews. ComposeText keeps its text style in remembered state and changes it from its own
 * layout callback until the text fits. ComposeTextField keeps a remembered focus flag that the
 * focus listener and the tap handler both read, so a tap asks for focus only when the field lacks
 * it. ComposeTextField2 is a right-aligned variant with a black background and no focus handling.
 * Callers own the TextFieldValue and must store each value passed to onValueChange.
 */
package com.galbero.bluedamsel.view

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.ContextUtil

/**
 * Draws textString in white on one line at no more than fontSize. A nonzero textId is resolved
 * through ContextUtil and takes priority, so text is shown only when textId is 0.
 */
@Composable
fun ComposeText(
    @StringRes textId : Int = 0,
    contentDescription: String = "",
    fontSize : TextUnit = 18.sp,
    text: String = ""
) {

    // Remembered without keys, so a shrunk size outlives recomposition and is seeded only from the
    // fontSize of the first composition.
    val textStateStyle = remember {
        mutableStateOf(TextStyle(fontSize = fontSize))
    }

    // Stays false while sizes are still being tried, so no oversized attempt is ever painted.
    val readyToDraw = remember { mutableStateOf(false) }

    val textString = if(textId != 0) ContextUtil.getString(LocalContext.current, textId) else text
    val textColor = colorResource(R.color.white)

    // Shrinks the font step by step until the text fits on one line; drawing is held back until then.
    Text(
        modifier = Modifier.drawWithContent {
            // Skipping drawContent hides the text but keeps its layout, so the space is held while
            // the size is found.
            if (readyToDraw.value ) {
                drawContent()
            }
        },
        text = textString,
        color = textColor,
        textAlign = TextAlign.Start,
        style = textStateStyle.value,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (result.didOverflowWidth) {
                // Writing the state triggers another composition and layout, so this repeats until
                // the width fits. Each step takes 95 percent: 18sp becomes 17.1sp, then 16.245sp.
                textStateStyle.value =
                    textStateStyle.value.copy(fontSize = textStateStyle.value.fontSize * 0.95)
            } else {
                // Once set, this is never reset, so a later overflow shrinks the text again
                // without hiding it.
                readyToDraw.value  = true
            }
        }
    )
}

@Composable
fun ComposeTextField(textValue : TextFieldValue ,
                     width : Dp = 120.dp, fontSize: TextUnit = 18.sp, enabled : Boolean= true, isShowFocus: Boolean = true,
                     onValueChange:(value: TextFieldValue) -> Unit ,
                     // Runs when the field gains focus, by a tap or by the panel knob.
                     onFocus:()->Unit = {}, onTap:()->Unit = {}
) {
    // Mirrors the field's focus so a new gain can be told apart from focus it already holds.
    val hasFocus = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    // The requester is attached only when isShowFocus is true; the tap handler checks the same
    // flag before calling requestFocus.
    val modifier = if(isShowFocus) Modifier.width(width).focusRequester(focusRequester).onFocusChanged {
        // The check reads the previous value before the update below, so onFocus runs once per
        // gain, not on every focus event.
        if (it.isFocused && !hasFocus.value) onFocus()
        hasFocus.value = it.isFocused }
    else Modifier.width(width)

    // Text turns to the disabled color when the field is not enabled; the cursor keeps its own
    // color.
    val color = if (!enabled) colorResource(R.color.disabled) else colorResource(R.color.white )
    val style= TextStyle(color = color, fontSize = fontSize, textAlign = TextAlign.Center)
    val cursorLine = SolidColor(colorResource(R.color.text_checked ))

    BasicTextField(
        value = textValue,
        modifier = modifier,
        onValueChange = onValueChange,
        enabled = enabled,
        textStyle = style,
        cursorBrush = cursorLine,
        singleLine = true,
        readOnly = false,
        decorationBox = { innerTextField ->

            Box(modifier = Modifier
                .pointerInput(Unit) {
                    // Taps land on the 40dp bordered box. Focus is requested only if not yet held,
                    // and onTap runs on every tap either way.
                    detectTapGestures(onTap = {
                        if (isShowFocus && !hasFocus.value) {
                            focusRequester.requestFocus()
                        }
                        onTap()
                    })
                }
                .height(40.dp)
                .border(1.dp, colorResource(R.color.border), RoundedCornerShape(5.dp)),
            ) {

                Row(
                    modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The 10dp start padding keeps the left-aligned text off the left border.
                    Column(
                        modifier = Modifier.padding(10.dp, 0.dp, 0.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        innerTextField()
                    }
                }
            }
        }
    )
}

/**
 * Right-aligned field with a configurable height and border shape. It has no focus tracking; taps
 * only call onTap. textColor defaults to the disabled color even when enabled is true.
 */
@Composable
fun ComposeTextField2(textValue : TextFieldValue ,
                      width : Dp = 120.dp, height : Dp = 40.dp, fontSize: TextUnit = 18.sp, shape : Shape = RoundedCornerShape(0.5.dp),
                      enabled : Boolean= true, onValueChange:(value: TextFieldValue) -> Unit = {}, onTap:()->Unit = {},
                      textColor : Color = colorResource(R.color.disabled)
) {

    BasicTextField(
        value = textValue,
        modifier = Modifier
            .width(width)
            .background(Color.Black)  ,
        onValueChange = onValueChange,
        enabled = enabled,
        textStyle = TextStyle(color = textColor ,fontSize = fontSize, textAlign = TextAlign.End ),
        singleLine = true,
        readOnly = false,
        decorationBox = { innerTextField ->

            Box(modifier = Modifier
                .pointerInput(Unit) {
                    // Unlike ComposeTextField, a tap here requests no focus and just forwards to
                    // onTap.
                    detectTapGestures(
                        onTap = { onTap() }
                    )
                }
                .height(height)
                .border(1.dp, colorResource(R.color.border),shape),
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // The 6dp end padding keeps the right-aligned text off the right border.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        modifier = Modifier.padding(0.dp, 0.dp, 6.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        innerTextField()
                    }
                }
            }
        }
    )
}

@Preview
@Composable
fun TextPreview() {
    val text = remember { mutableStateOf("") }
    text.value = stringResource(R.string.text_string_auto_zero)

    // Starts empty with the cursor at offset 0.
    val textField = remember{ mutableStateOf(TextFieldValue("", TextRange(0))) }

    Row (verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween) {
        ComposeText( textId = R.string.text_string_auto_zero, contentDescription = "")
        // The lambda stores each edit back into state; without that the field would keep showing
        // its old value.
        ComposeTextField(textValue = textField.value , onValueChange = { textField.value = it})
    }
}

@Preview
@Composable
fun CompTextPreview() {
    // The shadow has zero offset and a 20f blur, so it spreads evenly around the digit as a glow
    // instead of a drop shadow.
    Text(
        modifier = Modifier,
        text = "6", color = Color(0xFF43ED79), textAlign = TextAlign.Center,
        fontSize = 20.sp,
        style = TextStyle(
            shadow = Shadow(
                color = Color(0xFF1DFC77),
                offset = Offset.Zero,
                blurRadius = 20f
            )
        ),

        maxLines = 1,
    )
}
