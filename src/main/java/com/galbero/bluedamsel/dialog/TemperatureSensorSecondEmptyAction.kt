/*
 * A second no-op callback object: invoking it does nothing at all.
 */
package com.galbero.bluedamsel.dialog

internal object TemperatureSensorSecondEmptyAction : () -> Unit {
    override fun invoke() {}
}
