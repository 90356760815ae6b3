package com.galbero.bluedamsel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.galbero.bluedamsel.dialog.CustomMenuDialog
import com.galbero.bluedamsel.dialog.MathOperationDialog
import com.galbero.bluedamsel.dialog.ParameterSettingsDialog
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayDialog
import com.galbero.bluedamsel.dialog.spinner.MeasureTypeSpinner
import com.galbero.bluedamsel.dialog.trigger.TriggerDialogContent
import com.galbero.bluedamsel.dialog.utility.UtilityDialog
import com.galbero.bluedamsel.main.MainScreen
import com.galbero.bluedamsel.main.StartMenuPop
import com.galbero.bluedamsel.util.SystemUtil

/**
 * Both switches are nullable and are only compared with true or false, so null shows neither the
 * dialogs nor the splash and skips the unlock step.
 */
@Composable
internal fun MainContent(
    activity: MainActivity,
    cacheViewSwitch: State<Boolean?>,
    splashSwitch: State<Boolean?>
) {
    // Dialogs and popups are only composed once the cached view is enabled
    if (cacheViewSwitch.value == true) {
        MeasureTypeSpinner(
            measureViewModel = activity.measureViewModel,
            popupViewViewModel = activity.popupViewViewModel,
            queryData = MainContentSpinnerCallback
        )
        ParameterSettingsDialog(
            measureViewModel = activity.measureViewModel,
            keyboardViewModel = activity.keyboardViewModel,
            utilityViewModel = activity.utilityViewModel,
            popupViewViewModel = activity.popupViewViewModel
        )
        GraphDisplayDialog(
            measureViewModel = activity.measureViewModel,
            keyBoardViewModel = activity.keyboardViewModel,
            panelKeyViewModel = activity.panelKeyViewModel
        )
        MathOperationDialog(
            menuViewModel = activity.menuViewModel,
            measureViewModel = activity.measureViewModel,
            keyBoardViewModel = activity.keyboardViewModel
        )
        TriggerDialogContent(
            menuViewModel = activity.menuViewModel,
            panelKeyViewModel = activity.panelKeyViewModel,
            keyboardViewModel = activity.keyboardViewModel,
            triggerViewModel = activity.triggerViewModel
        )

        CustomMenuDialog(
            menuViewModel = activity.menuViewModel,
            popupViewViewModel = activity.popupViewViewModel
        )

        UtilityDialog(
            utilityViewModel = activity.utilityViewModel,
            popupViewViewModel = activity.popupViewViewModel
        )
        StartMenuPop(popupViewViewModel = activity.popupViewViewModel)
    }

    // MainScreen is composed whatever the switches hold; the splash is emitted after it, so it is
    // drawn above it.
    MainScreen()
    if (splashSwitch.value == true) {
        activity.SplashScreen()
    }

    // Splash finished: unlock the window, then start the keyboard manager and storage query
    if (splashSwitch.value == false) {
        // This runs in an effect, so all three calls run once each time the switch becomes false,
        // not on every recomposition.
        LaunchedEffect(Unit) {
            val window = activity.window
            SystemUtil.lock(window = window, locked = false)
            activity.initKeyboardManager()
            activity.queryExternalStorage()
        }
    }
}

/**
 * The cached measure-type spinner is composed with expanded left false, so it returns before its
 * overlay exists and this tap callback has nothing to close.
 */
private object MainContentSpinnerCallback : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {}
}
