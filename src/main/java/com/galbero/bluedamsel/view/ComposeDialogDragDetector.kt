/*
 * Pointer-input block that runs Compose drag detection and hands each drag delta to
 * ComposeDialogDragHandler, which adds it to the offset state shared with
 * ComposeDialogOffsetProvider.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ComposeDialogDragDetector(
    private val offsetXY: MutableState<Offset>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(receiver: PointerInputScope) {
        receiver.detectDragGestures(onDrag = ComposeDialogDragHandler(offsetXY))
    }
}
