/*
 * Supplies the box content for the key that switches to the number layout, drawn as white text
 * centred in the key.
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
 * The label is a fixed string, so unlike the language switch key it never changes with input
 * state.
 */
internal val numberSwitchKeyContent: @Composable BoxScope.() -> Unit = {
    Text(
        text = "?123",
        modifier = Modifier.align(Alignment.Center),
        color = colorResource(R.color.white),
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}
