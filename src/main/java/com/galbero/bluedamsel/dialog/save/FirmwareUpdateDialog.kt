/*
 * Lays out the firmware update dialog body in one column: the loading animation, the progress text
 * from PopupViewViewModel.dataSource.updateSchedule, and a fixed tip. The body has no button or
 * tap handler of its own.
 */
package com.galbero.bluedamsel.dialog.save

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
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
 * The body of the firmware update dialog (updateState): the progress the instrument reports
 * (updateSchedule, "n%" and then the installing tip) over the loading animation. Every key is
 * held back meanwhile (isForbiddenByUpgrade) and the dialog has no way out.
 */
@Composable
fun FirmwareUpdateDialog(popupViewViewModel: PopupViewViewModel = viewModel()) {
    // Each new updateSchedule value recomposes the progress text; before the first report the
    // value is null.
    val schedule by popupViewViewModel.dataSource.updateSchedule.observeAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // setZOrderOnTop puts the SurfaceView's surface above the dialog window, so the animation
        // stays visible.
        AndroidView(
            factory = { context -> GifSurfaceView(context, "loading.gif").apply { setZOrderOnTop(true) } },
            modifier = Modifier.size(80.dp)
        )
        // The text is shown exactly as reported, with no formatting here; a null value shows as an
        // empty string.
        Text(
            text = schedule ?: "",
            color = colorResource(id = R.color.white),
            fontSize = 24.sp,
            textAlign = TextAlign.Center
        )
        // The tip never changes and is drawn in the hint colour below the progress text.
        Text(
            text = stringResource(id = R.string.text_string_update_loading_tips),
            color = colorResource(id = R.color.text_hint),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
fun FirmwareUpdateDialogPreview() {
    FirmwareUpdateDialog()
}
