package com.galbero.bluedamsel.dialog.keyboard

/**
 * 键盘按键
 */
private class KeyPressActionAlt(private val key:String): () -> Unit {
    /**
     * Forwards the captured key string unchanged to keyPressEvent on each call.
     */
    override fun invoke() {
        keyPressEvent(key)
    }
}
