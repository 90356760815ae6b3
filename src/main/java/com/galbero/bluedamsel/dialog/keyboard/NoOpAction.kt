/*
 * Does nothing when invoked, for places that need a click callback.
 */
package com.galbero.bluedamsel.dialog.keyboard

/**
 * 空操作
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
