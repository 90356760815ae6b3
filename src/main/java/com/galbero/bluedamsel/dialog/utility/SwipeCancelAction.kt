/*
 * Discards the in-progress line on a cancelled swipe without adding it to any stored lines.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class SwipeCancelAction(
    private val currentLine: MutableState<List<Offset>>,
) : () -> Unit {

    override fun invoke() {
        currentLine.value = emptyList()
    }
}
