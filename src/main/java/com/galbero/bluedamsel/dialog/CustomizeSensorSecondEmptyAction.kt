/*
 * A second no-op callback object: calling invoke has no effect.
 */
package com.galbero.bluedamsel.dialog

internal object CustomizeSensorSecondEmptyAction : () -> Unit {
    override fun invoke() {}
}
