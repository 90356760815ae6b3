/*
 * Builds the start-menu grid as three rows of NavigationButton tiles, where each tile's click
 * handler switches a popup or device state through shared view models. State arrives from the view
 * models' LiveData, observed as Compose state, and the handlers write back into those same view
 * models. Every tile receives the caller's onCancel unchanged. Two preview composables render the
 * grid inside fixed-size boxes with hand-built or fake view models.
 */
package com.galbero.bluedamsel.main.navigationbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.save.SaveViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.view.NavigationButton
import com.galbero.keyboard.KeyboardManage

@Composable
fun NavigationMenu(popupViewViewModel: PopupViewViewModel = viewModel(),
                   menuViewModel: MenuViewModel = viewModel(),
                   saveViewModel: SaveViewModel = viewModel(),
                   panelKeyViewModel: PanelKeyViewModel = viewModel(),
                   measureViewModel: MeasureViewModel = viewModel(),
                   onCancel: () -> Unit) {
    // Kept as a State object rather than delegated, so the click handler reads .value at click
    // time; a null value counts as disabled because the check is == true.
    val isHoldEnable = measureViewModel.isHoldEnable.observeAsState()
    Column(modifier = Modifier.padding(top = 15.dp, bottom = 15.dp),
        verticalArrangement =  Arrangement.spacedBy(15.dp)){
        Row( ) {
            // A null value is passed to toggleSecondMeasureState as false.
            val isSecondMeasureEnable: Boolean? by measureViewModel.isSecondMeasureEnable.observeAsState()
            NavigationButton(
                R.drawable.ic_start_menu_auxiliary_measurement,
                R.string.navigationmenu_second,
                "",
                onClick = {
                    popupViewViewModel.toggleSecondMeasureState(isSecondMeasureEnable ?: false)
                },
                onCancel = onCancel
            )
            // Storage and update (below) open the same save popup and differ only in the selected
            // tab index, 0 here and 2 for update.
            NavigationButton(R.drawable.ic_start_menu_storage, R.string.navigationmenu_storage, "",
                onClick = {
                    popupViewViewModel.toggleSaveState()
                    saveViewModel.toggleSelectedTabIndex(0)
                }, onCancel = onCancel)
            // holdState is read inside the click lambda after toggleHold and copied into
            // rememberRunHoldState, so the panel LED follows it: flashing when true, stopped when
            // false or null.
            val holdState: Boolean? by menuViewModel.holdState.observeAsState()
            NavigationButton(R.drawable.ic_start_menu_hold, R.string.navigationmenu_hold, "",
                onClick = {
                    popupViewViewModel.toggleStartMenuState()
                    if(isHoldEnable.value == true){
                        menuViewModel.toggleHold()
                        panelKeyViewModel.run {
                            panelKeyDataSource.rememberRunHoldState.value = holdState
                            if (holdState == true) startFlashHoldLed()
                            else stopFlashHoldLed()
                        }
                    }else{
                        // The start menu has already been toggled above, so a disabled hold still
                        // closes the menu before the toast appears.
                        ToastUtil.showShort(R.string.inf_option_disabled)
                    }
                }, onCancel = onCancel)
            NavigationButton(R.drawable.ic_start_menu_system_setting, R.string.navigationmenu_system, "",
                onClick = {
                    popupViewViewModel.toggleUtilityState()
                }, onCancel = onCancel)
        }
        Row {
            // Remembered across recompositions to debounce screenshots: clicks less than 2000 ms
            // after the last accepted one are ignored, e.g. accepted at t=10000, ignored at 11500,
            // accepted at 12000. Starting at 0 lets the first click through.
            var lastClickTime by remember { mutableStateOf(0L) }
            NavigationButton(
                R.drawable.ic_start_menu_print_screen,
                R.string.navigationmenu_printscreen,
                contentDescription = "",
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime >= 2000) {
                        // The menu is toggled first, and the capture runs on a separate thread
                        // after a 100 ms sleep, so the click handler returns at once and the
                        // toggle is issued before the screenshot is taken.
                        popupViewViewModel.toggleStartMenuState()
                        Thread {
                            Thread.sleep(100)
                            saveViewModel.saveScreenShotFile();
                        }.start()
                        // Updated only for accepted clicks, so the 2000 ms window counts from the
                        // last capture, not from the last tap.
                        lastClickTime = currentTime
                    }
                    },
                onCancel = onCancel
            )
            NavigationButton(R.drawable.ic_start_menu_help, R.string.navigationmenu_help, "",
                onClick = {
                    popupViewViewModel.toggleHelpState();
                }, onCancel = onCancel)
            NavigationButton(R.drawable.ic_start_menu_update, R.string.navigationmenu_update, "",
                onClick = {
                    popupViewViewModel.toggleSaveState();
                    saveViewModel.toggleSelectedTabIndex(2)
                }, onCancel = onCancel)
            NavigationButton(R.drawable.ic_start_menu_menu_setting, R.string.navigationmenu_menu, "",
                onClick = {
                    menuViewModel.toggleCustomIndex(0)
                    popupViewViewModel.toggleCustomMenuState()
                }, onCancel = onCancel)
        }
        Row {
            // stringResource is composable and cannot be called inside onClick, so the dialog
            // texts are resolved here during composition and captured by the lambdas.
            val restStr  = stringResource(id = R.string.navigationmenu_reboot)
            val restMsg = stringResource(id = R.string.msg_alert_reboot)
            val shutdownStr = stringResource(id = R.string.navigationmenu_shutdown)
            val shutdownMsg = stringResource(id = R.string.msg_alert_shutdown)
            NavigationButton(R.drawable.ic_start_menu_reboot, R.string.navigationmenu_reboot, "",
                onClick = {
                    popupViewViewModel.showConfirmPop(restStr,restMsg,PopupTypeEnum.REBOOT.type,{
                            KeyboardManage.getInstance().ApiKeyboard_SetReboot()
                        },{
                            popupViewViewModel.toggleConfirmState()
                        })
                }, onCancel = onCancel)
            NavigationButton(R.drawable.ic_start_menu_power, R.string.navigationmenu_shutdown, "",
                onClick = {
                    popupViewViewModel.showConfirmPop(shutdownStr,shutdownMsg,PopupTypeEnum.SHUT_DOWN.type,{
                        KeyboardManage.getInstance().ApiKeyboard_SetShutDown()
                    },{
                        // Unlike reboot, cancelling a shutdown also tells KeyboardManage to cancel
                        // the shutdown before the dialog closes.
                        KeyboardManage.getInstance().ApiKeyboard_SetCancelShutDown()
                        popupViewViewModel.toggleConfirmState()
                    })
            }, onCancel = onCancel)
        }
    }
}

@Composable
fun NavigationMenuPreview() {
    // Built directly with a fresh data source, and paired with a fake menu view model, so the
    // preview does not depend on those view models' default factories; the remaining view models
    // still come from viewModel().
    val popupViewViewModel = PopupViewViewModel(PopupViewDataSource())
    val menuViewModel = fakeMenuViewModel()
    BlueDamselTheme {
        // The fixed 480 by 360 dp box with a translucent background and grey border frames the
        // grid, and the negative x offset shifts the whole frame left.
        Box(modifier = Modifier
            .requiredSize(480.dp, 360.dp)
            .offset(x = -267.dp, y = 25.dp)
            .background(color = Color(0xE60D0D0D), shape = RoundedCornerShape(10.dp))
            .border(2.dp, Color(0xFF757575), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            val saveViewModel:SaveViewModel = viewModel()
            NavigationMenu( popupViewViewModel = popupViewViewModel, menuViewModel = menuViewModel, saveViewModel = saveViewModel, onCancel = {})
        }
    }
}

@Composable
fun NavigationMenu2Preview() {
    val popupViewViewModel = PopupViewViewModel(PopupViewDataSource())
    val menuViewModel = fakeMenuViewModel()
    BlueDamselTheme {
        // This box paints the menu background image and has no children.
        Box(modifier = Modifier
            .requiredSize(480.dp, 360.dp)
            .offset(x = 5.dp, y = 145.dp)
            .paint(painterResource(id = R.drawable.ic_start_menu_bg), contentScale = ContentScale.FillBounds))
        // Called as a sibling of the painted box rather than inside it, so the box's size and
        // offset do not apply to the grid; the save view model falls back to viewModel().
        NavigationMenu( popupViewViewModel = popupViewViewModel, menuViewModel = menuViewModel, onCancel = {})
    }
}
