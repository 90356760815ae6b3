/*
 * Suspending press handler with an empty body, returning immediately.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

val MT_PRESSGESTURE3: suspend PressGestureScope.(Offset) -> Unit = {}
