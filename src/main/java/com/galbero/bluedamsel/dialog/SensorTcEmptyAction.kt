/*
 * A no-op callback object: calling invoke has no effect at all.
 */
package com.galbero.bluedamsel.dialog

internal object SensorTcEmptyAction : () -> Unit {
    override fun invoke() {}
}
