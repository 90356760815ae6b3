/*
 * Double-tap callback that does nothing, for full-screen tap handling.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

internal object ComposeFullScreenIgnoreDoubleTap : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
