package com.galbero.bluedamsel.dialog.utility

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class SwipeStartAction(
    private val currentLine: MutableState<List<Offset>>,
) : (Offset) -> Unit {

    /**
     * Starts a new swipe: the current line is replaced by a single point at the touch position,
     * dropping any earlier points.
     */
    override fun invoke(position: Offset) {
        currentLine.value = listOf(position)
    }
}
