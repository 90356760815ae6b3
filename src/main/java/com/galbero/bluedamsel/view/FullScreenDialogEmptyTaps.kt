package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes taps so they do not reach what lies underneath
suspend fun PointerInputScope.detectFullScreenEmptyTaps(
){
    // Empty onLongPress and onDoubleTap also absorb those gestures without any action.
    detectTapGestures(
        onDoubleTap = {},
        onLongPress = {},
        onPress = {},
        onTap = {},
    )
}
