/*
 * Callback with no arguments that reports a dismissal by passing false to queryData.
 */
package com.galbero.bluedamsel.view

internal class ComposeDialogDismiss(
    private val queryData: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        queryData(false)
    }
}
