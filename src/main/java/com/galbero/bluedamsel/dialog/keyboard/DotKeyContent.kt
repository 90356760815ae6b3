/*
 * Supplies the dot key's box content, a single period drawn in white at the centre of the key.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R

/**
 * Modifier.align exists only inside BoxScope, so this must run as the content of a Box; the key's
 * box sets the size.
 */
internal val dotKeyContent: @Composable BoxScope.() -> Unit = {
    Text(
        text = ".",
        modifier = Modifier.align(Alignment.Center),
        color = colorResource(R.color.white),
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}
