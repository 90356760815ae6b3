/*
 * Places a dropdown menu next to its anchor so that it stays inside the window. It tries candidate
 * positions in a fixed order and takes the first one that fits. Horizontal candidates depend on
 * layout direction. Vertical candidates must keep a margin from the top and bottom of the window.
 * The final popup rectangle goes to onPositionCalculated before the offset is returned.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal data class DropdownMenuPositionProvider(
    val contentOffset: DpOffset,
    val density: Density,
    val onPositionCalculated: (IntRect, IntRect) -> Unit = { _, _ -> }
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Horizontal position
        var x: Int

        // Vertical position
        var y: Int

        with(density) {
            // One pixel margin, converted through density, is used for both the top and bottom
            // limits.
            val vMargin = MenuVerticalMargin.roundToPx()
            // The min margin above the menu, relative to the screen.
            val topWindowInsets = vMargin
            // The min margin below the menu, relative to the screen.
            val bottomWindowInsets = vMargin
            // Compute horizontal position.
            val toRight = anchorBounds.left + contentOffset.x.roundToPx()
            // Aligns the popup's right edge with the anchor's right edge, less the offset; for
            // example, anchor right 350, offset 0 and width 150 give x 200.
            val toLeft = anchorBounds.right - contentOffset.x.roundToPx() - popupContentSize.width
            val toDisplayRight =
                windowSize.width - popupContentSize.width
            val toDisplayLeft = 0
            // LTR tries the anchor's left edge, then its right edge, then a window edge, and falls
            // back to toLeft if none fits; for example, window 400, popup 150 and anchor left 300
            // give toRight 300 (300+150 > 400, rejected), so toLeft is used.
            x = if (layoutDirection == LayoutDirection.Ltr) {
                sequenceOf(
                    toRight,
                    toLeft,
                    if (anchorBounds.left < 0) toDisplayLeft else toDisplayRight
                )
            } else {
                sequenceOf(
                    toLeft,
                    toRight,
                    if (anchorBounds.right <= windowSize.width) toDisplayLeft else toDisplayRight
                )
            }.firstOrNull {
                // A candidate fits only if the whole popup width lies within 0 until the window
                // width.
                it >= 0 && it + popupContentSize.width <= windowSize.width
            } ?: toLeft
            // Compute vertical position.
            val toBottom = maxOf(anchorBounds.bottom + contentOffset.y.roundToPx(), topWindowInsets)
            val toTop = anchorBounds.top - contentOffset.y.roundToPx() - popupContentSize.height
            // Centers the popup vertically on the anchor's top edge.
            val toCenter = anchorBounds.top - popupContentSize.height / 2
            val toDisplayBottom = windowSize.height - popupContentSize.height - bottomWindowInsets
            // Order is below, above, centered, then against the bottom margin; a candidate must
            // clear both margins, and toTop is used if none does.
            y = sequenceOf(toBottom, toTop, toCenter, toDisplayBottom).firstOrNull {
                it >= topWindowInsets &&
                        it + popupContentSize.height <= windowSize.height - bottomWindowInsets
            } ?: toTop
        }
        // Reports both the anchor bounds and the final popup bounds in window pixels.
        onPositionCalculated(
            anchorBounds,
            IntRect(
                x,
                y,
                x + popupContentSize.width,
                y + popupContentSize.height
            )
        )
        return IntOffset(x, y)
    }

}
