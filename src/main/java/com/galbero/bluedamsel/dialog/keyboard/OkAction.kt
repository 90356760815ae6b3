package com.galbero.bluedamsel.dialog.keyboard

class OkAction (private val viewModel: KeyboardViewModel) : (() -> Unit) {
    override fun invoke() {
        keyPressEvent("OK")
        // The search always uses this fixed literal query, never the text typed on the keyboard.
        viewModel.search("wenjian")
    }
}
