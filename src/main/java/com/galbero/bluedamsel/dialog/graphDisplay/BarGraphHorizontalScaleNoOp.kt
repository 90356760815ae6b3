/*
 * An empty callback for the bar graph horizontal scale control; invoking it changes no state.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

internal object BarGraphHorizontalScaleNoOp : Function0<kotlin.Unit> {
    override fun invoke() {
    }
}
