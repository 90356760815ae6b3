/*
 * Hides the keyboard by setting the view model's pyKeyboardState to false.
 */
package com.galbero.bluedamsel.dialog.keyboard

/**
 *  隐藏键盘
 */
private class HideKeyboardAction(private val viewModel: KeyboardViewModel): () -> Unit {
    override fun invoke() {
        viewModel.pyKeyboardState.value =false
    }
}
