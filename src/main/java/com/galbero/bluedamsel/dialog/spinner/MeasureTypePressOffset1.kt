/*
 * No-op (Offset) -> Unit; the received position is dropped.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.ui.geometry.Offset

val MT_OFFSET1: (Offset) -> Unit = { }
