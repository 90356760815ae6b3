/*
 * Suspending press callback that returns at once, so presses detected by ComposeDialogTapHandler
 * trigger no action.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal class ComposeDialogIgnorePress : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(
        receiver: PressGestureScope,
        offset: Offset
    ) = Unit
}
