/*
 * Handles each drag step of a swipe: it passes the pointer position with the box grid to
 * checkPositionIsInBoxArea, appends that position to the shared current line, then consumes the
 * event.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.consumeAllChanges

internal class SwipeDragAction(
    private val boxes: List<List<BoxArea>>,
    private val currentLine: MutableState<List<Offset>>,
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        checkPositionIsInBoxArea(change.position, boxes)
        // Extend the line being drawn with the new pointer position
        currentLine.value = currentLine.value + change.position
        // Consuming the change keeps other pointer handlers from also reacting to this drag.
        change.consumeAllChanges()
    }
}
