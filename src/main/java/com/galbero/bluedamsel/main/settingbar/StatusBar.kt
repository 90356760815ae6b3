/*
 * Draws the top status bar row: a logo that toggles the start menu, yellow gradient dividers, the
 * function list and the notification area. Focus mode, read from PanelKeyViewModel, decides
 * whether the logo can take focus. When focus mode turns on the logo requests focus and shows a
 * border, and when it turns off all focus is cleared. Key events on the focused logo go through
 * doFocusKeyEvent with the start menu toggle as its action, the same action a tap runs. The popup
 * view model is also handed to FunctionList, so both share one popup state.
 */
package com.galbero.bluedamsel.main.settingbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.main.theme.mainBackground
import com.galbero.bluedamsel.main.theme.verticalGradientLine

/**
 * Status bar
 */
@Composable
fun StatusBar(
    popupViewModel: PopupViewViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .mainBackground()
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // logo
        val focusColor = remember { mutableStateOf(Color.Transparent) }
        // The color is read here, in composable scope, because the onFocusChanged lambda below is
        // not composable and cannot call colorResource itself.
        val textCheckedColor = colorResource(id = R.color.text_checked)
        // Until the LiveData emits, focus mode counts as false, so the logo starts out not
        // focusable.
        val focusMode by panelKeyViewModel.isFocusMode.observeAsState(false)
        // This same requester is attached to the logo column below and used by the effect, which
        // ties requestFocus to that column.
        val requester = FocusRequester()
        val focusManager = LocalFocusManager.current
        // The effect restarts on each change of focusMode. Requesting focus works only because
        // focusable(focusMode) below makes the column focusable in the same state.
        LaunchedEffect(focusMode) {
            if (focusMode) {
                // 进入焦点模式
                requester.requestFocus()
            } else {
                // 退出焦点模式
                focusManager.clearFocus()
            }
        }
        Column(
            modifier = Modifier
                .size(height = 96.dp, width = 96.dp)
                .focusRequester(requester)
                .onFocusChanged {
                    // The border is always drawn, 3 dp wide, and only its color changes: the
                    // checked text color while focused and transparent otherwise.
                    focusColor.value = if (it.isFocused) textCheckedColor else Color.Transparent
                }
                .focusable(focusMode)
                .border(3.dp, focusColor.value, RoundedCornerShape(8.dp))
                .onKeyEvent {
                    // The Boolean that doFocusKeyEvent returns becomes the onKeyEvent result,
                    // which marks whether the key was consumed. The toggle lambda is passed as the
                    // action it may run.
                    panelKeyViewModel.doFocusKeyEvent(it, focusManager, {
                        popupViewModel.toggleStartMenuState()
                    })
                }
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                    popupViewModel.toggleStartMenuState()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logo_r),
                contentDescription = "Logo",
                modifier = Modifier
                    .size(70.dp, 70.dp)
            )
        }

        // divider
        Box(
            modifier = Modifier
                .size(width = 2.dp, height = 79.1259.dp)
        ) {
            Box(
                modifier = Modifier
                    .verticalGradientLine(
                        color = Color(0xFFFFE200), //渐变线颜色
                    )
            )
        }

        // function list
        Box(
            modifier = Modifier.size(height = 85.dp, width = 780.dp)
        ) {
            // Passing the status bar's popup view model lets the function list and the logo act on
            // the same popup state.
            FunctionList(popupViewViewModel = popupViewModel)
        }

        // divider
        Box(
            modifier = Modifier
                .size(width = 2.dp, height = 79.1259.dp)
        ) {
            Box(
                modifier = Modifier
                    .verticalGradientLine(
                        color = Color(0xFFFFE200), //渐变线颜色
                    )
            )
        }

        // notification status
        NotificationArea()
    }
}

@Preview
@Composable
fun StatusBarPreview() {
    BlueDamselTheme {
        // The preview relies on the default viewModel() arguments, so StatusBar gets its view
        // models from the preview's owner.
        StatusBar()
    }
}
