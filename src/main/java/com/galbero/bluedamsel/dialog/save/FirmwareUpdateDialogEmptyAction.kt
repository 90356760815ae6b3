/*
 * Stateless no-argument callback whose invocation has no effect on anything.
 */
package com.galbero.bluedamsel.dialog.save

object FirmwareUpdateDialogEmptyAction: () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
