/*
 * Zero-argument callback that reports a space key press by name to keyPressEvent.
 */
package com.galbero.bluedamsel.dialog.keyboard

class SpaceAction : (() -> Unit) {
    override fun invoke() {
        keyPressEvent("space")
    }
}
