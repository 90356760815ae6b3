/*
 * No-argument callback whose invocation performs no action at all.
 */
package com.galbero.bluedamsel.dialog

object MainMeasureImpedanceEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
