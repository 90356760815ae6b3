/*
 * Builds the main screen as one fixed layout of navigation bar, middle content and status bar, and
 * composes the pop-up windows on top of it. Most pop-ups observe a Boolean LiveData on
 * PopupViewViewModel, treat null as hidden, and give their dialog a callback that calls the
 * matching toggle on that same view model. Opening and closing therefore run through shared state
 * rather than local state. The trigger, math, display and second-measure pop-ups also depend on an
 * enable flag from MeasureViewModel, and they force their own state to false while that flag is
 * off. MainScreen passes its view model instances down, while a few pop-ups fetch extra view
 * models through viewModel() defaults.
 */
package com.galbero.bluedamsel.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.ConfirmationDialog
import com.galbero.bluedamsel.dialog.ParameterSettingsDialog
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.SecondMeasurePop2
import com.galbero.bluedamsel.dialog.keyboard.ComposeKeyboard
import com.galbero.bluedamsel.dialog.keyboard.ComposeNumberKeyboard
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.save.ComLoadingDialog
import com.galbero.bluedamsel.dialog.save.FileOperateDialog
import com.galbero.bluedamsel.dialog.save.SaveViewModel
import com.galbero.bluedamsel.dialog.save.SystemUpdateDialog
import com.galbero.bluedamsel.dialog.spinner.MeasureTypeSpinner
import com.galbero.bluedamsel.dialog.utility.UtilityTouchScreenTest
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.MiddleContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.navigationbar.NavigationBar
import com.galbero.bluedamsel.main.navigationbar.NavigationMenu
import com.galbero.bluedamsel.main.settingbar.StatusBar
import com.galbero.bluedamsel.main.theme.homeBackground
import com.galbero.bluedamsel.main.theme.mainBackground
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.view.ComposeDialog
import com.galbero.bluedamsel.view.ComposeFullScreenDialog
import com.galbero.bluedamsel.view.ComposeHelpDialog
import kotlin.math.roundToInt

/**
 * Places fixed-size regions in a Column and composes the overlays after it in the same Box.
 * Counting only the sizes and paddings set here, the width is 5 + 1014 + 5 = 1024 dp. The height
 * is 5 + 50 + (435 + 2×5) + 95 + 5 = 600 dp. Callers may inject the view models, as the preview
 * does; otherwise they come from viewModel().
 */
@Composable
fun MainScreen(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel? = viewModel()
) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    Box(
        modifier = Modifier
            .homeBackground()
            .padding(horizontal = 5.dp, vertical = 5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Navigation Bar
            Box(modifier = Modifier.height(50.dp)) {
                NavigationBar()
            }

            //Middle content
            Box(modifier = Modifier
                .width(1014.dp)
                .padding(vertical = 5.dp)
                .height(435.dp)
                .mainBackground()
                .padding(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 5.dp)
            ) {
                // The middle Box applies its vertical padding before height, so the 5 dp margins
                // lie outside the 435 dp area. The inner 5 dp padding comes after mainBackground,
                // which leaves MiddleContent 1014 − 10 = 1004 by 435 − 10 = 425 dp inside the
                // painted background.
                MiddleContent(
                    menuViewModel,
                    measureViewModel,
                    popupViewViewModel
                )
            }

            //Status Bar
            Box(modifier = Modifier.height(95.dp)) {
                // StatusBar receives the same popupViewViewModel and keyboardViewModel instances
                // that the overlays below observe.
                StatusBar(popupViewViewModel,keyboardViewModel)
            }
        }

        // The overlays are declared after the Column, so any of them that draw inline appear above
        // the main layout. Among themselves, later calls draw over earlier ones, and the keyboards
        // and the confirmation come after most dialogs.
        MeasureTypePop(popupViewViewModel, measureViewModel)
        // Groups the start menu with the dialogs composed alongside it; it shares the measure and
        // keyboard view models.
        StartMenuContent(popupViewViewModel, measureViewModel, keyboardViewModel)
        ParamSettingPop(measureViewModel, popupViewViewModel, keyboardViewModel)
        ChartDisplayPop(popupViewViewModel)
        MathPop(popupViewViewModel)
        TriggerPop(popupViewViewModel)

        PresetPop(popupViewViewModel)
        // Both keyboards read the same keyboardViewModel, so they share one input state.
        ComposeNumberKeyboard(keyboardViewModel)
        ComposeKeyboard(keyboardViewModel)
        ConfirmPop(popupViewViewModel)

        HelpPop(popupViewViewModel)
        OpenSourcePop(popupViewViewModel)
    }
}

//utility system: 显示utility类型窗口
@Composable
private fun UtilityPop(popupViewViewModel: PopupViewViewModel, utilityViewModel: UtilityViewModel = viewModel()) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    // Drives the system utility dialog, a full-screen keyboard display and two screen-test
    // overlays, each from its own state on popupViewViewModel.
    val utilityState = popupViewViewModel.utilityState.observeAsState()

    // The count is cleared only when the state is explicitly false, not while it is still null.
    // This call repeats on every recomposition during which the dialog is closed.
    if (utilityState.value==false){
        utilityViewModel.clearLeftAboutCount()
    }

    ComposeDialog(
        title = stringResource(
            id = R.string.navigationmenu_system
        ),
        isShow = utilityState.value ?: false,
        width = 490.dp,
        height = 530.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_1,
        queryData = { popupViewViewModel.toggleUtilityState() })

    // The keyboard display uses a full-screen dialog and its own state, independent of the utility
    // dialog above.
    val utilityKeyboardDisplayState = popupViewViewModel.utilityKeyboardDisplayState.observeAsState()
    ComposeFullScreenDialog(
        isShow = utilityKeyboardDisplayState.value ?: false,
        queryData = { popupViewViewModel.toggleUtilityKeyboardDisplayState() },
        content = `ComposableSingletons$MainScreenKt`.lambda_2
    )

    val utilityTouchScreenState = popupViewViewModel.utilityTouchScreenState.observeAsState()
    if (utilityTouchScreenState.value == true) {
        // The white full-size Box is composed before UtilityTouchScreenTest, so the test draws
        // over a plain white page that hides the screen beneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        )

        UtilityTouchScreenTest()
    }

    val utilityScreenTestState = popupViewViewModel.utilityScreenTestState.observeAsState()
    if (utilityScreenTestState.value == true) {
        Box(modifier = Modifier.fillMaxSize())
    }
}

@Composable
private fun TriggerPop(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel()
) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    // The dialog is composed only while isTriggerEnable is true; a null flag counts as disabled.
    val triggerState = popupViewViewModel.triggerState.observeAsState()
    if (measureViewModel.isTriggerEnable.observeAsState().value == true) {
        ComposeDialog(
            title = stringResource(R.string.navigationmenu_trigger),
            isShow = triggerState.value ?: false,
            width = 500.dp,
            height = 400.dp,
            content = `ComposableSingletons$MainScreenKt`.lambda_3,
            queryData = {
                popupViewViewModel.toggleTriggerState(true)
            })
    } else {
        // While the feature is disabled, the trigger state is written as false directly on the
        // data source. Without this, a stale true would pop the dialog open as soon as the feature
        // is enabled again. The write repeats on each recomposition while the feature stays
        // disabled.
        popupViewViewModel.dataSource.triggerState.value = false
    }
}

@Composable
private fun MathPop(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel()
) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    val mathState = popupViewViewModel.mathState.observeAsState()
    // This follows the same rule as the trigger pop-up: the dialog exists only while isMathEnable
    // is true.
    if (measureViewModel.isMathEnable.observeAsState().value == true) {
        ComposeDialog(title = stringResource(R.string.navigationmenu_math),
            isShow = mathState.value ?: false,
            width = 500.dp,
            height = 400.dp,
            content = `ComposableSingletons$MainScreenKt`.lambda_4,
            queryData = { popupViewViewModel.toggleMathState(true) })
    } else {
        // Clearing the math state while the feature is disabled stops the dialog from reappearing
        // when the feature is re-enabled.
        popupViewViewModel.dataSource.mathState.value = false
    }
}

@Composable
private fun ChartDisplayPop(
    popupViewViewModel: PopupViewViewModel,
    measureViewModel: MeasureViewModel = viewModel()
) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    //显示类型
    val displayState = popupViewViewModel.displayState.observeAsState()
    // The display dialog is 500 by 500 dp, taller than the trigger and math dialogs, and it is
    // gated by isDisplayEnable.
    if (measureViewModel.isDisplayEnable.observeAsState().value == true) {
        ComposeDialog(title = stringResource(R.string.navigationmenu_display),
            isShow = displayState.value ?: false,
            width = 500.dp,
            height = 500.dp,
            content = `ComposableSingletons$MainScreenKt`.lambda_5,
            queryData = { popupViewViewModel.toggleDisplayState(true) })
    } else {
        // The display state is forced false on every recomposition while display is disabled.
        popupViewViewModel.dataSource.displayState.value = false
    }
}

//param_setting: 参数设置按钮的弹出窗口
@Composable
private fun ParamSettingPop(
    measureViewModel: MeasureViewModel,
    popupViewViewModel: PopupViewViewModel,
    keyboardViewModel: KeyboardViewModel
) {
    val measureTypeStr = measureViewModel.mainMeasureTypeStr.observeAsState()
    // Hosts the measure parameter dialog and the two custom-sensor dialogs, each with its own
    // state and toggle.
    val measureState = popupViewViewModel.measureState.observeAsState()

    // remember keeps the holder objects from popupWidth and popupHeight across recompositions. The
    // dialog reads their current value at each composition, so the size can change without
    // replacing the holder.
    val popupWidth = remember {
        popupViewViewModel.popupWidth
    }
    val popupHeight = remember {
        popupViewViewModel.popupHeight
    }

    // ParameterSettingsDialog gets all three view models, so edits inside it act on the same
    // measure, keyboard and pop-up state as the rest of the screen.
    ComposeDialog(
        title = stringResource(id = R.string.navigationmenu_measure),
        isShow = measureState.value ?: false,
        width = popupWidth.value,
        height = popupHeight.value,

        content = {
            ParameterSettingsDialog(measureViewModel, keyboardViewModel, popupViewViewModel = popupViewViewModel)
        },
        queryData = { popupViewViewModel.toggleMeasureState() }
    )

    //自定义传感器
    val customizeSensorState = popupViewViewModel.customizeSensorState.observeAsState()
    // One title string is shared by the sensor list dialog and the edit dialog below.
    val title = stringResource(R.string.text_string_customize_sensor)

    // refreshSensor is called on every recomposition during which the custom sensor state is true,
    // not only when the dialog first opens.
    if (customizeSensorState.value == true) {
        measureViewModel.refreshSensor()
    }
    ComposeDialog(
        title = title,
        isShow = customizeSensorState.value ?: false,
        width = 550.dp,
        height = 300.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_6,
        queryData = { popupViewViewModel.toggleCustomizeSensorState() }
    )

    //编辑自定义传感器
    val customizeSensorEditState = popupViewViewModel.customizeSensorEditState.observeAsState()
    // The edit dialog has its own state, so it can be shown at the same time as the sensor list
    // dialog.
    ComposeDialog(
        title = title,
        isShow = customizeSensorEditState.value ?: false,
        width = 400.dp,
        height = 200.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_7,
        queryData = { popupViewViewModel.toggleCustomizeSensorEditState() }
    )
}

//测量模式：点击后弹出样式窗口(title+PopupVersion1)
@Composable
private fun MeasureTypePop(
    popupViewViewModel: PopupViewViewModel,
    measureViewModel: MeasureViewModel
) {
    // The spinner exists only while measureTypeState is true, and it is always composed already
    // expanded. Its callback toggles the same state, which drops the spinner from composition.
    val show = popupViewViewModel.measureTypeState.observeAsState()
    if (show.value == true) {
        MeasureTypeSpinner(measureViewModel, expanded = true,
            queryData = {
                popupViewViewModel.toggleMeasureTypeState()
            }
        )
    }
}


//preset: 点击preset按钮后弹出窗口
@Composable
private fun PresetPop(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    saveViewModel: SaveViewModel = viewModel()
) {
    // The preset dialog takes its saveViewModel from viewModel() rather than from MainScreen's
    // arguments.
    val presetState = popupViewViewModel.presetState.observeAsState()
    val title = stringResource(R.string.navigationmenu_preset)

    if (presetState.value == true) {
        // refreshPreset runs on each recomposition while presetState is true.
        saveViewModel.refreshPreset()
    }

    ComposeDialog(
        title = title,
        isShow = presetState.value ?: false,
        width = 550.dp,
        height = 300.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_8,
        queryData = { popupViewViewModel.togglePresetState() }
    )
}


//navigation menu-menu_1: 点击START MENU按钮后弹出窗口
@Composable
fun StartMenuPop(popupViewViewModel: PopupViewViewModel, panelKeyViewModel: PanelKeyViewModel = viewModel()) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t){ System.currentTimeMillis() }
    // Unlike the dialogs, the start menu is a raw Popup that is composed only while startMenuState
    // is true. isFocusMode starts as false until its LiveData emits, so by default the popup is
    // not focusable.
    val startMenuState = popupViewViewModel.startMenuState.observeAsState()
    val focus = panelKeyViewModel.isFocusMode.observeAsState(false)

    if (startMenuState.value == true) {
        Popup(
            alignment = Alignment.CenterStart,
            properties = PopupProperties(focusable = focus.value),
            offset = IntOffset(
                (5 * LocalDensity.current.density).roundToInt(),
                (15 * LocalDensity.current.density).roundToInt()
            ),
            onDismissRequest = {
                popupViewViewModel.toggleStartMenuState()
            }
        ) {
            // 获取 ViewModel
            val viewModel = popupViewViewModel

            // The panel is a fixed 480 by 360 dp. Alpha 0xE6 makes the dark fill about 90 percent
            // opaque. Background and border use the same 10 dp rounded shape so their corners line
            // up.
            Box(
                modifier = Modifier
                    .requiredSize(480.dp, 360.dp)
                    .background(Color(0xE60D0D0D), RoundedCornerShape(10.dp))
                    .border(2.dp, Color(0xFF757575), RoundedCornerShape(10.dp))
            ) {
                // The trailing lambda lets NavigationMenu close this popup through the same
                // toggle.
                NavigationMenu {
                    viewModel.toggleStartMenuState()
                }
            }
        }

    }
}

@Composable
private fun StartMenuContent(
    popupViewViewModel: PopupViewViewModel,
    measureViewModel: MeasureViewModel,
    keyboardViewModel: KeyboardViewModel
) {
    // Composes the start menu, then the second measure, save, utility and custom menu pop-ups, in
    // that order.
    StartMenuPop(popupViewViewModel)
    SecondMeasurePop(popupViewViewModel, measureViewModel, keyboardViewModel)
    SavePop(popupViewViewModel, measureViewModel)
    UtilityPop(popupViewViewModel)
    CustomMenuPop(popupViewViewModel)
}

@Composable
private fun SecondMeasurePop(
    popupViewViewModel: PopupViewViewModel,
    measureViewModel: MeasureViewModel,
    keyboardViewModel: KeyboardViewModel
) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    // The second-measure dialog exists only while isSecondMeasureEnable is true.
    val secondState = popupViewViewModel.secondMeasureState.observeAsState()
    if (measureViewModel.isSecondMeasureEnable.observeAsState().value == true) {
        ComposeDialog(title = stringResource(R.string.navigationmenu_second),
            isShow = secondState.value ?: false,
            width = 500.dp,
            height = 350.dp,
            content = {
                SecondMeasurePop2(
                    measureViewModel,
                    keyboardViewModel
                ) {
                    // The content gets the same toggle as queryData, so SecondMeasurePop2 can
                    // close its own dialog from inside.
                    popupViewViewModel.toggleSecondMeasureState(true)
                }
            }, queryData = { popupViewViewModel.toggleSecondMeasureState(true) }
        )
    } else {
        // While the feature is disabled, the state is forced false so the dialog cannot reopen
        // stale.
        popupViewViewModel.dataSource.secondMeasureState.value = false
    }
}

//save 存储：点击save按钮后弹出窗口
@Composable
private fun SavePop(popupViewViewModel: PopupViewViewModel, measureViewModel: MeasureViewModel) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    // Composes the storage, disk manager, firmware update, system update, file operation, loading
    // and file display dialogs. Each has its own state, so several can be visible at once.
    val saveState = popupViewViewModel.saveState.observeAsState()
    val title = stringResource(R.string.navigationmenu_storage)

    ComposeDialog(
        title = title,
        isShow = saveState.value ?: false,
        width = 550.dp,
        height = 420.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_9,
        queryData = { popupViewViewModel.toggleSaveState() }
    )

    //disk
    val saveDiskState = popupViewViewModel.saveDiskState.observeAsState()
    val diskManagerTitle = stringResource(R.string.text_string_disk_manager)

    ComposeDialog(
        title = diskManagerTitle,
        isShow = saveDiskState.value ?: false,
        width = 550.dp,
        height = 350.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_10,
        queryData = { popupViewViewModel.toggleSaveDiskState() }
    )

    // Unlike most states here, the update, system update, file operation, loading and file display
    // states are read straight from dataSource.
    val updateState = popupViewViewModel.dataSource.updateState.observeAsState()
    // queryData is empty, so this dialog's callback changes nothing, and the firmware update
    // dialog stays up until updateState turns false.
    ComposeDialog(
        title = stringResource(R.string.text_string_firmware_update),
        isShow = updateState.value ?: false,
        width = 550.dp,
        height = 350.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_11,
        queryData = {},
    )

    val systemUpdateShown = popupViewViewModel.dataSource.sysTemUpdateState.observeAsState()
    // These three dialogs take only a visibility flag, with null mapped to false, and receive no
    // toggle callback.
    SystemUpdateDialog(isShow = systemUpdateShown.value ?: false)
    FileOperateDialog(isShow = popupViewViewModel.dataSource.fileOperateState.observeAsState().value?:false)
    ComLoadingDialog(isShow = popupViewViewModel.dataSource.commonLoading.observeAsState().value?:false)

    // Display File
    val fileDisplayDataState = popupViewViewModel.dataSource.fileDisplayDataState.observeAsState()
    // At 1024 dp, the file display dialog matches the full width worked out for MainScreen.
    ComposeDialog(
        title = stringResource(R.string.text_string_load),
        isShow = fileDisplayDataState.value ?:false,
        width = 1024.dp,
        height = 500.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_12,
        queryData = { popupViewViewModel.toggleFileDisplayDataState() }
    )
}

//menu: 点击menu按钮后弹出窗口
@Composable
private fun CustomMenuPop(popupViewViewModel: PopupViewViewModel) {
    val t = System.currentTimeMillis()
    LaunchedEffect(t) { System.currentTimeMillis() }
    val state = popupViewViewModel.customMenuState.observeAsState()
    // remember keyed on state.value recomputes whenever the observed value changes, so stateValue
    // is just that value with null mapped to false.
    val stateValue = remember(state.value) { state.value ?: false }

    ComposeDialog(
        title = stringResource(R.string.navigationmenu_menu),
        isShow = stateValue,
        width = 510.dp,
        height = 340.dp,
        content = `ComposableSingletons$MainScreenKt`.lambda_13,
        queryData = { popupViewViewModel.toggleCustomMenuState() }
    )
}

//Confirm pop: 点击确认类型
@Composable
private fun ConfirmPop(popupViewViewModel: PopupViewViewModel) {
    val state = popupViewViewModel.confirmState.observeAsState()
    val stateValue = remember(state.value) { state.value ?: false }
    // While the confirmation is hidden, popType is reset to NORMAL on every recomposition. The
    // next confirmation therefore starts from the normal type unless another type is set.
    if (!stateValue){
        LogUtils.d("reset popup type")
        popupViewViewModel.dataSource.popType.value = PopupTypeEnum.NORMAL.type
    }

    val popupTitle =  popupViewViewModel.popTitle.observeAsState().value
    // A null title falls back to the OK string, and a null message becomes an empty text.
    val text = popupTitle ?: stringResource(R.string.text_string_ok)

    val popupMessage =  popupViewViewModel.popMessage.observeAsState().value
    val message = popupMessage ?: ""

    // dismissOnBackPress is false, so the back key cannot close the confirmation; it has to be
    // closed through its callbacks. The confirm and cancel handlers are built from
    // popupViewViewModel on each composition.
    ComposeDialog(
        title = text,
        isShow = stateValue,
        width = 490.dp,
        height = 200.dp,
        dismissOnBackPress = false,
        content =  {
            ConfirmationDialog(
                message,
                onConfirm = ConfirmPopOkLambda(popupViewViewModel),
                onCancel = ConfirmPopCancelLambda(popupViewViewModel)
            )
        },
        queryData = { popupViewViewModel.toggleConfirmState() }
    )
}

@Composable
private fun HelpPop(popupViewViewModel: PopupViewViewModel) {
    // The help pop-up uses ComposeHelpDialog at 560 by 1000 dp, and helpState decides its
    // visibility.
    val state = popupViewViewModel.helpState.observeAsState()
    val stateValue = remember(state.value) { state.value ?: false }

    val title = popupViewViewModel.popTitle.observeAsState().value ?: stringResource(R.string.navigationmenu_help)

    ComposeHelpDialog(
        title = stringResource(R.string.navigationmenu_help),
        width = 560.dp,
        height = 1000.dp,
        isShow = stateValue,
        content = `ComposableSingletons$MainScreenKt`.lambda_14,
        queryData = { popupViewViewModel.toggleHelpState() }
    )
}

@Composable
private fun OpenSourcePop(popupViewViewModel: PopupViewViewModel) {
    // The open-source pop-up reuses the help dialog's size and title, with its own state and
    // toggle.
    val state = popupViewViewModel.openSourceState.observeAsState()
    val stateValue = remember(state.value) { state.value ?: false }

    ComposeHelpDialog(
        title = stringResource(R.string.navigationmenu_help),
        width = 560.dp,
        height = 1000.dp,
        isShow = stateValue,
        content = `ComposableSingletons$MainScreenKt`.lambda_15,
        queryData = { popupViewViewModel.toggleOpenSourceStateState() }
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun MainScreenPreview() {
    val menuDataSource = MenuDataSource()
    // The preview builds each view model directly over fresh data sources, using a fake
    // application for MeasureViewModel. panelKeyViewModel is left to its viewModel() default.
    MainScreen(
        fakeMenuViewModel(),
        MeasureViewModel(ReflectUtil.getFakeApplication(LocalContext.current),
            MeasureDataSource()
        ),
        PopupViewViewModel(
            PopupViewDataSource()
        ),
        KeyboardViewModel(PinyinDataSource())
    )
}
