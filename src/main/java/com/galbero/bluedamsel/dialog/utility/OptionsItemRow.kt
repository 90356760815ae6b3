package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R
import java.util.ArrayList

class OptionsItemRow(private val list: ArrayList<Pair<String, String>>) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the list, or the lookup throws.
        val item = list[index]
        Row(Modifier.normalRowStyle(), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            // Numbering is one-based, so index 0 holding the pair ("a", "b") shows "1 a".
            Text(text = "${index + 1} ${item.first}", color = colorResource(R.color.white),
                fontSize = 18.sp, textAlign = TextAlign.Center, maxLines = 1)
            Text(text = item.second, color = colorResource(R.color.white), fontSize = 18.sp,
                textAlign = TextAlign.End, maxLines = 1)
        }
    }
}
