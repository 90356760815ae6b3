package com.galbero.bluedamsel.dialog.save

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.view.GifSurfaceView

/**
 * The system (OS) update once the user has confirmed the package found on the USB disk: the
 * progress text (copying to /cache, verifying) over the loading animation. It cannot be closed:
 * it goes when the update ends (the device restarts into recovery) or fails (isShow = false).
 */
@Composable
fun SystemUpdateDialog(isShow: Boolean, popupViewViewModel: PopupViewViewModel = viewModel()) {
    if (isShow) {
        val schedule by popupViewViewModel.dataSource.sysTemUpdateSchedule.observeAsState()
        BlockingProgressPopup(SystemUpdateDialogEmptyAction, 450.dp, 250.dp) {
            Text(
                text = stringResource(id = R.string.navigationmenu_update),
                color = colorResource(id = R.color.white),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            AndroidView(
                factory = { context -> GifSurfaceView(context, "loading.gif").apply { setZOrderOnTop(true) } },
                modifier = Modifier.size(60.dp)
            )
            Text(
                text = schedule ?: "",
                color = colorResource(id = R.color.white),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(id = R.string.text_string_update_loading_tips),
                color = colorResource(id = R.color.text_hint),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview
@Composable
fun SystemUpdateDialogPreview() {
    SystemUpdateDialog(isShow = true)
}
