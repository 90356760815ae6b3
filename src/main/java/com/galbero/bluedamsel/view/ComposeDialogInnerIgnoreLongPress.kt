/*
 * Long-press callback for ComposeDialogInnerTapDetector that does nothing.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

internal object ComposeDialogInnerIgnoreLongPress : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
