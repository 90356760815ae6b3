/*
 * Supplies the confirm key's box content, the fixed label OK in white at the centre of the key.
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
 * Colour, 18 sp size and centring match the other text keys, so only the label differs between
 * them.
 */
internal val okKeyContent: @Composable BoxScope.() -> Unit = {
    Text(
        text = "OK",
        modifier = Modifier.align(Alignment.Center),
        color = colorResource(R.color.white),
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}
