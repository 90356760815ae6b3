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

// Label of the Chinese/English switch key, taken from the current input language.
internal val chOrEnKeyContent: @Composable BoxScope.() -> Unit = {
    Text(
        text = chOrEn!!.value,
        modifier = Modifier.align(Alignment.Center),
        color = colorResource(R.color.white),
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}
