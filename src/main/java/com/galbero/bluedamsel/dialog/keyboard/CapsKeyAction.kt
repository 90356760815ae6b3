/*
 * Sends the "Caps" key string to keyPressEvent on each call.
 */
package com.galbero.bluedamsel.dialog.keyboard

/**
 * 大小写
 */
private object CapsKeyAction: () -> Unit {
    override fun invoke() {
        keyPressEvent("Caps")
    }
}
