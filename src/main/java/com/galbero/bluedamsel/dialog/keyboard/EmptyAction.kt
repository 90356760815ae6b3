/*
 * A shared no-op for callback parameters that need no behavior.
 */
package com.galbero.bluedamsel.dialog.keyboard

/**
 * 空回调，不执行任何操作。
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
