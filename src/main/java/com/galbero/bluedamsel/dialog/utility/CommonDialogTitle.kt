package com.galbero.bluedamsel.dialog.utility

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R

/**
 * The title bar's grey, the same as ComposeDialog's title bar.
 */
val COLOR_TITLE = Color(0xFF464646)

/**
 * The utility dialog's background; it shows in the 1dp gaps between the black menu entries.
 */
val COLOR_BACKGROUND = Color(0xFF5A5D5E)

/**
 * The title bar above a dialog page: the title on the left of a full-width grey bar.
 */
@Composable
fun CommonDialogTitle(@StringRes titleId: Int) {
    Box(modifier = UtilityTitleTextStyle, contentAlignment = Alignment.CenterStart) {
        Text(
            text = stringResource(id = titleId),
            modifier = Modifier.padding(start = 15.dp),
            color = colorResource(id = R.color.white),
            fontSize = 18.sp,
            maxLines = 1
        )
    }
}
