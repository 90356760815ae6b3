/*
 * Zero-argument callback that reports a backspace key press by name to keyPressEvent.
 */
package com.galbero.bluedamsel.dialog.keyboard

class BackspaceAction : (() -> Unit) {
    override fun invoke() {
        keyPressEvent("backspace")
    }
}
