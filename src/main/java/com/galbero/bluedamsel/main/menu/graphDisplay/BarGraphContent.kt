/*
 * Draws a horizontal bar graph in Compose: a titled header row sits above three full-size canvases
 * stacked in one Box. The canvases share the file's dp constants, each multiplied by the screen
 * density, so their coordinates line up. The first canvas draws a baseline with 21 ticks and a
 * small status rectangle at the left. The second writes the lower, middle and upper limit labels
 * under the ticks. The third draws a gradient bar whose right edge marks the current reading from
 * the view model's mainMeasureData LiveData, clamped and mapped to a fraction of the limit span.
 */
package com.galbero.bluedamsel.main.menu.graphDisplay

import android.annotation.SuppressLint
import android.graphics.Rect
import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.BigDecimalManager
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.SystemUtil
import java.math.BigDecimal
import java.math.RoundingMode
import timber.log.Timber

/**
 * 绘制Bar graph时使用的值可以分为固定值(定值)和动态值(变量)两种；
 * 固定值包括状态显示矩形大小，刻度的宽度和高度，边距等；
 * 动态值包括标尺左侧、中间和右侧所显示的真实数值，坐标轴刻度距离，矩形条长度；
 * 这里的x,y以水平向右方向为x正方向，垂直向下方向为y正方向，以bar graph的左上角顶点为坐标系原点
 */
@SuppressLint("Recycle")
@Composable
fun BarGraphContent(lowerLimit: Double, upperLimit: Double, unit: String, measureViewModel: MeasureViewModel = viewModel()) {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .background(
                    Color(0xFF464646),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.text_string_bar_chart),
                color = colorResource(id = R.color.white),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        // The three canvases fill the same Box, so they share one origin, and each later one
        // paints over the earlier ones; the bar is drawn last and so covers the axis and status
        // rectangle where they overlap.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            DrawBarGraphAxis()
            DrawScale(lowerLimit, upperLimit, unit)
            DrawBarGraph(lowerLimit, upperLimit, measureViewModel)
        }
    }
}

@Composable
private fun DrawBarGraphAxis() {
    // The constants below are dp values; multiplying by density turns them into canvas pixels,
    // e.g. paddingStart 32 becomes 96 px at density 3.
    val ratio = LocalDensity.current.density
    Canvas(modifier = Modifier.fillMaxSize()) {
        //通用参数定义区域
        val canvasWidth = size.width
        val canvasHeight = size.height
        /*
        * bar graph的宽度由两部分构成，一部分是两侧显示刻度码所占用的空间，从左到右依次是(paddingStart+scaleHorizontalPadding)，(paddingEnd+scaleHorizontalPadding)，
        * 中间部分被分割为20等分，总共21段刻度码；
        * */
        //底部标尺起始位置x坐标
        val axisStartX = paddingStart * ratio
        //底部标尺结束位置x坐标
        val axisEndX = canvasWidth - paddingEnd * ratio
        //底部标尺条码y坐标位置(标尺处于Bar graph下方)
        val scaleYPosition = paddingTop * ratio + scaleHeight_high * ratio
        //第一个刻度的x坐标
        val startPointX = axisStartX + scaleHorizontalPadding * ratio
        //刻度之间的距离，两端刻度之间的长度除以等分数量
        val gap = (axisEndX - scaleHorizontalPadding * ratio - startPointX) / horizontalSteps
        //状态码矩形左上角坐标
        val startRectY = scaleYPosition - paddingStart * ratio
        // The rectangle's top is 57 - 32 = 25 dp and it is 50 dp tall, so it spans 25..75 dp
        // vertically and straddles the baseline at 57 dp.
        val startRectX = startRectPaddingStart * ratio
        //画底部标尺
        drawLine(
            color = axisColor,
            start = Offset(x = axisStartX, y = scaleYPosition),
            end = Offset(x = axisEndX, y = scaleYPosition),
            strokeWidth = scaleWidth_bold * ratio,
            cap = StrokeCap.Round
        )
        //画刻度
        for (i in 0..20) {
            //刻度的x坐标
            val tickMarkScaleX = startPointX + i * gap
            // Ticks grow upward from the baseline; i = 0, 10, 20 are 5 wide and 50 high, i = 5, 15
            // are 3 wide and 37 high, and the rest are 2 wide and 25 high.
            drawLine(
                color = axisColor,
                start = Offset(x = tickMarkScaleX, y = scaleYPosition),
                end = Offset(x = tickMarkScaleX, y = scaleYPosition - ratio * calculateHeight(i)),
                strokeWidth = ratio.toFloat() * calculateWidth(i),
                cap = StrokeCap.Round
            )
        }
        //画状态码矩形，width,height均为矩形在水平和垂直方向所占用的像素值
        drawRoundRect(
            color = startRectColor,
            topLeft = Offset(x = startRectX, y = startRectY),
            size = Size(width = startRectWidth * ratio, height = startRectHeight * ratio),
            cornerRadius = CornerRadius(scaleWidth_bold * ratio, scaleWidth_bold * ratio)
        )
        //画状态码矩形边框
        drawRoundRect(
            color = barBorderColor,
            topLeft = Offset(x = startRectX, y = startRectY),
            size = Size(startRectWidth * ratio, startRectHeight * ratio),
            cornerRadius = CornerRadius(scaleWidth_bold * ratio, scaleWidth_bold * ratio),
            style = Stroke(width = 1 * ratio, cap = StrokeCap.Butt)
        )
    }
}

@SuppressLint("SuspiciousIndentation")
@Composable
private fun DrawScale(lowerLimit: Double, upperLimit: Double, unit: String) {
    // Labels are anchored to the same x positions as the first, middle and last ticks in
    // DrawBarGraphAxis, so both must change together.
    val ratio = LocalDensity.current.density
    val textMeasurer = rememberTextMeasurer()
    // Text is drawn from the measured layout, but its horizontal centring uses the TextPaint
    // bounds width at 14 sp; the labels sit 2 dp below the baseline at 50 + 7 + 2 = 59 dp.
    Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
        //通用参数定义区域
        val canvasWidth = size.width
        val canvasHeight = size.height
        //底部标尺两侧条码起始位置x坐标
        val startPointX = paddingStart * ratio + scaleHorizontalPadding * ratio
        //底部标尺两侧条码结束位置x坐标
        val endPointX = canvasWidth - paddingEnd * ratio - scaleHorizontalPadding * ratio
        //标尺数值的y坐标位置(位于底部标尺下方)
        val scaleYPosition =
            scaleHeight_high * ratio + paddingTop * ratio + scaleWidth_thin * ratio
        //画文字
        //获取Rect的width需要依赖Rect以及TextPaint的API。这里文本width也可以使用TextLayoutResult的API，也能达到同样的效果
        val rect = Rect()
        val textPaint = TextPaint()
        textPaint.textSize = 14.sp.toPx()
        //第一个文本
        val scaleValue1Text = "$lowerLimit$unit"
        val text1Leading =
            with(AnnotatedString.Builder()) {
                // The labels use Double's default string form, so -11.0 with unit "mV" shows as
                // "-11.0mV".
                append(scaleValue1Text)
                toAnnotatedString()
            }
        val text1ResultLeading = textMeasurer.measure(
            text1Leading, TextStyle(
                color = Color.White,
                fontSize = 14.sp
            )
        )
        //方式一，使用TextPaint和Rect
        textPaint.getTextBounds(scaleValue1Text, 0, scaleValue1Text.length, rect)
        drawText(text1ResultLeading, topLeft = Offset(startPointX - rect.width() / 2, scaleYPosition))

        //第二个文本
        val scaleValue2Text = "${BigDecimalManager.divisionDouble(lowerLimit + upperLimit, 2.0, 8)}$unit"
        val text1Center =
            with(AnnotatedString.Builder()) {
                // The middle label is the midpoint of the two limits, computed by
                // BigDecimalManager.divisionDouble with 8 as its last argument; for -11.0 and -1.0
                // it falls on the eleventh tick.
                append(scaleValue2Text)
                toAnnotatedString()
            }
        val text1ResultCenter = textMeasurer.measure(
            text1Center, TextStyle(
                color = Color.White,
                fontSize = 14.sp
            )
        )
        //方式一，使用TextPaint和Rect
        textPaint.getTextBounds(scaleValue2Text, 0, scaleValue2Text.length, rect)
        drawText(text1ResultCenter, topLeft = Offset((startPointX + endPointX) / 2 - rect.width() / 2, scaleYPosition))

        //第三个文本
        val scaleValue3Text = "$upperLimit$unit"
        val text1Trailing =
            with(AnnotatedString.Builder()) {
                // The same Rect is reused for all three labels; each getTextBounds call overwrites
                // it before its width is read.
                append(scaleValue3Text)
                toAnnotatedString()
            }
        val text1ResultTrailing = textMeasurer.measure(
            text1Trailing, TextStyle(
                color = Color.White,
                fontSize = 14.sp
            )
        )
        //方式一，使用TextPaint和Rect
        textPaint.getTextBounds(scaleValue3Text, 0, scaleValue3Text.length, rect)
        drawText(text1ResultTrailing, topLeft = Offset(endPointX - rect.width() / 2, scaleYPosition))
    })
}

@SuppressLint("SuspiciousIndentation")
@Composable
private fun DrawBarGraph(lowerLimit: Double, upperLimit: Double, measureViewModel: MeasureViewModel) {
    // observeAsState makes this composable recompose on every new LiveData value; only the first
    // component of the triple is used as the reading text.
    val dataText by measureViewModel.mainMeasureData.observeAsState()
    var dataDouble: Double =
        if (dataText?.first?.replace(",", "") == "OVER LOAD") {
            upperLimit
        } else {
            // Commas are stripped before parsing, so "1,234.5" reads as 1234.5; a null value or
            // unparsable text gives 0.0.
            SystemUtil.getNumberFromString(dataText?.first?.replace(",", "") ?: "0.0") ?: 0.0
        }
    //过滤矩形条码超出范围问题
    if (dataDouble > upperLimit) {
        // Clamping here means offSet never exceeds 1 for ordinary limits, and an "OVER LOAD"
        // reading also lands at the upper limit.
        dataDouble = upperLimit
    }
    Timber.e("DrawBarGraph--->>>dataText=${dataText?.first?.replace(",", "")}   dataDouble:$dataDouble")
    val upperDiff = calculateDiff3(upperLimit, lowerLimit)
    val valueDiff = calculateDiff3(dataDouble, lowerLimit)
    // Example: limits -11 and -1 with reading -6 give upperDiff 10.000 and valueDiff 5.000, so
    // offSet is 0.5; any reading below the lower limit gives the sentinel -1.0, and equal limits
    // give 0/0 = NaN.
    val offSet = if (valueDiff < 0) -1.0 else valueDiff / upperDiff
    val ratio = LocalDensity.current.density
    Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
        //通用参数定义区域
        val canvasWidth = size.width
        val canvasHeight = size.height
        //底部标尺起始位置x坐标
        val axisStartX = paddingStart * ratio
        //底部标尺结束位置x坐标
        val axisEndX = canvasWidth - paddingEnd * ratio
        //第一个刻度的x坐标
        val startPointX = scaleHorizontalPadding * ratio + axisStartX
        //矩形条码起始x坐标，位于状态码矩形右侧
        val barStartX = (startRectPaddingStart + startRectWidth) * ratio
        //矩形条码y坐标位置(条码位于底部标尺上方)
        val barYPosition = paddingTop * ratio + scaleHeight_high * ratio - barHeight * ratio
        val barRectHeight = barHeight * ratio
        //矩形条码的长度：低于下限时只显示到标尺起点，超过上限时显示到标尺终点
        val barLength: Number = if (offSet == -1.0) {
            // Below the lower limit the bar runs from the status rectangle's right edge at 12 dp
            // to the axis start at 32 dp, i.e. 20 dp long.
            axisStartX - barStartX
        } else if (offSet in 0.0..1.0) {
            (axisEndX - scaleHorizontalPadding * ratio - startPointX) * offSet + (startPointX - barStartX)
        } else if (offSet > 1.0) {
            // With clamping this branch needs offSet above 1, such as an infinite result from
            // dividing by a zero span; a NaN offset falls through to the final branch.
            axisEndX - barStartX
        } else {
            axisStartX - barStartX
        }
        //画显示的条码
        drawRect(
            brush = barBrush,
            topLeft = Offset(x = barStartX, y = barYPosition),
            size = Size(barLength.toFloat(), barRectHeight),
        )

        drawRect(
            color = barBorderColor,
            topLeft = Offset(x = barStartX, y = barYPosition),
            size = Size(barLength.toFloat(), barRectHeight),
            style = Stroke(width = 1 * ratio, cap = StrokeCap.Butt)
        )
    })
}

// 刻度线宽度
private fun calculateWidth(index: Int): Int {
    // Every fifth tick is major; major ticks at even multiples of five (0, 10, 20) are thickest,
    // those at odd multiples (5, 15) are medium.
    return when (index % 5 == 0) {
        true -> if (index / 5 % 2 != 0) 3 else 5
        false -> 2
    }
}

// 刻度线高度
private fun calculateHeight(index: Int): Int {
    // Heights follow the same pattern as calculateWidth, so the widest ticks are also the tallest.
    return when (index % 5 == 0) {
        true -> if (index / 5 % 2 == 0) 50 else 37
        false -> 25
    }
}

/**
 * BigDecimal(Double) keeps the double's exact binary value, so CEILING at scale 3 can round up;
 * 0.1 - 0.0 yields 0.101, while -1.0 - (-11.0) yields exactly 10.000.
 */
private fun calculateDiff3(a: Double, b: Double): Double =
    BigDecimal(a).subtract(BigDecimal(b)).setScale(3, RoundingMode.CEILING).toDouble()

/**
 * Previews the graph with limits -11 to -1 mV, feeding the fake view model a triple whose first
 * component is VoltageRangeEnum.VOLTAGE_100MV.value1.
 */
@AiFlipPreviewAnnotation
@Composable
fun BarGraphPreview() {
    val context = LocalContext.current
    val fackMeasureViewModel = fakeMeasureViewModel(context)
    val dataAlternatingCurrent = Triple(first = VoltageRangeEnum.VOLTAGE_100MV.value1, second = "0.5", third = "mV")
    fackMeasureViewModel.dataSource.mainMeasureData.value = dataAlternatingCurrent

    BarGraphContent(-11.0, -1.0, "mV", fackMeasureViewModel)
}

private val axisColor = Color(0xFF5C5C5C)
/**
 * The bar's bottom sits on the baseline: it starts at 7 + 50 - 15 = 42 dp and is 15 dp tall.
 */
private const val barHeight = 15
private const val startRectHeight = 50
private const val startRectWidth = 10
private const val scaleWidth_bold = 5
private const val scaleWidth_regular = 3
private const val scaleWidth_thin = 2
private const val scaleHeight_high = 50
private const val scaleHeight_normal = 37
private const val scaleHeight_low = 25
private const val paddingTop = 7
/**
 * Also used in DrawBarGraphAxis as the vertical offset of the status rectangle above the baseline.
 */
private const val paddingStart = 32
private const val paddingEnd = 27
//底部标尺两端与第一个/最后一个刻度之间的水平距离
private const val scaleHorizontalPadding = 42
/**
 * The status rectangle occupies x 2..12 dp, and the bar starts at its right edge.
 */
private const val startRectPaddingStart = 2
/**
 * Twenty equal intervals give the 21 ticks drawn for i in 0..20.
 */
private const val horizontalSteps = 20
/**
 * The gradient runs from a half-transparent yellow at the bar's left end to an opaque yellow at
 * its right end.
 */
private val barBrush = Brush.horizontalGradient(
    0.0f to Color(0x80FFE200), 1.0f to Color(0xFFFFFF00)
)
private val startRectColor = Color(0xFF897B06)
private val barBorderColor = Color(0xFFFFFF00)
