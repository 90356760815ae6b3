/*
 * Press handler for help taps that ignores the press and its offset.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal suspend fun PressGestureScope.onHelpPress(offset: Offset) {}
