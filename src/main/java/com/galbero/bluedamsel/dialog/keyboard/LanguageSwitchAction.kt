/*
 * Zero-argument callback that reports the language toggle key by its label string to
 * keyPressEvent.
 */
package com.galbero.bluedamsel.dialog.keyboard

class LanguageSwitchAction : (() -> Unit)  {
    override fun invoke() {
        keyPressEvent("中/En")
    }
}
