/*
 * Supplies the space key's box content as a centred icon instead of text.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.galbero.bluedamsel.R

/**
 * contentDescription is null, so accessibility services get no label for this key.
 */
internal val spaceKeyContent: @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_space),
        contentDescription = null,
        modifier = Modifier.align(Alignment.Center)
    )
}
