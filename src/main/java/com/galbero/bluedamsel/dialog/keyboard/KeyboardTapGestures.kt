/*
 * Turns a single tap into a dismissal that also clears any drag offset.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntOffset

/**
 * 点击手势处理器：点击时收起数字键盘并将键盘偏移重置为零。
 * 双击、长按与按下均不做处理。
 */
internal class KeyboardTapGestures(
    private val viewModel: KeyboardViewModel,
    private val keyboardOffset: MutableState<IntOffset>
) {
    suspend fun PointerInputScope.detect() {
        // Because a double-tap handler is supplied, onTap fires only after the double-tap timeout
        // has passed, and a double tap triggers neither onTap nor the reset.
        detectTapGestures(
            onDoubleTap = {},
            onLongPress = {},
            onPress = {},
            onTap = {
                viewModel.numberKeyboardState.value = false
                keyboardOffset.value = IntOffset.Zero
            }
        )
    }
}
