/*
 * Zero-argument callback that reports the ?123 key by its label string to keyPressEvent.
 */
package com.galbero.bluedamsel.dialog.keyboard

class SymbolSwitchAction : (() -> Unit)  {
    override fun invoke() {
        keyPressEvent("?123")
    }
}
