/*
 * Tap handler object that takes the tap offset and does nothing.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

internal data object HelpTapRelease : (Offset) -> Unit {
    override fun invoke(offset: Offset) {}
}
