package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.ui.Modifier

/**
 * The form the histogram page calls: the shared row layout of Modifier.normalRowStyle applied to
 * the given modifier.
 */
fun normalRowStyle(modifier: Modifier): Modifier = modifier.normalRowStyle()
