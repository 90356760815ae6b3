package com.galbero.bluedamsel.dialog.keyboard

/**
 * 键盘按键
 *
 * Being a () -> Unit, each instance can serve directly as a click callback, always sending the
 * same key string.
 */
class KeyPressAction (private val key:String) : (() -> Unit) {
    /**
     * Forwards the captured key string unchanged to keyPressEvent on each call.
     */
    override fun invoke() {
        keyPressEvent(key)
    }
}
