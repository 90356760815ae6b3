/*
 * Finishes a swipe by appending the current line to the shared list of lines, then resetting it
 * for the next gesture.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class SwipeEndAction(
    private val lines: MutableState<MutableList<List<Offset>>>,
    private val currentLine: MutableState<List<Offset>>,
) : () -> Unit {

    override fun invoke() {
        lines.value.add(currentLine.value)
        currentLine.value = emptyList()
    }
}
