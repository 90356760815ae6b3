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
    suspend fun PointerInputScope.detect() {
        // Each event's drag is divided by density and rounded on its own, so fractions are lost:
        // 3.0 px at density 2.0 adds 2, while 0.8 px gives 0.4 and adds 0.
        detectDragGestures(
            onDrag = { change, dragAmount ->
                val current = keyboardOffset.value
                val delta = IntOffset(
                    x = (dragAmount.x / density).roundToInt(),
                    y = (dragAmount.y / density).roundToInt()
                )
                keyboardOffset.value = IntOffset(
                    x = current.x + delta.x,
                    y = current.y + delta.y
                )
            }
        )
    }
}
