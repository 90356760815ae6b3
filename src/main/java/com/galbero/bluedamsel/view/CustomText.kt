/*
 * Draws sample text into a full-size gray spacer and labels it with the ink bounds that the
 * platform TextPaint reports for the same string in the bundled font. The three previews exercise
 * it. CustomText measures those bounds during composition, while drawWithCache lays out the styled
 * text and draws the label just below it. In Demo, each Text reports its first-line bottom minus
 * its font size in px into a shared state map keyed by index. A layout modifier then shifts each
 * Text by its gap from the largest value, and the Row draws a red line at that largest value.
 */
package com.galbero.bluedamsel.view

import android.graphics.Rect
import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.galbero.bluedamsel.R

@Composable
fun CustomText(longTextSample: String, pinkColor: Color, fontFamily: FontFamily = FontFamily.Default) {

    val measurer = rememberTextMeasurer()
    val font = ResourcesCompat.getFont(LocalContext.current, R.font.galbero)
    // Raw glyph bounds of the sample measured with the bundled font
    val rect = Rect()
    // A new TextPaint runs on every recomposition. The bounds are tight glyph bounds at a fixed
    // 324.5 px, independent of the fontFamily argument and the 118 sp draw size.
    TextPaint().apply {
        typeface = font; textSize = 324.5f
        getTextBounds(longTextSample, 0, longTextSample.length, rect)
    }

    Spacer(modifier = Modifier
        .background(Color.LightGray)
        .drawWithCache {

            // Measuring here reruns only when the draw size or read state changes, so each draw
            // pass reuses this layout.
            val textLayoutInput = measurer.measure(
                text = AnnotatedString(longTextSample),
                style = TextStyle(
                    fontSize = 118.sp,
                    fontFamily = fontFamily
                )
            )
            onDrawBehind {
                drawText(textLayoutInput, color = pinkColor)
                // A top y equal to the sample's layout height puts the label directly under the
                // sample. The label uses the measurer's default style.
                drawText(
                    textMeasurer = measurer,
                    text = "${rect.width()} x ${rect.height()}",
                    topLeft = Offset(0f, textLayoutInput.size.height.toFloat())
                )
            }
        }
        .fillMaxSize())

}

@Preview
@Composable
fun CustomTextPreview(){
    CustomText("123", Color.Blue)
}

@Preview
@Composable
fun CustomTextPreview2(){
    Column {
        Box(
            modifier = Modifier
                .height(20.dp)
                .background(Color.Black)
        )
        // Passing the galbero family makes the drawn text use the same font as the measured
        // bounds.
        CustomText(
            longTextSample = "1Äj超",
            pinkColor = Color.Blue, FontFamily(Font(R.font.galbero))
        )
    }
}

@Preview
@Composable
fun Demo() {
    // Maps a word index to its line-0 bottom minus its font size in px. Each write from
    // onTextLayout triggers a new layout and draw.
    val numbers= remember { mutableStateMapOf<Int, Float>() }
    val words=remember { listOf("1Äj超" to 80.sp,"Small text" to 20.sp) }
    Row(
        modifier = Modifier.drawBehind {
            // Nothing is drawn while the map is empty. Otherwise y is the largest recorded value.
            drawLine(
                Color.Red,
                Offset(0f, numbers.values.maxOrNull() ?: return@drawBehind),
                Offset(size.width, numbers.values.maxOrNull() ?: return@drawBehind),
            )
        }
    ) {
        // Alpha keeps the Texts invisible until every word has reported, so the first unshifted
        // layout is not seen.
        words.forEachIndexed { index, (s, size) ->
            Text(
                text = s,
                modifier = Modifier
                    .alpha(if(numbers.size == words.size) 1f else 0f)
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // With entries 0→30f and 1→10f, the max is 30. Index 1 gets diff 20, so it
                        // becomes 20 px shorter and is placed 20 px up. Index 0 gets diff 0.
                        // Fractions are truncated by toInt.
                        val diff = (numbers.values.maxOrNull() ?: 0f).run { this -(numbers[index] ?: 0f) }.toInt()
                        layout(
                            width = placeable.width,
                            height = placeable.height - diff
                        ) { placeable.placeRelative(0, -diff) }
                    },
                color = Color.Black,
                fontSize = size,
                onTextLayout = {
                    numbers[index]=it.getLineBottom(0) - it.run { layoutInput.run { density.run { layoutInput.style.fontSize.toPx() } } }
                }
            )
        }
    }
}
