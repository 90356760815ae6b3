/*
 * Action for the math operation window that does nothing when invoked.
 */
package com.galbero.bluedamsel.dialog

/**
 * 运算窗口空动作。
 */
internal object MathOperationDialogNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
