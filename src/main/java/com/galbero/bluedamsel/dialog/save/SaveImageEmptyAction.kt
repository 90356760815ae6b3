/*
 * Stateless no-argument callback that performs no action when invoked.
 */
package com.galbero.bluedamsel.dialog.save

object SaveImageEmptyAction: () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
