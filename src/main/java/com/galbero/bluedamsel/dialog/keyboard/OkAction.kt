/*
 * Reports the OK key press first, then passes the current input text to the view model's search.
 */
package com.galbero.bluedamsel.dialog.keyboard

class OkAction (private val viewModel: KeyboardViewModel) : (() -> Unit) {
    override fun invoke() {
        keyPressEvent("OK")
        viewModel.search(input.value.text)
    }
}
