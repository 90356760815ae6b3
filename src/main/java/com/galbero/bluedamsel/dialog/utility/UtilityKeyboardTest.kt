/*
 * Draws a key self-check screen in Jetpack Compose where each panel key appears as an outlined
 * tile whose border turns yellow while the matching LiveData flag in PanelKeyViewModel is true,
 * and shows the idle colour otherwise. The composable observes those flags as Compose state, so
 * any change pushed to the view model recolours the tile on the next recomposition. A left column
 * holds an exit button and a logo, and the right column stacks fixed-height rows built from two
 * private modifier helpers. In the lower rows, padding offsets place the arrow and Auto tiles so
 * they form a cross. The exit button toggles the popup display state, resets the key test flags
 * and then rewrites the measure-type, run/hold and single LEDs through KeyboardManage.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.keyboard.KeyboardManage
import com.galbero.keyboard.PanelKeyCodeParam

/**
 * Shared 40dp height for every key tile, each grid row's content and the exit button; it also sets
 * the left column's start inset and the width of the left and right arrow tiles, so changing it
 * reshapes the whole screen.
 */
private val rowHeight = 40.dp
/**
 * Inner horizontal inset applied after fillMaxWidth in each grid row, so the first tile in a row
 * starts 15dp in from the row's left edge.
 */
private val horizontalPadding = 15.dp

/**
 * Each view model parameter defaults to viewModel(), which returns the instance held by the
 * nearest ViewModelStoreOwner, so the flags read here are the same objects the key handling code
 * writes to when both sit under that owner; passing explicit instances overrides this.
 */
@Composable
fun UtilityKeyboardTest(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    // Each observeAsState call subscribes to one per-key LiveData flag while this composable is in
    // the composition, and a new value triggers recomposition. Before a value arrives the state
    // can be null, and every border check compares with == true, so null and false both give the
    // idle border.
    val keyTestDCV = panelKeyViewModel.keyTestDCVState.observeAsState()
    val keyTestDCI = panelKeyViewModel.keyTestDCIState.observeAsState()
    val keyTest2WR = panelKeyViewModel.keyTest2WRState.observeAsState()
    val keyTestCONT = panelKeyViewModel.keyTestCONTState.observeAsState()
    val keyTest2ND = panelKeyViewModel.keyTest2NDState.observeAsState()
    val keyTestACV = panelKeyViewModel.keyTestACVState.observeAsState()
    val keyTestACI = panelKeyViewModel.keyTestACIState.observeAsState()
    val keyTestCAP = panelKeyViewModel.keyTestCAPState.observeAsState()
    val keyTestFREQ = panelKeyViewModel.keyTestFREQState.observeAsState()
    val keyTestShift = panelKeyViewModel.keyTestShiftState.observeAsState()
    val keyTestBack = panelKeyViewModel.keyTestBackState.observeAsState()
    val keyTestOk = panelKeyViewModel.keyTestOkState.observeAsState()
    val keyTestTrig = panelKeyViewModel.keyTestTrigState.observeAsState()
    val keyTestUtility = panelKeyViewModel.keyTestUtilityState.observeAsState()
    val keyTestMath = panelKeyViewModel.keyTestMathState.observeAsState()
    val keyTestSave = panelKeyViewModel.keyTestSaveState.observeAsState()
    val keyTestMeasure = panelKeyViewModel.keyTestMeasureState.observeAsState()
    val keyTestHelp = panelKeyViewModel.keyTestHelpState.observeAsState()
    val keyTestRunHold = panelKeyViewModel.keyTestRunHoldState.observeAsState()
    val keyTestSingleState = panelKeyViewModel.keyTestSingleState.observeAsState()
    // The four arrow flags and the Auto flag further down feed the cross-shaped cluster built in
    // the last three rows of the grid.
    val keyTestTopState = panelKeyViewModel.keyTestTopState.observeAsState()
    val keyTestBottomState = panelKeyViewModel.keyTestBottomState.observeAsState()
    val keyTestLeftState = panelKeyViewModel.keyTestLeftState.observeAsState()
    val keyTestRightState = panelKeyViewModel.keyTestRightState.observeAsState()
    val keyTestAutoState = panelKeyViewModel.keyTestAutoState.observeAsState()

    // Two columns sit side by side and fill the screen: the left one holds the exit button and the
    // logo, and the right one holds the key grid.
    Row(modifier = Modifier.fillMaxSize()) {
        // The start inset reuses rowHeight (40dp) rather than a separate constant, so changing the
        // tile height also moves this column.
        Column(
            modifier = Modifier
                .padding(start = rowHeight, top = 30.dp)
                .fillMaxHeight()
        ) {
            // The exit button works in order: it toggles the dialog's display state, clears the
            // key test flags through resetKeyTest, then relights the LED for the current main
            // measure type and sets the run/hold and single LEDs. Because the LED writes come
            // after the reset, the final LED state on leaving comes from the current measure type
            // and the stored run/hold and single flags. SetLEDEnableByMode2 gets 1 only when a
            // flag is exactly true; false or null both write 0.
            ComposeTextButton(
                buttonTextId = R.string.text_string_self_check_keyboard_exit,
                width = 134.dp,
                height = rowHeight,
                onClick = {
                    popupViewViewModel.toggleUtilityKeyboardDisplayState()
                    panelKeyViewModel.resetKeyTest()
                    panelKeyViewModel.turnOnMeasureTypeLed(
                        panelKeyViewModel.getPanelLedByMeasureType(measureViewModel.dataSource.mainMeasureType.value)
                    )
                    KeyboardManage.getInstance().SetLEDEnableByMode2(
                        PanelKeyCodeParam.PanelLedEnum.LED_RUN_HOLD,
                        if (panelKeyViewModel.panelKeyDataSource.runHoldState.value == true) 1 else 0
                    )
                    KeyboardManage.getInstance().SetLEDEnableByMode2(
                        PanelKeyCodeParam.PanelLedEnum.LED_SINGLE,
                        if (panelKeyViewModel.panelKeyDataSource.singleState.value == true) 1 else 0
                    )
                }
            )

            // The 200dp top padding pushes the logo below the exit button. With the column's 30dp
            // top offset and the button's 40dp height, the image starts 30 + 40 + 200 = 270dp from
            // the column top.
            Image(
                painter = painterResource(id = R.drawable.ic_galbero),
                contentDescription = "Galbero",
                modifier = Modifier
                    .padding(top = 200.dp)
                    .size(width = 220.dp, height = 206.dp)
            )
        }

        // This is the key grid column, 20dp to the right of the left column. The rows stack in
        // order, so each row's vertical position depends on the heights of all rows above it.
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 30.dp)
                .fillMaxHeight()
        ) {
            // The first row holds DCV, DCI, 2WR, CONT and 2ND. rowStyle2 makes the row 60dp tall
            // in total: a 20dp gap plus 40dp of content.
            Row(modifier = rowStyle2(Modifier), verticalAlignment = Alignment.CenterVertically) {
                // Every labelled tile follows this pattern. The border is attached to the modifier
                // before keyStyle adds the size, so it outlines the 114 by 40dp tile, and
                // wrapContentHeight after the size centres the single text line vertically in that
                // box. The first tile of a row has no start padding, so it sits right at the row's
                // 15dp inset.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_dcv),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier.border(
                            1.dp,
                            if (keyTestDCV.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // The 30dp start padding comes before the border and size, so it lies outside the
                // outline: this tile takes 144dp of row width while its bordered box stays 114dp.
                // The five tiles in this row span 114 + 4 × 144 = 690dp after the 15dp inset.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_dci),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestDCI.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // This tile takes the same 144dp slot as DCI; its outline runs from 258dp plus
                // 30dp, that is 288dp to 402dp, past the row inset.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_2wr),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTest2WR.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_cont),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestCONT.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // The last tile of the first row ends at 690dp past the inset, and maxLines = 1
                // keeps its label on a single line inside the fixed 114dp width.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_2nd),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTest2ND.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // The second row holds ACV, ACI, CAP, FREQ and SHIFT and uses the same sizes as the
            // first row.
            Row(modifier = rowStyle2(Modifier), verticalAlignment = Alignment.CenterVertically) {
                // ACV leads the row with no start padding, so it lines up under DCV at the 15dp
                // inset.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_acv),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier.border(
                            1.dp,
                            if (keyTestACV.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // Each following slot in this row is 144dp wide, matching the first row, so ACI
                // through SHIFT sit directly under DCI through 2ND.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_aci),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestACI.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_cap),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestCAP.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_freq),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestFREQ.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // SHIFT is the fifth tile and ends at the same x as 2ND above, because both rows
                // use identical slot widths.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_shift),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestShift.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // This row rebuilds the rowStyle2 chain by hand but puts a 360dp start padding first,
            // so the whole row, including its 15dp inset, shifts right. Back's tile therefore
            // begins 360 + 15 = 375dp from the column's start.
            Row(modifier = Modifier
                .padding(start = 360.dp, top = 20.dp)
                .height(rowHeight)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
                verticalAlignment = Alignment.CenterVertically) {
                // Back has no start padding of its own; its offset comes entirely from the row's
                // 360dp padding.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_back),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier.border(
                            1.dp,
                            if (keyTestBack.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // OK sits 30dp after Back, so its outline spans from 375 + 114 + 30 = 519dp to
                // 633dp in column coordinates.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_ok),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestOk.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // The Trig and Utility row has only two tiles, and the rest of its width stays empty.
            Row(modifier = rowStyle2(Modifier), verticalAlignment = Alignment.CenterVertically) {
                // Trig lines up with DCV and ACV at the row inset.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_trig),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier.border(
                            1.dp,
                            if (keyTestTrig.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // Utility takes the second 144dp slot, like DCI and ACI above it.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_utility),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestUtility.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // The Math and Save row also carries the Top arrow tile, which is the upper arm of the
            // direction cluster.
            Row(modifier = rowStyle2(Modifier), verticalAlignment = Alignment.CenterVertically) {
                // Math starts at the 15dp inset. Its 114dp plus Save's 144dp are the offsets from
                // which the Top arrow's padding is measured.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_math),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier.border(
                            1.dp,
                            if (keyTestMath.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_save),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestSave.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // Math takes 114dp and Save 144dp, so the 174dp start padding puts this outline at
                // 114 + 144 + 174 = 432dp past the inset. Auto and the Bottom arrow also start at
                // 432dp in the rows below, which lines the three up in one column. keyStyle makes
                // this Box a 114 by 40dp tile, and wrapContentSize centres the icon.
                Box(
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 174.dp)
                            .border(
                                1.dp,
                                if (keyTestTopState.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentSize(Alignment.Center)
                ) {
                    // The icon is also aligned to the centre inside the Box, so it stays centred
                    // whatever the drawable's own size. Every arrow icon uses the same fixed
                    // content description.
                    Image(painter = painterResource(id = R.drawable.ic_key_test_icon_top),
                        contentDescription = "Image",
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .wrapContentHeight()
                            .align(Alignment.Center))
                }
            }

            // This row is 100dp tall instead of 40dp and has a 20dp top gap. Alignment.Top keeps
            // the 40dp Measure and Help tiles at the top edge while the arrow and Auto tiles fill
            // the full 100dp height. With the Top row above and the Bottom row below, the cluster
            // reads as a cross.
            Row(modifier = Modifier
                .padding(top = 20.dp)
                .height(100.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
                verticalAlignment = Alignment.Top) {
                // Measure is 114 by 40dp through keyStyle and is anchored to the row's top edge
                // rather than centred.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_measure),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier.border(
                            1.dp,
                            if (keyTestMeasure.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // Help follows Measure with the usual 30dp gap and ends at 114 + 144 = 258dp past
                // the inset.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_help),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestHelp.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // The Left arrow tile does not use keyStyle: it is rowHeight (40dp) wide and 100dp
                // tall. Its 104dp start padding places the outline from 258 + 104 = 362dp to
                // 402dp, so the 30dp gap before Auto brings Auto to 432dp.
                Box(
                    modifier = Modifier
                        .padding(start = 104.dp)
                        .border(
                            1.dp,
                            if (keyTestLeftState.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                        .height(100.dp)
                        .width(rowHeight)
                        .wrapContentSize(Alignment.Center)
                ) {
                    // The icon is centred in the tall, narrow box both by the Box's
                    // wrapContentSize and by its own align.
                    Image(painter = painterResource(id = R.drawable.ic_key_test_icon_left),
                        contentDescription = "Image",
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .wrapContentHeight()
                            .align(Alignment.Center))
                }
                // Auto sets its own size of 114 by 100dp instead of using keyStyle. The 114dp
                // width matches the Top and Bottom tiles it sits between, and wrapContentHeight
                // centres the label within the 100dp height.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_auto),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .padding(start = 30.dp)
                        .border(
                            1.dp,
                            if (keyTestAutoState.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                        .height(100.dp)
                        .width(114.dp)
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // The Right arrow tile mirrors Left at 40 by 100dp and starts 30dp after Auto, at
                // 432 + 114 + 30 = 576dp.
                Box(
                    modifier = Modifier
                        .padding(start = 30.dp)
                        .border(
                            1.dp,
                            if (keyTestRightState.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                        .height(100.dp)
                        .width(rowHeight)
                        .wrapContentSize(Alignment.Center)
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_key_test_icon_right),
                        contentDescription = "Image",
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .wrapContentHeight()
                            .align(Alignment.Center))
                }
            }

            // The last row holds Run/Hold, Single and the Bottom arrow tile, laid out like the
            // Math and Save row.
            Row(modifier = rowStyle2(Modifier), verticalAlignment = Alignment.CenterVertically) {
                // Run/Hold starts at the row inset, and together with Single it takes 258dp, the
                // same as Math and Save.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_run_hold),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier.border(
                            1.dp,
                            if (keyTestRunHold.value == true) Color.Yellow else Color(0xFF595757),
                            RoundedCornerShape(20.dp)
                        )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // Single's border reads keyTestSingleState with the same == true rule, so a null
                // value shows the idle colour.
                Text(
                    text = stringResource(id = R.string.text_string_self_check_keyboard_single),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 30.dp)
                            .border(
                                1.dp,
                                if (keyTestSingleState.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentHeight(Alignment.CenterVertically),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // This tile uses the same 174dp offset as the Top tile, because Run/Hold and
                // Single occupy the same 114 + 144dp as Math and Save; that keeps Bottom at 432dp,
                // directly under Auto.
                Box(
                    modifier = keyStyle(
                        Modifier
                            .padding(start = 174.dp)
                            .border(
                                1.dp,
                                if (keyTestBottomState.value == true) Color.Yellow else Color(0xFF595757),
                                RoundedCornerShape(20.dp)
                            )
                    )
                        .wrapContentSize(Alignment.Center)
                ) {
                    // The Bottom arrow icon is centred in its 114 by 40dp tile.
                    Image(painter = painterResource(id = R.drawable.ic_key_test_icon_bottom),
                        contentDescription = "Image",
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .wrapContentHeight()
                            .align(Alignment.Center))
                }
            }
        }
    }
}

/**
 * This Studio preview renders the screen inside a full-size Column, and showSystemUi draws the
 * device frame and system bars around it.
 */
@Preview(showSystemUi = true)
@Composable
fun UtilityKeyboardTestPreview() {
    val dataSource = MeasureDataSource()
    val mContext = LocalContext.current
    val application = ReflectUtil.getFakeApplication(mContext)
    val measureViewModel = MeasureViewModel(
        application, dataSource
    )
    val keyboardViewModel = KeyboardViewModel(PinyinDataSource())
    Column(modifier = Modifier.fillMaxSize()) {
        UtilityKeyboardTest()
    }
}

/**
 * Order matters in this helper. The top padding lies outside the 40dp height, so each row occupies
 * 60dp. Because fillMaxWidth comes before the horizontal padding, the row spans the full column
 * width and its children start 15dp in.
 */
private fun rowStyle2(modifier: Modifier): Modifier = modifier
    .padding(top = 20.dp)
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

/**
 * keyStyle fixes a tile's outline box at 114 by 40dp. It appends the size after whatever the
 * caller passes, so padding in the caller's chain sits outside the box and a border there is drawn
 * around the sized box; padding added after this call would instead shrink the content inside the
 * outline.
 */
private fun keyStyle(modifier: Modifier): Modifier = modifier
    .height(rowHeight)
    .width(114.dp)
