/*
 * Draws one line of text, lowering its font size by stepSize until the layout no longer overflows,
 * and then paints that layout itself so the glyphs' ink sits vertically centered in the box. Text
 * lays the string out at autoFontSize, and its onTextLayout callback stores the result. The
 * callback then either lowers autoFontSize, which recomposes and lays out again, or sets reDraw.
 * The draw modifier paints nothing until reDraw is set. It then measures the ink bounds with an
 * Android TextPaint, using the same font resource, and draws the stored layout shifted by the
 * computed offset. The previews compare the text with and without font padding.
 */
package com.galbero.bluedamsel.view

import android.graphics.Rect
import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.core.content.res.ResourcesCompat
import com.galbero.bluedamsel.R

// Single-line text that shrinks its font by stepSize until it no longer overflows in height,
// then redraws it vertically centered on the actual glyph bounds.
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    stepSize: TextUnit = 1.sp,
    fontResId: Int = -1,
    includeFontPadding: Boolean = true,
    logEnable: Boolean = false,
    showBackground: Boolean = false,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // Starts from fontSize, and starts from it again, hidden until it fits, whenever fontSize or
    // text change.
    var autoFontSize by remember(text, fontSize) { mutableStateOf(fontSize) }
    var reDraw by remember(text, fontSize) { mutableStateOf(false) }
    // Both objects are rebuilt on every recomposition and are only read inside the draw lambda, so
    // the paint's size and typeface must be set there before measuring.
    val rect = Rect()
    val paint = TextPaint()
    // -1 means no font resource. Giving the paint the same typeface as Text keeps the measured ink
    // bounds in line with the drawn glyphs.
    if (fontResId != -1) {
        val typeface = ResourcesCompat.getFont(LocalContext.current, fontResId)
        paint.typeface = typeface
    }
    // This is a plain local rather than state, shared by the layout callback and the draw lambda.
    // Layout runs before drawing, so the draw normally reads the result from the same pass, and it
    // draws nothing if the value is still null.
    var textLayoutResult: TextLayoutResult? = null
    val textMeasurer = rememberTextMeasurer()
    val drawModifier = modifier.drawWithContent {
        if (reDraw) {
            val r = textLayoutResult ?: return@drawWithContent
            // An unspecified fontSize has a NaN value, so the text is drawn as laid out, without
            // recentring.
            if (autoFontSize.value.isNaN()) {
                drawContent()
            } else {
                paint.textSize = autoFontSize.toPx()
                // The bounds are relative to the baseline, so top is negative (ink above it) and
                // bottom is positive (ink below it).
                paint.getTextBounds(text, 0, text.length, rect)
                if (logEnable) {
                    drawText(
                        textMeasurer = textMeasurer,
                        text = "textSize: ${paint.textSize}, fontSize: $fontSize"
                    )
                }
                val w = r.size.toSize().width
                val h = r.size.toSize().height
                val baseline = r.firstBaseline
                // For example, with baseline 80, top -60 and bottom 10: renderBaseline is 90,
                // renderHeight is 70 and baseline2 is 20, the y of the ink top within the layout.
                val renderBaseline = baseline + rect.bottom
                val renderHeight = rect.height()
                val baseline2 = renderBaseline - renderHeight
                // For example, with a layout height of 120, space is 50, so 25 px should sit above
                // the ink and 25 px below it.
                val space = h - renderHeight
                if (showBackground) {
                    // The blue band marks where the ink will land after the shift.
                    drawRect(Color.Blue, topLeft = Offset(0f, space / 2f), Size(w, renderHeight.toFloat()))
                }
                // Continuing the example, startY = 25 - 20 = 5, so the ink spans 25 to 95 in the
                // 120 px box.
                val startY = space / 2f - baseline2
                drawText(r, topLeft = Offset(0f, startY))
            }
        }
    }
    // With maxLines = 1, text that wraps past the single line is reported as a height overflow, so
    // text that is too wide also shrinks.
    Text(
        text = text,
        modifier = drawModifier,
        color = color,
        fontSize = autoFontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = if (fontResId != -1) FontFamily(Font(fontResId)) else fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = 1,
        onTextLayout = {
            onTextLayout(it)
            textLayoutResult = it
            if (it.didOverflowHeight) {
                // This works out to old minus stepSize, keeping the unit; for example 100.sp
                // becomes 99.sp. The state change triggers a new layout and another callback,
                // which repeats until the text fits.
                autoFontSize *= (autoFontSize.value - stepSize.value) / autoFontSize.value
            } else {
                reDraw = true
            }
        },
        style = style.copy(platformStyle = PlatformTextStyle(includeFontPadding)),
    )
}

/**
 * These two samples differ only in includeFontPadding, which shows how the padding changes the
 * layout height that the centring uses.
 */
@Preview
@Composable
fun AutoSizeTextPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AutoSizeText(
            text = "-000.417",
            modifier = Modifier.background(Color.LightGray),
            fontResId = R.font.galbero,
            logEnable = true,
            showBackground = true,
            fontSize = 100.sp
        )
        Spacer(modifier = Modifier.height(30.dp))
        AutoSizeText(
            text = "-000.417",
            modifier = Modifier.background(Color.LightGray),
            fontResId = R.font.galbero,
            includeFontPadding = false,
            logEnable = true,
            showBackground = true,
            fontSize = 100.sp
        )
    }
}

/**
 * This preview has no font resource, so both Text and the paint use the default typeface for this
 * script.
 */
@Preview
@Composable
fun AutoSizeTextThaiPreview() {
    AutoSizeText(
        text = "ฟันหนู",
        logEnable = false,
        showBackground = true,
        fontSize = 100.sp,
    )
}

/**
 * This preview also uses the default typeface, with the size overlay drawn over the text.
 */
@Preview
@Composable
fun AutoSizeTextLimitPreview() {
    AutoSizeText(
        text = "Galbero",
        logEnable = true,
        showBackground = true,
        fontSize = 100.sp,
    )
}
