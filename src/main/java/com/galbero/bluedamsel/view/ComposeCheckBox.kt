/*
 * Stateless Compose controls that draw radio buttons and checkboxes from drawable images, plus
 * sliders that run from 1 to 100. Each control reads its shown state from a parameter and only
 * reports taps or drags through a callback. The caller owns the state and must update it so the
 * control recomposes with the new look. The preview at the end wires the controls to remembered
 * state.
 */
package com.galbero.bluedamsel.view

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R
import kotlin.math.roundToInt

/**
 * Radio row whose label comes from a string resource. The whole 40dp row is the tap target, marked
 * with the radio button role and drawn with no ripple. Tapping an already selected row still calls
 * onClick, so callers decide whether that does anything.
 */
@Composable
fun ComposeRadioButton(
    selected: Boolean = false,
    @StringRes textId: Int,
    fontSize: TextUnit = 18.sp,
    onClick: () -> Unit
) {
    // The interaction source is remembered so the same instance survives recomposition. It is
    // passed explicitly because the indication is null.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .height(40.dp)
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                role = Role.RadioButton,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Swaps between the checked and unchecked drawables on every recomposition.
        // ContentScale.None draws the image at its own size inside the row.
        Image(
            painter = painterResource(id = if (selected) R.drawable.ic_radiobutton_checked else R.drawable.ic_radiobutton_unchecked),
            contentDescription = "",
            alignment = Alignment.Center,
            contentScale = ContentScale.None
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = stringResource(id = textId),
            color = colorResource(id = R.color.white),
            fontSize = fontSize,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Same layout and behaviour as the overload above, but it takes literal text instead of a resource
 * id. Any change to one should be mirrored in the other so both look alike.
 */
@Composable
fun ComposeRadioButton(
    selected: Boolean = false,
    text: String,
    fontSize: TextUnit = 18.sp,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .height(40.dp)
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                role = Role.RadioButton,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = if (selected) R.drawable.ic_radiobutton_checked else R.drawable.ic_radiobutton_unchecked),
            contentDescription = "",
            alignment = Alignment.Center,
            contentScale = ContentScale.None
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = text,
            color = colorResource(id = R.color.white),
            fontSize = fontSize,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Bare checkbox image. The caller's modifier comes before clickable, so whatever size the caller
 * sets is also the tap area. FillBounds stretches the drawable to that size.
 */
@Composable
fun ComposeCheckBox(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
    ) {
        Image(
            painter = painterResource(id = if (selected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked),
            contentDescription = "",
            modifier = Modifier.align(Alignment.Center),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * Checkbox with a label to its right. The clickable sits on the outer Box, so tapping the label
 * also fires onClick.
 */
@Composable
fun ComposeCheckBox2(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    @StringRes textId: Int,
    fontSize: TextUnit = 18.sp,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = if (selected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
            // maxLines = 1 keeps the label on one line instead of letting it wrap under the box.
            Text(
                text = stringResource(id = textId),
                modifier = Modifier.padding(start = 5.dp),
                color = colorResource(id = R.color.white),
                fontSize = fontSize,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}

/**
 * Writes straight into the caller's MutableState, rounding each reported value. For example, a
 * drag that reports 37.6 stores 38.0, so the thumb snaps to whole numbers between 1 and 100.
 */
@Composable
fun ComposeSlider(sliderValue: MutableState<Float>) {
    Slider(
        value = sliderValue.value,
        onValueChange = {
            sliderValue.value = it.roundToInt().toFloat()
        },
        modifier = Modifier.height(20.dp),
        valueRange = 1f..100f,
        colors = SliderDefaults.colors(
            thumbColor = Color.Yellow,
            activeTrackColor = colorResource(id = R.color.text_checked)
        )
    )
}

/**
 * Keeps a local copy of the value so the thumb follows the finger during a drag. The listener
 * receives the rounded Int, not the raw Float.
 */
@Composable
fun ComposeSlider2(sliderValue: Float, onValueChangeListener: (Int) -> Unit) {
    // The initial 0f is never shown, because the next statement overwrites it before the Slider
    // reads it.
    var valueNum by remember {
        mutableStateOf(0f)
    }
    // Runs on every recomposition, so a new sliderValue from the parent replaces any local drag
    // value.
    valueNum = sliderValue
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the slider whatever width the 50dp percentage label leaves in the row.
        Slider(
            value = valueNum,
            onValueChange = {
                valueNum = it
                onValueChangeListener(it.roundToInt())
            },
            modifier = Modifier
                .height(20.dp)
                .weight(1f)
                .width(80.dp),
            valueRange = 1f..100f,
            colors = SliderDefaults.colors(
                thumbColor = Color.Yellow,
                activeTrackColor = colorResource(id = R.color.text_checked)
            )
        )
        // Shows the parent's sliderValue rather than the local copy, so the label changes only
        // after the parent recomposes with a new value. toInt() truncates, so 42.9 would show as
        // 42%.
        Text(
            text = "${sliderValue.toInt()}%",
            modifier = Modifier.width(50.dp),
            color = colorResource(id = R.color.white)
        )
    }
}

@Preview
@Composable
fun Preview() {
    // Starts at 1f, the lowest value the sliders accept.
    val sliderValue = remember { mutableStateOf(1f) }
    // One state is shared by the Material RadioButton and the ComposeCheckBox below, so tapping
    // either one flips both.
    val checkValue = remember { mutableStateOf(false) }
    val textIds = arrayListOf<Int>(R.string.text_string_upper_lower, R.string.text_string_center_range)
    // Holds the resource id of the chosen option. It starts at -1, which is compared against the
    // ids in textIds, so no option begins selected.
    val selectedTag = remember { mutableStateOf(-1) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The Int from the slider is turned back into a Float and stored. This recomposes
            // ComposeSlider2 with the rounded value.
            ComposeSlider2(sliderValue = sliderValue.value) {
                sliderValue.value = it.toFloat()
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Single choice: each button is selected only when its id equals selectedTag. Tapping
            // one stores its id, which deselects the other.
            textIds.forEach { textId ->
                ComposeRadioButton(
                    selected = textId == selectedTag.value,
                    textId = textId,
                    fontSize = 18.sp
                ) {
                    selectedTag.value = textId
                }
            }
        }


        // The Material RadioButton is used here as a toggle. Unlike ComposeRadioButton's usage
        // above, a tap while selected turns it off.
        RadioButton(selected = checkValue.value, onClick = {
            checkValue.value = !checkValue.value
        })

        Row(
            modifier = Modifier.height(32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A 46dp-wide cell fills the 32dp row height, and the checkbox is centred inside it
            // through the align modifier it is given.
            Box(modifier = Modifier
                .width(46.dp)
                .fillMaxHeight()) {
                ComposeCheckBox(modifier = Modifier.align(Alignment.Center), selected = checkValue.value) {
                    checkValue.value = !checkValue.value
                }
            }
        }

    }
}
