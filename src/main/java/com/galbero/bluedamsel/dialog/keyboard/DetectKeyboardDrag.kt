/*
 * Moves the keyboard by dragging. Each drag event's pixel offset is divided by density and added
 * to keyboardOffset in whole units. The fraction lost to rounding is kept in remainderX and
 * remainderY and added to the next event, so small movements still add up.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * 检测键盘拖动
 */
private class DetectKeyboardDrag(
    private val keyboardOffset: MutableState<IntOffset>,
    private val density:Float
) : suspend (PointerInputScope) -> Unit {
    /**
     * The remainders are fields of the instance, so they also carry over between separate drag
     * gestures.
     */
    private var remainderX = 0f
    private var remainderY = 0f

    override suspend fun invoke(scope: PointerInputScope) {
        // Rounding happens per event; the fraction left over carries into the next event.
        scope.detectDragGestures { _, offset ->
            val dx = offset.x / density + remainderX
            val dy = offset.y / density + remainderY
            val stepX = dx.roundToInt()
            val stepY = dy.roundToInt()
            // For example, with density 2 a 3 px move gives dx 1.5, which rounds to 2 and leaves
            // -0.5 for the next event.
            remainderX = dx - stepX
            remainderY = dy - stepY
            keyboardOffset.value = IntOffset(
                x = keyboardOffset.value.x + stepX,
                y = keyboardOffset.value.y + stepY,
            )
        }
    }
}
