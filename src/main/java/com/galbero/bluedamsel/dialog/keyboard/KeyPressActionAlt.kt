package com.galbero.bluedamsel.dialog.keyboard

/**
 * 键盘按键
 */
private class KeyPressActionAlt(private val key:String): () -> Unit {
    /**
     * Forwards the captured key string unchanged to kerPressEvent on each call.
     */
    override fun invoke() {
        kerPressEvent(key)
    }
}
