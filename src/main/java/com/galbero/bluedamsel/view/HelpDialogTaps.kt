/*
 * A single tap calls queryData(false); double taps and long presses go to the no-op
 * HelpDialogTapIgnore objects, and presses to an empty lambda.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectHelpTaps(
    queryData: (byValue: Boolean) -> Unit
){
    detectTapGestures(
        onDoubleTap = HelpDialogTapIgnoreA,
        onLongPress = HelpDialogTapIgnoreB,
        onPress = {},
        onTap = { queryData(false) },
    )
}
