/*
 * Drag callback that adds each delta to the shared offset, so the offset is a running sum: (10, 0)
 * then (5, -3) gives (15, -3).
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class ComposeDialogDragHandler(
    private val offsetXY: MutableState<Offset>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        offsetXY.value += dragAmount
    }
}
