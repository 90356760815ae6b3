/*
 * Works out how many whole cells of itemMinWidth by itemHeight fit in the draw area, rounding
 * down. It then divides the area, inset by half a dp, evenly into that many columns and rows.
 * Dividers are drawn at each interior boundary.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import java.math.BigDecimal
import java.math.RoundingMode

// Draws the separator lines between grid cells underneath the content.
private class CustomMenuGridDrawAction(
    private val itemMinWidth: Dp,
    private val itemHeight: Dp
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        // Going through the float's string form and truncating gives the whole-cell count. For
        // example, 1000px / 300px = 3.33, which becomes 3 columns. intValueExact throws if the
        // count exceeds Int range.
        val columns = BigDecimal(
            (drawScope.size.width / with(drawScope) { itemMinWidth.toPx() }).toString()
        ).setScale(0, RoundingMode.DOWN).intValueExact()

        val rows = BigDecimal(
            (drawScope.size.height / with(drawScope) { itemHeight.toPx() }).toString()
        ).setScale(0, RoundingMode.DOWN).intValueExact()

        val startY = with(drawScope) { 0.5F.dp.toPx() }
        val height = drawScope.size.height
        val endY = height - with(drawScope) { 0.5F.dp.toPx() }
        val endX = drawScope.size.width - with(drawScope) { 0.5F.dp.toPx() }
        // Spacing comes from the inset extent, not the cell size. For example, endX 999px with 3
        // columns gives 333px, so vertical lines fall at 333px and 666px.
        val averageWidth = endX / columns
        val averageHeight = endY / rows
        val brushColor = Color(0xFF5A5D5E)
        // With zero or one column there is no interior boundary, so no vertical line is drawn.
        if (columns > 1) {
            (1..<columns).forEach {
                val currentX = it * averageWidth
                drawScope.drawLine(
                    color = brushColor,
                    start = Offset(currentX, startY),
                    end = Offset(currentX, endY),
                    strokeWidth = with(drawScope) { 1.dp.toPx() }
                )
            }
        }
        if (rows > 1) {
            (1..<rows).forEach {
                val currentY = it * averageHeight
                drawScope.drawLine(
                    color = brushColor,
                    start = Offset(startY, currentY),
                    end = Offset(endX, currentY),
                    strokeWidth = with(drawScope) { 1.dp.toPx() }
                )
            }
        }
        // Content is drawn last, so it paints over the dividers wherever they overlap.
        drawScope.drawContent()
    }
}
