/*
 * A no-op callback object: invoking it does nothing at all.
 */
package com.galbero.bluedamsel.dialog

internal object CustomizeSensorEmptyAction : () -> Unit {
    override fun invoke() {}
}
