/*
 * Runs detectTapGestures with HelpDialogTapIgnoreA for double taps, HelpDialogTapIgnoreB for long
 * presses, onHelpPress for presses and HelpTapRelease for taps.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectHelpTaps() {
    detectTapGestures(HelpDialogTapIgnoreA, HelpDialogTapIgnoreB, PressGestureScope::onHelpPress, HelpTapRelease)
}
