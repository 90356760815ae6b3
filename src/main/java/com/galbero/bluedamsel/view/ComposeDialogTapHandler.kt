/*
 * Pointer-input block for the outer dialog area that runs tap detection with no-op handlers for
 * double taps, long presses and presses. Single taps go to ComposeDialogDismissOnTap, which
 * receives this block's flag, callback and offset state unchanged.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ComposeDialogTapHandler(
    private val dismissOnBackPress: Boolean,
    private val queryData: (Boolean) -> Unit,
    private val offsetXY: MutableState<Offset>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(receiver: PointerInputScope) {
        receiver.detectTapGestures(
            onDoubleTap = ComposeDialogIgnoreDoubleTap,
            onLongPress = ComposeDialogIgnoreLongPress,
            onPress = ComposeDialogIgnorePress(),
            onTap = ComposeDialogDismissOnTap(
                dismissOnBackPress = dismissOnBackPress,
                queryData = queryData,
                offsetXY = offsetXY
            )
        )
    }
}
