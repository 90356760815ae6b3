package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * 拖动手势处理器：将键盘拖离原位。
 * 构造时捕获 keyboardOffset 与 density，拖动量按 density 缩放后累加到偏移上。
 */
internal class KeyboardDragGestures(
    private val keyboardOffset: MutableState<IntOffset>,
    private val density: Float
) {
    private var remainderX = 0f
    private var remainderY = 0f

    suspend fun PointerInputScope.detect() {
        // Each event's drag is divided by density and rounded, and the rounding remainder is
        // carried into the next event, so small drags such as 0.8 px at density 2.0 still add up.
        detectDragGestures(
            onDrag = { change, dragAmount ->
                val current = keyboardOffset.value
                val exactX = dragAmount.x / density + remainderX
                val exactY = dragAmount.y / density + remainderY
                val delta = IntOffset(
                    x = exactX.roundToInt(),
                    y = exactY.roundToInt()
                )
                remainderX = exactX - delta.x
                remainderY = exactY - delta.y
                keyboardOffset.value = IntOffset(
                    x = current.x + delta.x,
                    y = current.y + delta.y
                )
            }
        )
    }
}
