/*
 * Long-press callback for the outer dialog tap detector that does nothing.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

internal object ComposeDialogIgnoreLongPress : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
