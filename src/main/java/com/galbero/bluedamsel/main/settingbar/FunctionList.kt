/*
 * Builds a bottom bar of six buttons: four fixed ones for measure, display, math and trigger, and
 * two configurable slots whose function, icon and label come from MenuViewModel LiveData. The
 * parameterized FunctionList only lays out the buttons and reports which FunctionEnum was tapped.
 * The overload without handlers supplies them: it reads enable flags from MeasureViewModel and
 * sends each tap to PopupViewViewModel, MenuViewModel or toggleCustomMenu. toggleCustomMenu turns
 * a custom-slot function into an action, such as a confirm popup, the save dialog on a given tab,
 * or a delayed screenshot.
 */
package com.galbero.bluedamsel.main.settingbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.FunctionEnum
import com.galbero.bluedamsel.cil.getFunctionEnumFromValue1
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.save.SaveViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ResourcesUtil
import com.galbero.bluedamsel.view.BottomButton
import com.galbero.keyboard.KeyboardManage

/**
 * Stateless layout: each button calls its own handler, the first four with a fixed FunctionEnum
 * and the last two with the function currently resolved for custom slot 1 or 2.
 */
@Composable
fun FunctionList(
        onItem1Click: (FunctionEnum) -> Unit,
        onItem2Click: (FunctionEnum) -> Unit,
        onItem3Click: (FunctionEnum) -> Unit,
        onItem4Click: (FunctionEnum) -> Unit,
        onItem5Click: (FunctionEnum) -> Unit,
        onItem6Click: (FunctionEnum) -> Unit,
        menuViewModel: MenuViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
)
{
    val custom1FunID = menuViewModel.customMenuFun1.observeAsState()
    val custom2FunID = menuViewModel.customMenuFun2.observeAsState()
    val custom1Pic = menuViewModel.customMenuPic1.observeAsState()
    val custom2Pic = menuViewModel.customMenuPic2.observeAsState()
    val custom1Name = menuViewModel.customMenuStr1.observeAsState()
    val custom2Name = menuViewModel.customMenuStr2.observeAsState()

    // Uses defaultFunID while the LiveData has no value, and FUN_CUSTOM_MENU when
    // getFunctionEnumFromValue1 finds no match, so funID1 and funID2 are never null.
    val funID1 = getFunctionEnumFromValue1(custom1FunID.value ?: menuViewModel.defaultFunID)
        ?: FunctionEnum.FUN_CUSTOM_MENU
    val funID2 = getFunctionEnumFromValue1(custom2FunID.value ?: menuViewModel.defaultFunID)
        ?: FunctionEnum.FUN_CUSTOM_MENU
    // A slot that resolves to FUN_CUSTOM_MENU ignores any stored icon and name and shows
    // "ic_menu_add" with an empty label; a configured slot with no stored icon also falls back to
    // "ic_menu_add".
    val pic1 = if (funID1 != FunctionEnum.FUN_CUSTOM_MENU)custom1Pic.value?:"ic_menu_add" else "ic_menu_add"
    val pic2 =if(funID2!=FunctionEnum.FUN_CUSTOM_MENU) custom2Pic.value ?: "ic_menu_add" else "ic_menu_add"
    val name1 = if (funID1!=FunctionEnum.FUN_CUSTOM_MENU) custom1Name.value ?: "" else ""
    val name2 =if(funID2!=FunctionEnum.FUN_CUSTOM_MENU) custom2Name.value ?: "" else ""
    Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        BottomButton(R.drawable.ic_measure_setting,
            R.string.navigationmenu_measure,
            "",
            { onItem1Click(FunctionEnum.FUN_MEASURE)})
        BottomButton(R.drawable.ic_chart_display,
                R.string.navigationmenu_display,
                "",
                { onItem2Click( FunctionEnum.FUN_CHART) })
        BottomButton(R.drawable.ic_math,
                R.string.navigationmenu_math,
                "",
                { onItem3Click(FunctionEnum.FUN_MATH)})
        BottomButton(
                R.drawable.ic_trigger,
                R.string.navigationmenu_trigger,
                "",
                { onItem4Click(FunctionEnum.FUN_TRIGGER)})
        // The two custom slots hold resource names rather than ids, so ResourcesUtil resolves them
        // at each recomposition.
        BottomButton(ResourcesUtil.getResourceId(pic1),
            ResourcesUtil.getStringResourceId(name1),
                "",
                { onItem5Click(funID1) })
        BottomButton(ResourcesUtil.getResourceId(pic2),
            ResourcesUtil.getStringResourceId(name2),
                "",
                { onItem6Click(funID2) })
    }
}

/**
 * Stateful overload that wires the stateless bar to the view models, all obtained through
 * viewModel() by default.
 */
@Composable
fun FunctionList(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel= viewModel(),
    saveViewModel: SaveViewModel= viewModel(),
) {
    // stringResource can only be called during composition, so the texts are read here and passed
    // as plain strings to toggleCustomMenu, which runs later from a click lambda.
    val shutDown=stringResource(id = R.string.navigationmenu_shutdown)
    val reboot=stringResource(id = R.string.navigationmenu_reboot)
    val rebootMsg=stringResource(id = R.string.msg_alert_reboot)
    val shutDownMsg=stringResource(id = R.string.msg_alert_shutdown)

    val custom1FunID = menuViewModel.customMenuFun1.observeAsState()
    val custom2FunID = menuViewModel.customMenuFun2.observeAsState()

    // The current open flags are handed to the toggle calls; a LiveData with no value yet counts
    // as false.
    val isMathOpen=measureViewModel.isMathEnable.observeAsState()
    val isDisplayOpen=measureViewModel.isDisplayEnable.observeAsState()
    val isTriggerOpen=measureViewModel.isTriggerEnable.observeAsState()
    val isHoldOpen=measureViewModel.isHoldEnable.observeAsState()
    val isDualOpen=measureViewModel.isSecondMeasureEnable.observeAsState()

    //获取当前的自定义菜单的定义值
    val funID1 = getFunctionEnumFromValue1(custom1FunID.value ?: menuViewModel.defaultFunID)
        ?: FunctionEnum.FUN_CUSTOM_MENU
    // This copy of the slot function chooses the popup title and is what toggleCustomMenu
    // receives, while the checks inside the handlers use the tapped value it.
    val funID2 = getFunctionEnumFromValue1(custom2FunID.value ?: menuViewModel.defaultFunID)
        ?: FunctionEnum.FUN_CUSTOM_MENU

    //点击按钮防止重影击
    val lastClickTime = remember { mutableStateOf(0L) }

    FunctionList({popupViewViewModel.toggleMeasureState() },
        {
            popupViewViewModel.toggleDisplayState(isDisplayOpen.value?:false)
        },
        {
            popupViewViewModel.toggleMathState(isMathOpen.value?:false)
        },
        {
            popupViewViewModel.toggleTriggerState(isTriggerOpen.value?:false)
        },
        {
            // The debounce only applies to FUN_PRINT_SCREEN, but both custom slots share one
            // timestamp that every tap updates. For example, a tap on slot 1 at t=1000 ms followed
            // by a print-screen tap at t=2500 ms gives 1500 < 2000, so the print is dropped. The
            // timestamp then becomes 2500, which extends the window.
            val clickTime=System.currentTimeMillis()
            if(it==FunctionEnum.FUN_PRINT_SCREEN && clickTime-lastClickTime.value<2000)
            {
                lastClickTime.value=clickTime
                // The label refers to the lambda passed to FunctionList, so this leaves only the
                // click handler.
                return@FunctionList
            }
            lastClickTime.value=clickTime
            if(it==FunctionEnum.FUN_SECOND_MEASURE) //双通道测量使用特殊处理
            {
                popupViewViewModel.toggleSecondMeasureState(isDualOpen.value ?: false)
            }
            else if(it==FunctionEnum.FUN_HOLD) //HOLD使用特殊处理
            {
                menuViewModel.toggleHold(isHoldOpen.value ?: false)
            }
            else {
                // Records slot 0 as the active custom index before dispatching, so the view model
                // knows which slot opened any following popup.
                menuViewModel.toggleCustomIndex(0)
                toggleCustomMenu(
                    if (funID1 == FunctionEnum.FUN_REBOOT) reboot else shutDown,rebootMsg,shutDownMsg,
                    popupViewViewModel, saveViewModel,
                    menuViewModel, funID1,
                )
            }
        }, {
            // Same flow as slot 1, but with custom index 1 and funID2. It shares lastClickTime, so
            // taps on either slot count against each other's print-screen debounce.
            val clickTime=System.currentTimeMillis()
            if(it==FunctionEnum.FUN_PRINT_SCREEN && clickTime-lastClickTime.value<2000)
            {
                lastClickTime.value=clickTime
                return@FunctionList
            }
            lastClickTime.value=clickTime
            if(it==FunctionEnum.FUN_SECOND_MEASURE) //双通道测量使用特殊处理
            {
                popupViewViewModel.toggleSecondMeasureState(isDualOpen.value ?: false)
            }
            else if(it==FunctionEnum.FUN_HOLD) //HOLD使用特殊处理
            {
                menuViewModel.toggleHold(isHoldOpen.value ?: false)
            }
            else
            {
                menuViewModel.toggleCustomIndex(1)
                toggleCustomMenu(
                    if (funID2 == FunctionEnum.FUN_REBOOT) reboot else shutDown,rebootMsg,shutDownMsg,
                    popupViewViewModel,saveViewModel,
                    menuViewModel, funID2,
                )
            }
        }
    )
}

/**
 * Dispatches one custom-slot function. Functions not listed in the when fall through to an empty
 * else and do nothing.
 */
fun toggleCustomMenu(popTitle:String,rebootMsg:String,shutDownMsg: String,
                     popupViewViewModel:PopupViewViewModel,
                     saveViewModel: SaveViewModel,
                     menuViewModel: MenuViewModel,
                     function: FunctionEnum
){
    when (function) {
        // The slot handlers above deal with FUN_HOLD themselves, so they never reach this branch;
        // here toggleHold is called without the current state.
        FunctionEnum.FUN_HOLD -> {
            menuViewModel.toggleHold()
        }
        FunctionEnum.FUN_REBOOT -> {
            // The first callback asks KeyboardManage to reboot, and the second only toggles the
            // confirm popup state.
            popupViewViewModel.showConfirmPop(
                popTitle,
                rebootMsg,
                PopupTypeEnum.REBOOT.type,
                {
                    KeyboardManage.getInstance().ApiKeyboard_SetReboot()
                },
                {
                    popupViewViewModel.toggleConfirmState()
                }
            )
        }
        FunctionEnum.FUN_SHUT_DOWN -> {
            popupViewViewModel.showConfirmPop(
                popTitle,
                shutDownMsg,
                PopupTypeEnum.SHUT_DOWN.type,
                {
                    KeyboardManage.getInstance().ApiKeyboard_SetShutDown()
                },
                {

                    // Dismissing the shutdown confirmation also sends a cancel-shutdown request
                    // before toggling the popup.
                    KeyboardManage.getInstance().ApiKeyboard_SetCancelShutDown()//用于停止关机
                    popupViewViewModel.toggleConfirmState()
                }
            )
        }

        // Update and save open the same save dialog. They differ only in the selected tab, 2 for
        // update and 0 for save.
        FunctionEnum.FUN_UPDATE -> {
            popupViewViewModel.toggleSaveState()
            saveViewModel.toggleSelectedTabIndex(2)
        }

        FunctionEnum.FUN_SAVE -> {
            popupViewViewModel.toggleSaveState()
            saveViewModel.toggleSelectedTabIndex(0)
        }
        FunctionEnum.FUN_PRINT_SCREEN ->{
            // The capture runs on a new thread after a 100 ms pause, so the click handler returns
            // at once instead of blocking.
            Thread {
                Thread.sleep(100)
                saveViewModel.saveScreenShotFile()
            }.start()
        }
        // These three functions open the custom menu popup and pass the function on, so the popup
        // can tell which one was chosen.
        FunctionEnum.FUN_UTILITY,
        FunctionEnum.FUN_HELP,
        FunctionEnum.FUN_CUSTOM_MENU -> {
            popupViewViewModel.toggleCustomMenu(function)
        }
        else -> {

        }
    }
}

/**
 * Preview with no-op handlers; the slot icons and names still come from the default MenuViewModel.
 */
@Preview (showBackground = true)
@Composable
fun FunctionListPreview() = FunctionList({}, {}, {}, {}, {}, {})
