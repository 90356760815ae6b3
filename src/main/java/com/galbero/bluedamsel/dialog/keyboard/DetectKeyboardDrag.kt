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
     * Convert each drag delta from pixels by dividing by density, then add it to the stored
     * offset.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        // Rounding happens per event: 30px at density 2.0 adds 15, but 1px at density 3.0 adds 0.
        scope.detectDragGestures { _, offset ->
            keyboardOffset.value = IntOffset(
                x = keyboardOffset.value.x + (offset.x / density).roundToInt(),
                y = keyboardOffset.value.y + (offset.y / density).roundToInt(),
            )
        }
    }
}
