/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.galbero.bluedamsel.dialog.utility

internal object InterfaceSettingNoOp32 : () -> Unit {
    override fun invoke() {
    }
}
