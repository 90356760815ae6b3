/*
 * Builds the main measuring screen as one ConstraintLayout. Guidelines split it into a top band, a
 * measure-type column on the left and a reading area on the right. The composable reads its state
 * from three view models: MeasureViewModel, PopupViewViewModel and MenuViewModel. Each LiveData is
 * turned into Compose state, so any posted value recomposes the screen. Button taps and menu
 * choices are handed back to the popup and menu view models, and open or closed menus appear only
 * when those models post new values. The reading area always shows the main value, and can add a
 * secondary sensor row and a dB/dBm row under it; the main value's font size depends on which rows
 * are shown.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.theme.measureTypeBackground
import com.galbero.bluedamsel.main.theme.verticalGradientLine
import com.galbero.bluedamsel.main.theme.horizontalGradient
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.util.fakePopupViewViewModel
import com.galbero.bluedamsel.view.AutoSizeTextWithPreview
import com.galbero.bluedamsel.view.ButtonWithDropdownMenu
import com.galbero.bluedamsel.view.IrregularBorder

/**
 * Fixed sp sizes for the numeric readings. mainDataFontSize picks one of them for the main value,
 * and the secondary and dB rows use the 110 size.
 */
private val dataFontSize_250 = 250.sp
private val dataFontSize_200 = 200.sp
private val dataFontSize_190 = 190.sp
private val dataFontSize_180 = 180.sp
private val dataFontSize_170 = 170.sp
private val dataFontSize_160 = 160.sp
private val dataFontSize_150 = 150.sp
private val dataFontSize_140 = 140.sp
private val dataFontSize_130 = 130.sp
private val dataFontSize_120 = 120.sp
private val dataFontSize_110 = 110.sp
/**
 * Size of the unit label at the top right; it is set once and does not change with state.
 */
private val unitFontSize_65 = 65.sp

/**
 * 主界面显示测量相关View,包括有量程、频率、相对、测量数据、数据类型
 * */
@Composable
fun MainMeasureContent(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel()
) {
    // Each observeAsState turns a LiveData into Compose state, so a posted value recomposes this
    // function. Until the first value arrives the result is null, which is why the checks below
    // compare with true instead of using the Boolean directly.
    val  mainMeasureRangeVisible by measureViewModel.mainMeasureRangeVisible.observeAsState()
    val  mainMeasureRateVisible by measureViewModel.mainMeasureRateVisible.observeAsState()
    val  mainMathRelativeStateVisible by measureViewModel.mainMathRelativeStateVisible.observeAsState()
    val  mainMeasureRange by measureViewModel.mainMeasureRange.observeAsState()
    val  mainMeasureRate by measureViewModel.mainMeasureRate.observeAsState()
    val  mainMeasureData by measureViewModel.mainMeasureData.observeAsState()
    val  mainMeasureType by measureViewModel.mainMeasureType.observeAsState()
    val measureRangeState by popupViewViewModel.measureRangeState.observeAsState()
    val measureRateState by popupViewViewModel.measureRateState.observeAsState()
    // This is the only observer given an initial value (false), so showMeasureData is a non-null
    // Boolean that can go straight into the && conditions.
    val showMeasureData by measureViewModel.dataSource.sensorShowMeasurement.observeAsState(false)
    val mathStatState by menuViewModel.mathStatState.observeAsState()
    val mathLimitState by menuViewModel.mathLimitState.observeAsState()
    val isMathDBAndDBMEnable by measureViewModel.isMathDBAndDBMEnable.observeAsState()

    val mathDBState by menuViewModel.mathDBState.observeAsState()
    val mathDBMState by menuViewModel.mathDBMState.observeAsState()

    val secondMeasureState by menuViewModel.dataSource.secondMeasureState.observeAsState()
    val secondMeasureIsRowState by menuViewModel.dataSource.secondMeasureIsRowState.observeAsState()

    // mainMeasureRange is a pair: the label resource passed as textResId, and the option list. A
    // null pair gives a null label and an empty list, so the dropdown has nothing to list.
    val measureRangeIndex = mainMeasureRange?.first
    val measureRange = mainMeasureRange?.second ?: emptyList()
    val measureRateIndex = mainMeasureRate?.first
    val measureRate = mainMeasureRate?.second ?: emptyList()

    // 实测值及单位
    val mainData = mainMeasureData?.first ?: ""
    // A null mainMeasureData pair blanks both the reading and the unit instead of failing.
    val mainSource = mainMeasureData?.second ?: ""
    val mainSourceFontSize = unitFontSize_65

    // 实测值字号
    val mainDataFontSize = if (showMeasureData && mainMeasureType?.first == MeasureTypeEnum.TYPE_SENSOR.pic2) {
        dataFontSize_200
    } else if (secondMeasureState == true && secondMeasureIsRowState != true) {
        dataFontSize_180
    } else if (secondMeasureState == false && isMathDBAndDBMEnable == true && (mathDBState == true || mathDBMState == true) ) {
        dataFontSize_160
    } else if (secondMeasureState == true && isMathDBAndDBMEnable == true && ( mathDBState == true || mathDBMState == true)) {
        dataFontSize_140
    }

    else {
        dataFontSize_250
    }

    // The layout has three guidelines: 70.dp from the top separates the button band from the
    // content, 148.dp from the start ends the type column, and 200.dp from the end begins the unit
    // column.
    ConstraintLayout {
        // 声明引用
        val (
            measureRangeRef,
            measureRateRef,
            measureRelativeRef,
            mainSourceRef,
            mainTypeRef,
            mainLineRef,
            mainDataRef
        ) = createRefs()
        // 引导线
        val preIrregularBorderWidthGuideline = createGuidelineFromTop(70.dp)
        // This start guideline is shared by three items: the right edge of the type panel, the
        // start of the divider line and the start of the reading area.
        val preTemperatureMeasureValueEndGuideline = createGuidelineFromStart(148.dp)
        val endGuideline = createGuidelineFromEnd(200.dp)

        // 实现边框UI效果
        IrregularBorder()
        // 动态范围按钮
        if (mainMeasureRangeVisible == true) {
            // The range button is centred at the top. The rate and relative boxes link their tops
            // to the references above them, so the buttons stack in this order.
            Box(
                modifier = Modifier
                    .constrainAs(measureRangeRef) {
                        // 水平居中
                        start.linkTo(parent.start)
                        end.linkTo(parent.end, )
                        top.linkTo(parent.top)
                    }
                    .width(160.dp)
                    .height(50.dp)
            ) {
                // The dropdown is open only while measureRangeState is true. Opening, choosing and
                // dismissing are all reported to popupViewViewModel, and the menu shows or hides
                // only when that model posts a new state.
                ButtonWithDropdownMenu(
                    // 动态范围
                    textResId = measureRangeIndex,
                    list = measureRange,
                    // 展开状态
                    expanded = measureRangeState == true,
                    // 确认按钮点击事件
                    onClick = {
                        popupViewViewModel.measureRangeOpen()
                    },
                    // 选中事件
                    onItemClick = {
                        popupViewViewModel.measureRangeSelect(it)
                    },
                    onDismissRequest = {
                        popupViewViewModel.measureRangeDismiss()
                    }
                )
            }
        }

        // 动态频率按钮
        if (mainMeasureRateVisible == true) {
            Box(
                modifier = Modifier
                    .constrainAs(measureRateRef) {
                        // 水平居中
                        start.linkTo(parent.start)
                        end.linkTo(parent.end, )
                        top.linkTo(measureRangeRef.bottom)
                    }
                    .width(160.dp)
                    .height(50.dp)
            ) {

                // The open call receives secondMeasureState == true, so a null secondary-measure
                // state is passed as false.
                ButtonWithDropdownMenu(
                    textResId = measureRateIndex,
                    list = measureRate,
                    // expanded状态
                    expanded = measureRateState == true,
                    // 确认按钮点击事件
                    onClick = {
                        popupViewViewModel.measureRateOpen(secondMeasureState == true)
                    },
                    // 选中事件
                    onItemClick = {
                        popupViewViewModel.measureRateSelect(it)
                    },
                    onDismissRequest = {
                        popupViewViewModel.measureRateDismiss()
                    }
                )
            }
        }

        // 相对按钮
        if (mainMathRelativeStateVisible == true) {
            Box(
                modifier = Modifier
                    .constrainAs(measureRelativeRef) {
                        // 水平居中
                        start.linkTo(parent.start)
                        end.linkTo(parent.end, )
                        // 频率按钮不可见时紧接在范围按钮之下
                        top.linkTo(if (mainMeasureRateVisible == true) measureRateRef.bottom else measureRangeRef.bottom)
                    }
                    .width(160.dp)
                    .height(50.dp)

            ) {
                // Observed inside this box, so the relative state is subscribed only while the
                // relative button is shown.
                val menuViewModelMathRelState by menuViewModel.mathRelState.observeAsState()

                // The relative button acts as a toggle shown through isSelected. Its list is empty
                // and expanded is fixed at false, so no menu opens and onItemClick has nothing to
                // handle. Only tapping (mathRelOpen) and dismissing (mathRelDismiss) reach the
                // view model.
                ButtonWithDropdownMenu(
                    textResId =  R.string.text_string_relative,
                    list = emptyList(),
                    // expanded状态
                    expanded = false,
                    isSelected = menuViewModelMathRelState == true,
                    // 确认按钮点击事件
                    onClick = {
                        menuViewModel.mathRelOpen()
                    },
                    // 选中事件
                    onItemClick = {

                    },
                    onDismissRequest = {
                        menuViewModel.mathRelDismiss()

                    }
                )
            }
        }

        // mainSource
        Box(
            modifier = Modifier
                .constrainAs(mainSourceRef) {
                    // The unit label sits between the end guideline and the parent's end, with its
                    // bottom on the 70.dp line. This keeps it in the top band, to the right of the
                    // centred buttons.
                    start.linkTo(endGuideline)
                    end.linkTo(parent.end)
                    bottom.linkTo(preIrregularBorderWidthGuideline)
                }
        ) {
            // 单位
            Text(
                text = mainSource,
                modifier = Modifier.align(Alignment.Center),
                // 字体颜色
                color = Color.White,
                // 字号
                fontSize = mainSourceFontSize
            )
        }

        // 数据类型
        Box(
            modifier = Modifier
                .constrainAs(mainTypeRef) {
                    // Fill-to-constraints makes the type panel exactly the region left of the
                    // 148.dp guideline and below the 70.dp line, stretched to the bottom.
                    start.linkTo(parent.start)
                    top.linkTo(preIrregularBorderWidthGuideline)
                    end.linkTo(preTemperatureMeasureValueEndGuideline)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .fillMaxSize()
                .measureTypeBackground()
        ) {
            Box(modifier = Modifier.align(Alignment.Center)) {
                // Gets the same view model instances as this screen, so its choices act on the
                // state this screen observes.
                MeasureTypeVertical(measureViewModel, popupViewViewModel)
            }
        }

        // 垂直分割线
        Box (
            modifier = Modifier
                .constrainAs(mainLineRef) {
                    // The divider starts at the 148.dp guideline and fills the height below the
                    // 70.dp line, between the type panel and the reading.
                    start.linkTo(preTemperatureMeasureValueEndGuideline)
                    // 设置垂直线的起点与顶部对齐
                    top.linkTo(preIrregularBorderWidthGuideline)
                }
                .fillMaxHeight()
        ) {
            Box (
                modifier = Modifier
                    .verticalGradientLine(Color.Yellow)
            )
        }

        // 实测值
        Box(modifier = Modifier
            .constrainAs(mainDataRef) {
                // The reading area begins 10.dp right of the divider guideline and fills to the
                // parent's end and bottom.
                start.linkTo(preTemperatureMeasureValueEndGuideline, 10.dp )
                end.linkTo(parent.end )
                top.linkTo(preIrregularBorderWidthGuideline)
                bottom.linkTo(parent.bottom,  )
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }

        ) {
            // The Column stacks the main value (weight 3) with up to two extra rows of weight 1
            // each, and the weights split the height. With one extra row the main value gets 3/4
            // of the height; with both rows it gets 3/5.
            Column( modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight() , verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                // The main value uses the galbero font resource and the size chosen in
                // mainDataFontSize.
                AutoSizeTextWithPreview(
                    mainData,
                    Modifier.weight(3f),
                    10.sp,
                    R.font.galbero,
                    false,
                    // 字体颜色
                    color = Color.Yellow,
                    // 字号
                    fontSize = mainDataFontSize
                )

                // This is the same condition as the 200.sp branch above, so the secondary row
                // appears exactly when the main value is drawn at 200.
                if (showMeasureData && mainMeasureType?.first == MeasureTypeEnum.TYPE_SENSOR.pic2) {
                    val secondMeasureData by measureViewModel.secondMeasureData.observeAsState()
                    // If no secondary pair has been posted, the row still shows "000.000" and an
                    // empty unit.
                    val secondData = secondMeasureData?.first ?: "000.000"
                    val secondUnit = secondMeasureData?.second ?: ""
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                        ) {
                            // A white gradient bar above the secondary reading separates it from
                            // the main value.
                            Box(
                                modifier = Modifier
                                    .horizontalGradient(Color.White)
                            )
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Box (
                                modifier = Modifier
                                    .fillMaxHeight()
                            ) {
                                AutoSizeTextWithPreview(
                                    "${stringResource(R.string.text_string_measured_value)} : ",
                                    Modifier.align(Alignment.Center),
                                    10.sp,
                                    -1,
                                    false,
                                    color = Color.White,
                                    fontSize = 30.sp
                                )
                            }
                            Spacer(modifier = Modifier.width(20.dp) )
                            // ifEmpty also catches an empty string inside a posted pair, not only
                            // a missing pair, so both cases show "000.000".
                            AutoSizeTextWithPreview(
                                secondData.ifEmpty { "000.000" },
                                Modifier,
                                10.sp,
                                R.font.galbero,
                                false,
                                color = Color.White,
                                fontSize = dataFontSize_110
                            )
                            Spacer(modifier = Modifier.width(5.dp) )
                            Box (
                                modifier = Modifier
                                    .fillMaxHeight()
                            ) {
                                // The unit is aligned to the bottom of a full-height box, so it
                                // sits at the foot of the row beside the larger number. An empty
                                // unit shows "mV".
                                AutoSizeTextWithPreview(
                                    secondUnit.ifEmpty { "mV" },
                                    Modifier
                                        .align(Alignment.BottomCenter),
                                    10.sp,
                                    -1,
                                    false,
                                    color = Color.White,
                                    fontSize = 40.sp
                                )

                            }


                        }

                    }
                }

                // dB
                if (isMathDBAndDBMEnable == true && (mathDBState == true || mathDBMState == true)) {
                    // These are observed only while the dB row is shown. When both mathDBMState
                    // and mathDBState are true, dBm wins. Example: both flags true shows the dBm
                    // value and the "dBm" labels.
                    val dB by measureViewModel.db.observeAsState()
                    val dBm by measureViewModel.dBm.observeAsState()
                    val dbData =    if (mathDBMState == true) {
                        dBm
                    } else if (mathDBState == true) {
                        dB
                    } else {
                        "000.000"
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier
                                    .horizontalGradient(Color.White)
                            )
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Box (
                                modifier = Modifier
                                    .fillMaxHeight()
                            ) {
                                // The label reads "dBm : " when mathDBMState is true and "dB : "
                                // otherwise, matching the value chosen for dbData.
                                Text(
                                    text = "dB" + (if (mathDBMState == true) "m" else "") + " : " ,
                                    modifier = Modifier
                                        .align(Alignment.Center),
                                    color = colorResource(R.color.white),
                                            fontSize = 30.sp,
                                    textAlign = TextAlign.Start


                                )
                            }
                            Spacer(modifier = Modifier.width(20.dp) )
                            // isNullOrEmpty covers a null value before the first dB or dBm post as
                            // well as an empty string; both show "000.000".
                            AutoSizeTextWithPreview(
                                if (dbData.isNullOrEmpty()) "000.000" else dbData,
                                Modifier.fillMaxHeight(),
                                10.sp,
                                R.font.galbero,
                                false,
                                color = Color.White,
                                fontSize = dataFontSize_110
                            )
                            Spacer(modifier = Modifier.width(5.dp) )
                            Box (
                                modifier = Modifier
                                    .fillMaxHeight()
                            ) {
                                // Bottom unit label, built the same way as the left label but
                                // without the colon.
                                Text(
                                    text = "dB" + (if (mathDBMState == true) "m" else "") ,
                                    fontSize = 40.sp,
                                    modifier = Modifier
                                        .align(Alignment.BottomCenter),
                                    color = colorResource(R.color.white),
                                    textAlign = TextAlign.Start


                                )
                            }


                        }

                    }
                }
            }

        }


    }
}

/**
 * Renders the screen with fake view models, so the preview does not depend on the default
 * viewModel() lookup.
 */
@Preview
@Composable
fun MeasureDataContentPreview() {
    // Only the measure view model's fake factory takes the current Context.
    MainMeasureContent(
        measureViewModel = fakeMeasureViewModel(LocalContext.current),
        popupViewViewModel = fakePopupViewViewModel(),
        menuViewModel = fakeMenuViewModel(),
    )
}
