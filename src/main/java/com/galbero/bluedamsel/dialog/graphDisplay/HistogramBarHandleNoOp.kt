/*
 * An empty callback for the histogram bar handle control; invoking it changes no state.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

internal object HistogramBarHandleNoOp : Function0<kotlin.Unit> {
    override fun invoke() {
    }
}
