/*
 * No-op Offset callback, passed as the help dialog's double-tap handler.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

object HelpDialogTapIgnoreA: (Offset) -> Unit {
    override operator fun invoke(
        touchCoordinates: Offset
    ){
        // ignore
    }
}
