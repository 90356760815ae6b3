/*
 * Double-tap callback for ComposeDialogInnerTapDetector that does nothing.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

internal object ComposeDialogInnerIgnoreDoubleTap : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
