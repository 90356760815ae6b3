/*
 * Pointer-input block that runs tap detection with a no-op handler for every gesture kind, so no
 * tap here dismisses anything, unlike ComposeDialogTapHandler.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ComposeDialogInnerTapDetector : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(receiver: PointerInputScope) {
        receiver.detectTapGestures(
            onDoubleTap = ComposeDialogInnerIgnoreDoubleTap,
            onLongPress = ComposeDialogInnerIgnoreLongPress,
            onPress = ComposeDialogInnerIgnorePress(),
            onTap = ComposeDialogInnerIgnoreTap,
        )
    }
}
