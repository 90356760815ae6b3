/*
 * Draws a stroked outline that fills the composable. The outline is a rounded rectangle whose
 * right part, about 197 dp wide, rises to the top of the canvas, while the rest of its top edge
 * sits lower, at 62 dp. Sizes are worked out in dp from the canvas size and turned into pixels by
 * density as the path is built. The stroke color comes from a color resource, and a preview shows
 * the outline inside a Column.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import com.galbero.bluedamsel.R

@Composable
fun IrregularBorder() {
    val color = colorResource(id = R.color.text_checked)
    // Every coordinate below is built in dp and multiplied by this density just before it goes
    // into the path.
    val density = LocalDensity.current.density

    Canvas(modifier = Modifier.fillMaxSize()) {
        val path = drawContext.canvas
        // Canvas size in dp
        val width = size.width / density
        val height = size.height / density
        // Insets the outline 2 dp from the canvas's right, bottom and left edges and from the top
        // of the raised part.
        val padding = 2f
        val borderWidth = 2f
        // x of the notch's left edge, the notch being about 197 dp wide
        val notchX = width - 197.16f - padding
        val right = width - padding
        val bottom = height - padding

        val paint = Paint()
        val border = Path()
        paint.color = color
        paint.strokeWidth = borderWidth
        paint.isAntiAlias = true
        paint.style = PaintingStyle.Stroke

        // The outline runs clockwise from the raised part's top edge. close() draws that top edge
        // back from (notchX + 8, padding) to the start point.
        border.apply {
            // 起点
            moveTo((right - 8f) * density, padding * density)
            // 右上角圆弧
            cubicTo((right - 3.59f) * density, padding * density,
                right * density, 6.41f * density,
                right * density, 10f * density)
            // 右边线
            lineTo(right * density, (bottom - 8f) * density)
            // 右下角圆弧
            cubicTo(right * density, (bottom - 3.59f) * density,
                (right - 3.59f) * density, bottom * density,
                (right - 8f) * density, bottom * density)
            // 底边
            lineTo(10f * density, bottom * density)
            // 左下角圆弧
            cubicTo(5.59f * density, bottom * density,
                padding * density, (bottom - 3.59f) * density,
                padding * density, (bottom - 8f) * density)
            // 左边线
            lineTo(padding * density, 70f * density)
            // 左上角圆弧
            cubicTo(padding * density, 65.59f * density,
                5.59f * density, 62f * density,
                10f * density, 62f * density)
            // 顶边
            lineTo((notchX - 7) * density, 62f * density)
            // 短线圆弧
            cubicTo((notchX - 3.14f) * density, 62f * density,
                notchX * density, 58.86f * density,
                notchX * density, 55f * density)
            // 短线边
            lineTo(notchX * density, 10f * density)
            // 短线圆弧
            cubicTo(notchX * density, 5.59f * density,
                (notchX + 4.41f) * density, padding * density,
                (notchX + 8f) * density, padding * density)
            close()
        }

        path.apply {
            save()
            drawPath(border, paint)
            restore()
        }
    }
}

@Preview
@Composable
fun BorderPreview() {
    // The Canvas inside takes whatever size the preview gives this Column.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        IrregularBorder()
    }
}
