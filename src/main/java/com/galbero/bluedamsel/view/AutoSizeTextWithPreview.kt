/*
 * Draws single-line text whose font shrinks until its glyph bounds fit the space it is given, and
 * adds three previews of it. A Compose Text with maxLines = 1 and the starting font size decides
 * the layout size. Its drawWithContent modifier never calls drawContent, so the Text's own glyphs
 * are not painted. On each draw pass, the modifier measures pixel bounds with an Android TextPaint
 * and builds a matching TextLayoutResult. It lowers the size by stepSize until the bounds fit,
 * then draws that layout centred vertically on the glyph bounds. The size, paint, bounds and
 * layout are locals of one composition, shared between composition and every draw pass.
 */
package com.galbero.bluedamsel.view

import android.graphics.Rect
import android.text.TextPaint
import androidx.annotation.FontRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.takeOrElse
import androidx.compose.ui.unit.times
import androidx.core.content.res.ResourcesCompat
import com.galbero.bluedamsel.R

/**
 * The parameters after showBackground mirror Text. A fontResId of -1 means no resource font; any
 * other value replaces fontFamily for both the Text and the drawn layout.
 */
@Composable
fun AutoSizeTextWithPreview(
    text: String,
    modifier: Modifier = Modifier,
    /*** 缩小字体的步长*/
    stepSize: TextUnit = 1.sp,
    /** font resource*/
    @FontRes fontResId: Int = -1,
    /** text row height include font padding*/
    includeFontPadding: Boolean = true,
    /** log size*/
    logEnable: Boolean = false,
    /** show rect background*/
    showBackground: Boolean = false,
    //原text参数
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
    style: TextStyle = LocalTextStyle.current
) {
    val textMeasurer = rememberTextMeasurer()
    // Both are created once per composition and reused by every draw pass; getTextBounds writes
    // the tight glyph box of the whole string into strRect.
    val paint = TextPaint()
    val strRect = Rect()
    // The draw lambda assigns this before reading it, so the non-null assertions below hold.
    var scaledSize: TextLayoutResult? = null
    // The draw loop changes this variable, and the lambda captures it, so a later draw in the same
    // composition starts from the size already reached, while the Text keeps the value read at
    // composition.
    var maxFontSize = fontSize.takeOrElse { style.fontSize }

    // Color, size, weight, family, font style, letter spacing and decoration are merged over style
    // for the drawn text. The other Text parameters are not applied to it.
    fun scaleTextStyle(fontSize: TextUnit): TextStyle {
        // style is the base, and only the non-null or specified fields of the new TextStyle
        // override it.
        return style.merge(TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = if (fontResId == -1) fontFamily else FontFamily(Font(fontResId)),
            fontStyle = fontStyle,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration
        ))
    }

    if (fontResId != -1) {
        // The bounds are measured with the fontResId typeface, which the drawn text also uses.
        val font = ResourcesCompat.getFont(LocalContext.current, fontResId)
        paint.typeface = font
    }
    val autoSizeModifier = modifier.drawWithContent {
        scaledSize = textMeasurer.measure(
            text = AnnotatedString(text),
            style = scaleTextStyle(maxFontSize),
        )
        // toPx converts sp to pixels with the draw scope's density, so the bounds compare directly
        // with size.
        paint.textSize = maxFontSize.toPx()
        paint.getTextBounds(text, 0, text.length, strRect)
        var strWidth = strRect.width().toFloat()
        var strHeight = strRect.height().toFloat()
        // Shrink the font step by step until the text bounds fit the draw area
        while (strHeight > size.height || strWidth > size.width) {
            // Multiplying the ratio by the unit keeps the unit and lowers the value by exactly
            // stepSize.value: 100.sp with a 1.sp step gives (99 / 100) * 100.sp = 99.sp.
            maxFontSize = ((maxFontSize.value - stepSize.value) / maxFontSize.value) * maxFontSize
            scaledSize = textMeasurer.measure(
                text = AnnotatedString(text),
                style = scaleTextStyle(maxFontSize),
            )
            paint.textSize = maxFontSize.toPx()
            paint.getTextBounds(text, 0, text.length, strRect)
            strWidth = strRect.width().toFloat()
            strHeight = strRect.height().toFloat()
        }

        val sizeWidth = size.width
        val sizeHeight = size.height
        // strRect.bottom - strHeight equals strRect.top, the negative distance from the baseline
        // to the glyph top, so firstBaseline + top is the glyph top inside the layout. For
        // example, height 50, strHeight 30, top -30 and firstBaseline 40 give offsetY = 10 - 10 =
        // 0, which puts the glyph top at 10, centred.
        val offsetY = (sizeHeight - strHeight) / 2f - (scaledSize!!.firstBaseline + (strRect.bottom - strHeight))
        // The band spans the full width and the glyph height and is centred like the text, so it
        // shows the fitted bounds.
        if (showBackground) {
            drawRect(
                color = Color.Blue,
                topLeft = Offset(0f, (sizeHeight - strHeight) / 2f),
                size = Size(sizeWidth, strHeight)
            )
        }
        if (logEnable) {
            // This is drawn at the top-left with the default style, over the result; it shows the
            // paint size in pixels and the final font size in sp.
            drawText(
                textMeasurer = textMeasurer,
                text = "SizeHeight: ${paint.textSize}, FontSize: ${maxFontSize.value}",
            )
        }
        // The x offset is 0, so textAlign does not move the drawn text.
        drawText(scaledSize!!, topLeft = Offset(0f, offsetY))
    }
    // includeFontPadding reaches only this Text, so it changes the composable's height, not the
    // drawn layout's metrics.
    Text(
        modifier = autoSizeModifier,
        text = text,
        color = color,
        fontSize = maxFontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = if (fontResId == -1) fontFamily else FontFamily(Font(fontResId)),
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = 1,
        onTextLayout = {},
        style = style.copy(platformStyle = PlatformTextStyle(includeFontPadding))
    )
}

@Preview
@Composable
fun MAutoSizeTextPreview() {
    // The same text starts at 100sp with and without font padding, to compare the box heights and
    // where the text lands.
    Column {
        AutoSizeTextWithPreview(
            text = "-000.417",
            modifier = Modifier.background(Color.LightGray),
            fontResId = R.font.galbero,
            logEnable = true,
            showBackground = true,
            fontSize = 100.sp,
        )
        Spacer(Modifier.height(30.dp))
        AutoSizeTextWithPreview(
            text = "-000.417",
            modifier = Modifier.background(Color.LightGray),
            fontResId = R.font.galbero,
            includeFontPadding = false,
            logEnable = true,
            showBackground = true,
            fontSize = 100.sp,
        )
    }
}

@Preview
@Composable
fun MAutoSizeTextThaiPreview() {
    // 48sp text sits in a fixed 250 by 50 dp bordered row that centres its child, and it shrinks
    // if its bounds exceed the space the child gets.
    Row(
        Modifier
            .size(250.dp, 50.dp)
            .border(
                width = 1.dp,
                color = colorResource(R.color.text_checked),
                shape = RoundedCornerShape(10.dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AutoSizeTextWithPreview(
            text = "-123.123",
            fontResId = R.font.galbero,
            includeFontPadding = false,
            showBackground = true,
            color = colorResource(R.color.text_checked),
            fontSize = 48.sp,
        )
    }
}

@Preview
@Composable
fun MAutoSizeTextLimitPreview() {
    // With no font resource, the paint keeps its default typeface while the layout uses the
    // style's font family.
    AutoSizeTextWithPreview(
        text = "Acme",
        logEnable = true,
        showBackground = false,
        fontSize = 100.sp,
    )
}
