/*
 * An empty callback for the histogram bar count control; invoking it changes no state.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

internal object HistogramBarCountNoOp : Function0<kotlin.Unit> {
    override fun invoke() {
    }
}
