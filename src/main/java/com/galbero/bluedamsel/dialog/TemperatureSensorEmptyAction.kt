/*
 * A no-op callback object: calling invoke has no effect at all.
 */
package com.galbero.bluedamsel.dialog

internal object TemperatureSensorEmptyAction : () -> Unit {
    override fun invoke() {}
}
