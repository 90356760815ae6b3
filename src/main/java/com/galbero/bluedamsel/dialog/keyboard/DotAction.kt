/*
 * Zero-argument callback that reports the dot key by its literal character to keyPressEvent.
 */
package com.galbero.bluedamsel.dialog.keyboard

class DotAction : (() -> Unit) {
    override fun invoke() {
        keyPressEvent(".")
    }
}
