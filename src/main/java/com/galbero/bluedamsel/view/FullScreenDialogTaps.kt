/*
 * A single tap calls queryData(false); double taps, long presses and presses get empty handlers,
 * so they trigger nothing else.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectFullScreenTaps(
    queryData: (byValue: Boolean) -> Unit
){
    detectTapGestures(
        onDoubleTap = {},
        onLongPress = {},
        onPress = {},
        onTap = { queryData(false) },
    )
}
