/*
 * Draws a key's label as centred white 18 sp text inside the key's Box. The BoxScope is passed in
 * because align is available only within that scope.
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
 * 标签内容
 */
private class KeyLabelContentAlt(private val label:String) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        // align places the text at the box centre, and textAlign centres the lines within the text
        // when it wraps.
        Text(
            text = label,
            modifier = with(scope) { Modifier.align(Alignment.Center) },
            color = colorResource(R.color.white),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}
