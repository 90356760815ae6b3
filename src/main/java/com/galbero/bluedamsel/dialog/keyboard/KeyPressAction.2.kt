package com.galbero.bluedamsel.dialog.keyboard

/**
 * Being a () -> Unit, each instance can serve directly as a click callback, always sending the
 * same key string.
 */
class KeyPressAction (private val key:String) : (() -> Unit) {
    override fun invoke() {
        kerPressEvent(key)
    }
}
