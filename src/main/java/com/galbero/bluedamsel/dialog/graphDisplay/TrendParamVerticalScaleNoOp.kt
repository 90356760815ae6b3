/*
 * A no-argument callback that does nothing when invoked. As an object, one instance serves every
 * caller.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

internal object TrendParamVerticalScaleNoOp : () -> Unit {
    override fun invoke() {}
}
