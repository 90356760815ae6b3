/*
 * Shows a confirmation prompt that fills the available space and puts a message and a row of
 * cancel and yes buttons at its bottom. Cancel calls onCancel and yes calls onConfirm. The yes
 * button alone also receives a focus requester and the screen's focus manager. The view models
 * default to instances from the enclosing ViewModelStoreOwner, so callers may pass their own.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.view.ComposeTextButton

/**
 * Shared by the button row and normalRowStyle, so changing it resizes both.
 */
private val rowHeight = 40.dp
private val horizontalPadding = 25.dp

@Composable
fun ConfirmationDialog(
    message: String,
    measureViewModel: MeasureViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Arrangement.Bottom stacks the message box and the button row against the bottom edge,
        // 20dp above it.
        Column(
            modifier = Modifier
                .padding(top = 5.dp, bottom = 20.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // The fixed 100dp height keeps the buttons in the same place whatever the message
            // length. wrapContentSize(Center) centres the text block within this box.
            Box(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp)
                    .height(100.dp)
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.Center)
            ) {
                // Long messages stop at three lines with an ellipsis instead of growing past the
                // 100dp box.
                Text(
                    text = message,
                    color = colorResource(R.color.text_hint),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
            // Reads false until the LiveData emits, and recomposes this content when the value
            // changes.
            val listFocusMode by panelKeyViewModel.isFocusMode.observeAsState(false)

            // Handed, with the focus manager, only to the yes button; the cancel button gets
            // neither.
            val normalYesButtonFocusRequester = FocusRequester()
            val localFocusManager = LocalFocusManager.current

            // SpaceBetween pins cancel to the start and yes to the end. Two 140dp buttons plus
            // 25dp padding on each side need 330dp of width.
            Row(
                modifier = Modifier
                    .height(rowHeight)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ComposeTextButton(
                    buttonTextId = R.string.text_string_cancel,
                    width = 140.dp,
                    height = 40.dp,
                    onClick = { onCancel() }
                )

                ComposeTextButton(
                    buttonTextId = R.string.text_string_yes,
                    width = 140.dp,
                    height = 40.dp,
                    requester = normalYesButtonFocusRequester,
                    focusManager = localFocusManager,
                    onClick = { onConfirm() }
                )
            }
        }
    }
}

/**
 * Gives the same height, full width and horizontal inset as the button row above, without
 * wrapContentHeight.
 */
private fun Modifier.normalRowStyle(): Modifier =
    height(rowHeight)
        .fillMaxWidth()
        .padding(horizontal = horizontalPadding)
