/*
 * Renders a key's fixed caption as centered white 18sp text; callers invoke it within a Box to
 * draw the label.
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

internal class KeyButtonLabel(private val text:String) {
    @Composable
    operator fun BoxScope.invoke() {
        // The BoxScope receiver is what makes Modifier.align available, centering the text within
        // the enclosing key box.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(R.color.white),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}
