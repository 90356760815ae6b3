/*
 * No-op Offset callback, passed as the help dialog's long-press handler.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

object HelpDialogTapIgnoreB: (Offset) -> Unit {
    override operator fun invoke(
        touchCoordinates: Offset
    ){
        // ignore
    }
}
