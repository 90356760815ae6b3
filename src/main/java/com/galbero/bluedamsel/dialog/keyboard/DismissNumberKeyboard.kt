/*
 * Dismisses the number keyboard as a no-argument callback, clearing its visibility flag and
 * resetting the drag offset.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

/**
 * 关闭回调：收起数字键盘并将键盘偏移重置为零。
 */
internal class DismissNumberKeyboard(
    private val viewModel: KeyboardViewModel,
    private val keyboardOffset: MutableState<IntOffset>
) : () -> Unit {
    override fun invoke() {
        viewModel.numberKeyboardState.value = false
        // Zero returns the keyboard to its undragged position.
        keyboardOffset.value = IntOffset.Zero
    }
}
