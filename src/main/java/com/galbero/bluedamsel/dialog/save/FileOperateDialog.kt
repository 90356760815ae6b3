/*
 * Shows the progress popup of a running file operation while isShow is true. The label comes from
 * the opType of SaveViewModel.fileOperateSchedule, and the frame comes from BlockingProgressPopup.
 * Cancel goes through FileOperateDialogCancelAction. Hiding the popup is left to whoever passes
 * isShow.
 */
package com.galbero.bluedamsel.dialog.save

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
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
import com.galbero.bluedamsel.cil.FileOperType
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.GifSurfaceView

/**
 * The progress of a file operation the instrument runs (2327 START to END): what it does, the
 * loading animation and Cancel, which asks the instrument to stop it. The popup takes every tap
 * and stays until the caller passes isShow = false.
 */
@Composable
fun FileOperateDialog(isShow: Boolean, saveViewModel: SaveViewModel = viewModel()) {
    if (isShow) {
        // The schedule is observed only while the popup is shown, and it is null until the first
        // schedule arrives.
        val schedule by saveViewModel.fileOperateSchedule.observeAsState()
        // opType is compared with the value1 of each FileOperType; a null or unmatched value falls
        // through to the copy label.
        val textId = when (schedule?.opType) {
            FileOperType.OPER_TYPE_MOVE.value1 -> R.string.text_string_cut
            FileOperType.OPER_TYPE_SAVE.value1 -> R.string.text_string_save
            FileOperType.OPER_TYPE_LOAD.value1 -> R.string.text_string_load
            FileOperType.OPER_TYPE_DEL.value1 -> R.string.text_string_delete
            else -> R.string.text_string_copy
        }
        // The frame turns off dismissal by Back and by outside taps, and the dismiss request goes
        // to FileOperateDialogEmptyAction, so the popup closes only when isShow turns false.
        BlockingProgressPopup(FileOperateDialogEmptyAction, 300.dp, 200.dp) {
            Text(
                text = stringResource(id = textId) + " ...",
                color = colorResource(id = R.color.white),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // setZOrderOnTop puts the SurfaceView's surface above the popup window, so the
            // animation is not hidden behind it.
            AndroidView(
                factory = { context -> GifSurfaceView(context, "loading.gif").apply { setZOrderOnTop(true) } },
                modifier = Modifier.size(60.dp)
            )
            ComposeTextButton(
                R.string.text_string_cancel,
                120.dp,
                onClick = FileOperateDialogCancelAction(saveViewModel)
            )
        }
    }
}

@Preview
@Composable
fun FileOperateDialogPreview() {
    FileOperateDialog(isShow = true)
}
