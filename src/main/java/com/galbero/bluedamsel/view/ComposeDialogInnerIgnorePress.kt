/*
 * Suspending press callback for ComposeDialogInnerTapDetector that returns at once and takes no
 * action.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal class ComposeDialogInnerIgnorePress : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(receiver: PressGestureScope, offset: Offset) = Unit
}
