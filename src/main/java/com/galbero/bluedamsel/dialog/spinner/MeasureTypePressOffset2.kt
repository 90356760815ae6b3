/*
 * Empty offset handler that returns without reading its argument.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.ui.geometry.Offset

val MT_OFFSET2: (Offset) -> Unit = { }
