/*
 * Closes its drop-down when invoked by writing false to the shared expanded state.
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState

private class DropDownDismissActionB(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
