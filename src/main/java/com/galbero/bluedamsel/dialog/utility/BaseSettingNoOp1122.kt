/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.galbero.bluedamsel.dialog.utility

internal object BaseSettingNoOp1122 : () -> Unit {
    override fun invoke() {
    }
}
