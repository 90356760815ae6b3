package com.galbero.bluedamsel.dialog.save

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.galbero.bluedamsel.view.GifSurfaceView

/**
 * The blocking loading popup (commonLoading, e.g. while the LAN settings are applied): the
 * loading animation over a dimmed screen that takes every tap, until the caller passes
 * isShow = false.
 */
@Composable
fun ComLoadingDialog(isShow: Boolean) {
    if (isShow) {
        Popup(
            alignment = Alignment.Center,
            onDismissRequest = {},
            properties = PopupProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    // Taps stop here, so nothing under the popup can be used meanwhile.
                    .pointerInput(Unit) { detectTapGestures { } },
                contentAlignment = Alignment.Center
            ) {
                AndroidView(
                    factory = { context -> GifSurfaceView(context, "loading.gif").apply { setZOrderOnTop(true) } },
                    modifier = Modifier.size(100.dp)
                )
            }
        }
    }
}

@Preview
@Composable
fun ComLoadingDialogPreview() {
    ComLoadingDialog(isShow = true)
}
