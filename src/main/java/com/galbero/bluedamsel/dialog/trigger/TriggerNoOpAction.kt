/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.galbero.bluedamsel.dialog.trigger

object TriggerNoOpAction : Function0<Unit> {
    override fun invoke() {

    }
}
