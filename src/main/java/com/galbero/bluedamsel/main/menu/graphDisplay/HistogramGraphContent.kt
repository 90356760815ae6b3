/*
 * Draws a histogram card: a title bar above a Box that stacks four full-size canvases holding the
 * grid, the x-axis labels, a summary text column and the bars. HistogramGraphContent sorts the
 * data into bins during composition and writes the counts into top-level vars. DrawHistogram reads
 * those vars when it draws, so the binning code must run before it in the same composition. Every
 * canvas works out the same plot rectangle from the shared padding constants, which keeps the
 * layers lined up. The preview functions feed it random data.
 */
package com.galbero.bluedamsel.main.menu.graphDisplay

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
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.BinEnum
import com.galbero.bluedamsel.util.ReflectUtil
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.floor
import kotlin.random.Random
import timber.log.Timber

/**
 * Builds the histogram card. Values between lowerLimit and upperLimit are binned, and unit is
 * appended to each scale label. Values outside the range are only counted, and they are drawn as
 * red side bars when externalBar is set.
 */
@Composable
fun HistogramGraphContent(
    lowerLimit: Double,
    upperLimit: Double,
    unit: String,
    data: List<Double>,
    binEnum: BinEnum = BinEnum.BIN_10,
    externalBar: Boolean = false,
    showAsScientific: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .background(
                    color = Color(0xFF464646),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.text_string_histogram),
                modifier = Modifier
                    .padding(start = 10.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(id = R.color.white),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
        // The canvases overlap in one Box, and each derives the plot area from the same constants,
        // so changing a padding constant moves every layer together.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            DrawAxis()
            DrawHorizontalScaleText(
                lowerLimit,
                upperLimit,
                unit,
                DecimalFormat("0.000"),
                showAsScientific
            )
            Timber.d("Histogram: do LaunchedEffect")
            // A fresh zeroed array is made on each composition, sized by parsing binEnum.value2 as
            // the bin count, so counts from an earlier list never carry over.
            histogramDataList = IntArray(binEnum.value2.toInt())
            // Each bin covers an equal share of the range: for -1..1 with 10 bins the width is
            // 0.2.
            val binWidth = (upperLimit - lowerLimit) / binEnum.value2.toInt()
            // The counters and maxima are only recomputed for a non-empty list; for an empty list
            // the text and bars below are not drawn at all.
            if (data.isNotEmpty()) {
                leftExternalBar = 0
                rightExternalBar = 0
                data.forEach { value ->
                    val diff1 = value - lowerLimit
                    // Values below lowerLimit are added to the left outside count and are not
                    // binned.
                    if (diff1 < 0) {
                        leftExternalBar++
                        return@forEach
                    }
                    val diff2 = value - upperLimit
                    // Only values strictly above upperLimit count as right outside, so a value
                    // equal to upperLimit is still binned.
                    if (diff2 > 0) {
                        rightExternalBar++
                        return@forEach
                    }
                    // Worked example: with -1..1 and width 0.2, the value 0.35 gives diff1 = 1.35
                    // and floor(6.75) = 6, the seventh bin.
                    val index = floor(diff1 / binWidth).toInt()
                    // A value exactly at upperLimit gives an index equal to the bin count (2 / 0.2
                    // = 10 for ten bins), so it is clamped into the last bin rather than indexing
                    // past the array.
                    histogramDataList[if (index >= histogramDataList.size) histogramDataList.size - 1 else index]++
                }
                val maxVal = histogramDataList.max()
                // This maximum sets the vertical scale in DrawHistogram. When outside bars are
                // shown they are included, so the tallest of all bars still fits inside the plot.
                maxNumOfSamples =
                    if (externalBar) {
                        kotlin.math.max(kotlin.math.max(leftExternalBar, rightExternalBar), maxVal)
                    } else {
                        maxVal
                    }
                numOfSamples = data.size
            }

            if (data.isNotEmpty()) {
                DrawDataText(binEnum, maxNumOfSamples, numOfSamples)
                // DrawHistogram takes its counts from plain top-level vars, which Compose does not
                // track. Keying on data gives the call a new identity whenever the list differs
                // from the last one, so it is composed and drawn again with the new counts.
                key(data) {
                    DrawHistogram(binEnum, externalBar)
                }
            }
        }
    }
}

/**
 * Draws the plot frame and a dashed grid inside the rectangle left by the padding constants,
 * converting each dp constant to pixels with the screen density.
 */
@Composable
fun DrawAxis() {
    val density = LocalDensity.current.density
    Canvas(
        modifier = Modifier.fillMaxSize()
    ) {
        val canvasWidth = size.width
        val canvasHeight = size.height

        val xStart = paddingStart2 * density
        val yStart = paddingTitle1 * density

        val xEnd = canvasWidth - paddingEnd2 * density
        val yEnd = canvasHeight - paddingBottom1 * density

        val axisWidth = 0.5f * density
        val gridlineWidth = 0.4f * density
        // With horizontalSteps1 = 10 the width splits into ten columns, and with verticalSteps = 5
        // the height splits into five rows.
        val xStep = (xEnd - xStart) / horizontalSteps1
        val yStep = (yEnd - yStart) / verticalSteps

        // Draw axes
        drawLine(
            color = axisColor1,
            start = Offset(xStart, yStart),
            end = Offset(xEnd, yStart),
            strokeWidth = axisWidth
        ) // top
        drawLine(
            color = axisColor1,
            start = Offset(xStart, yEnd),
            end = Offset(xEnd, yEnd),
            strokeWidth = axisWidth
        ) // bottom
        drawLine(
            color = axisColor1,
            start = Offset(xStart, yStart),
            end = Offset(xStart, yEnd),
            strokeWidth = axisWidth
        ) // left
        drawLine(
            color = axisColor1,
            start = Offset(xEnd, yStart),
            end = Offset(xEnd, yEnd),
            strokeWidth = axisWidth
        ) // right
        // Draw vertical stripes
        for (i in 1..horizontalSteps1 - 1) {
            // Only the inner lines are drawn because the frame already covers the edges, which
            // gives nine vertical lines. The line at i == 5 is the centre line and is drawn at
            // axis width.
            val x = xStart + i * xStep
            drawLine(
                color = axisColor1,
                start = Offset(x, yStart),
                end = Offset(x, yEnd),
                strokeWidth = if (i == 5) axisWidth else gridlineWidth,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 0f)
            )
        }
        // Draw horizontal stripes
        for (i in 1..verticalSteps - 1) {
            // There are four inner horizontal lines, and their dashes are twice as long as the
            // vertical ones.
            val y = yStart + i * yStep
            drawLine(
                color = axisColor1,
                start = Offset(xStart, y),
                end = Offset(xEnd, y),
                strokeWidth = gridlineWidth,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
            )
        }
    }
}

/**
 * Draws value labels under the plot, one at each vertical grid position including both edges, so
 * each label sits at the left edge of a bin when there are ten bins.
 */
@Composable
fun DrawHorizontalScaleText(
    lowerLimit: Double,
    upperLimit: Double,
    unit: String,
    decimalFormat: DecimalFormat,
    showAsScientific: Boolean
) {
    val density = LocalDensity.current.density
    val textMeasurer = rememberTextMeasurer()
    // This is the value change between neighbouring labels: 0.2 for a -1..1 range.
    val xScaleStep = (upperLimit - lowerLimit) / horizontalSteps1
    Canvas(
        modifier = Modifier.fillMaxSize()
    ) {
        val canvasWidth = size.width
        val canvasHeight = size.height

        val xStart = paddingStart2 * density
        // Labels start scalePadding (14 dp) below the bottom edge of the plot.
        val yStart = canvasHeight - paddingBottom1 * density + scalePadding * density

        val xEnd = canvasWidth - paddingEnd2 * density

        val xStep = (xEnd - xStart) / horizontalSteps1
        // Draw horizontal scale
        // The range is inclusive, so there are horizontalSteps1 + 1 labels, covering both plot
        // edges.
        for (i in 0..horizontalSteps1) {
            val format = NumberFormat.getInstance()
            format.isGroupingUsed = true
            format.maximumFractionDigits = 2
            // Draw the text
            val text =
                if (showAsScientific) {
                    DecimalFormat("#.###E0").format(lowerLimit + xScaleStep * i) + unit
                } else {
                    // Up to six fraction digits are kept and trailing zeros dropped, which also
                    // rounds away floating error: -1 + 0.2 * 3 evaluates to about
                    // -0.3999999999999999 and prints as -0.4.
                    DecimalFormat("#.######").format(lowerLimit + xScaleStep * i) + unit
                }
            val textLayoutResult = textMeasurer.measure(
                text = buildAnnotatedString {
                    append(text)
                },
                style = TextStyle(color = Color.White, fontSize = 10.sp)
            )
            // Subtracting half the measured width centres each label on its grid line, so the
            // first and last labels extend past the plot edges.
            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(xStart + xStep * i - textLayoutResult.size.width / 2, yStart)
            )
        }
    }
}

/**
 * Draws a text column in the left margin: samples as a percentage of total, samples itself, the
 * total, and the bin count. The caller passes maxNumOfSamples as samples, so with outside bars
 * shown this can be an outside count.
 */
@Composable
private fun DrawDataText(
    binEnum: BinEnum,
    samples: Int,
    total: Int
) {
    val density = LocalDensity.current.density
    val textMeasurer = rememberTextMeasurer()
    Canvas(
        modifier = Modifier.fillMaxSize()
    ) {
        LogUtils.d("numOfSamples1= $numOfSamples")

        val canvasHeight = size.height

        val yStart = paddingTitle1 * density
        val yEnd = canvasHeight - paddingBottom1 * density

        // draw data text
        val bounds = Rect()
        // The platform TextPaint at 14sp is used only to measure glyph bounds for horizontal
        // centring, while the text itself is drawn through the Compose text measurer. The single
        // Rect is overwritten by each getTextBounds call.
        val textPaint = TextPaint()
        textPaint.textSize = 14.sp.toPx()
        // Every text is centred on x = 40 dp, and paired lines are placed 20 dp apart.
        val startX = 40 * density
        val stepY = 20 * 1 * density
        // max proportional text
        run {
            // Example: a tallest bin of 12 out of 60 values gives "20.0%". String.format follows
            // the default locale, so the decimal separator depends on the device. total is
            // non-zero here because the caller only draws this for non-empty data.
            val text = String.format(
                "%.1f",
                samples.toFloat() / total.toFloat() * 100
            ) + "%"
            val textLayoutResult = textMeasurer.measure(
                text = buildAnnotatedString {
                    append(text)
                },
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
            textPaint.getTextBounds(text, 0, text.length, bounds)
            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(startX - bounds.width() / 2, yStart)
            )
        }
        // max text
        run {
            val text = samples.toString()
            val textLayoutResult = textMeasurer.measure(
                text = buildAnnotatedString {
                    append(text)
                },
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
            textPaint.getTextBounds(text, 0, text.length, bounds)
            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(startX - bounds.width() / 2, yStart + stepY)
            )
        }
        // total text
        run {
            // This is half the plot height measured from the canvas top, not from yStart.
            var currY = (yEnd - yStart) / 2
            var text = "Total"
            var textLayoutResult = textMeasurer.measure(
                text = buildAnnotatedString {
                    append(text)
                },
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
            textPaint.getTextBounds(text, 0, text.length, bounds)
            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(startX - bounds.width() / 2, currY)
            )
            currY += stepY
            text = total.toString()
            LogUtils.d("numOfSamples2= $text")
            textLayoutResult = textMeasurer.measure(
                text = buildAnnotatedString {
                    append(text)
                },
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
            textPaint.getTextBounds(text, 0, text.length, bounds)
            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(startX - bounds.width() / 2, currY)
            )
        }
        // bin text
        run {
            // The bin label and the bin count take the two lines just above the plot bottom.
            var text = "#bin"
            var textLayoutResult = textMeasurer.measure(
                text = buildAnnotatedString {
                    append(text)
                },
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
            textPaint.getTextBounds(text, 0, text.length, bounds)
            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(startX - bounds.width() / 2, yEnd - stepY * 2)
            )
            text = binEnum.value2
            textLayoutResult = textMeasurer.measure(
                text = buildAnnotatedString {
                    append(text)
                },
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
            textPaint.getTextBounds(text, 0, text.length, bounds)
            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(startX - bounds.width() / 2, yEnd - stepY)
            )
        }
    }
}

/**
 * Draws one bar per bin, reading histogramDataList, maxNumOfSamples and the outside counts from
 * the top-level vars, so it must be composed after HistogramGraphContent has filled them.
 */
@Composable
private fun DrawHistogram(
    binEnum: BinEnum,
    externalBar: Boolean
) {
    val density = LocalDensity.current.density
    Canvas(
        modifier = Modifier.fillMaxSize()
    ) {
        val canvasWidth = size.width
        val canvasHeight = size.height

        val xStart = paddingStart2 * density
        val yStart = paddingTitle1 * density

        val xEnd = canvasWidth - paddingEnd2 * density
        val yEnd = canvasHeight - paddingBottom1 * density

        val barsNum = binEnum.value2.toInt()
        // Example: a 600 px plot width with 10 bins gives 60 px bars with no gaps between them.
        val barsWidth = (xEnd - xStart) / barsNum
        // Scales the bars so the largest count reaches the top of the plot: a 300 px tall plot
        // with maxNumOfSamples 12 gives 25 px per sample, so a bin of 4 becomes a 100 px bar
        // rising from yEnd.
        val yStep = (yEnd - yStart) / maxNumOfSamples
        for (i in histogramDataList.indices) {
            drawRect(
                color = barColor,
                topLeft = Offset(xStart + i * barsWidth, yEnd - histogramDataList[i] * yStep),
                size = Size(barsWidth, histogramDataList[i] * yStep)
            )
        }
        if (externalBar) {
            // The outside bars sit just beyond the plot and are 10 dp wide. The left one ends at
            // xStart, the right one starts at xEnd, and both use the same vertical scale as the
            // bins.
            val externalBarWidth = externalBarWidth * density
            drawRect(
                color = externalColor,
                topLeft = Offset(
                    xStart - externalBarWidth,
                    yEnd - leftExternalBar * yStep
                ),
                size = Size(externalBarWidth, leftExternalBar * yStep)
            )
            drawRect(
                color = externalColor,
                topLeft = Offset(xEnd, yEnd - rightExternalBar * yStep),
                size = Size(externalBarWidth, rightExternalBar * yStep)
            )
        }
    }
}

// Test codeparagraph
@Composable
fun HistogramPreview() {
    // Initialises the utility library with an application obtained through ReflectUtil from the
    // current context before rendering; DrawDataText logs through LogUtils from that library.
    LocalContext.current.let {
        Utils.init(ReflectUtil.getFakeApplication(it))
    }
    // The data lies within -1..1, matching the plot limits, so every value is binned. Note that
    // this helper takes the upper bound first.
    val list = generateRandomData(1.0, -1.0, 60)
    val builder = StringBuilder()
    for (number in list) {
        builder.append(number).append('\n')
    }
    HistogramGraphContent(-1.0, 1.0, "mV", list, BinEnum.BIN_10, false)
}

/**
 * The data spans -1.2..1.2 against limits of -1..1, so some values fall outside and show up as red
 * side bars.
 */
@Composable
fun HistogramWithExternalPreview() {
    val list = generateRandomData(1.2, -1.2, 60)
    val builder = StringBuilder()
    for (number in list) {
        builder.append(number).append('\n')
    }
    HistogramGraphContent(-1.0, 1.0, "mV", list, BinEnum.BIN_10, externalBar = true)
}

/**
 * Uses the same wider data without outside bars: out-of-range values are counted but neither drawn
 * nor used for the vertical scale.
 */
@Composable
fun HistogramWithoutExternalPreview() {
    val list = generateRandomData(1.2, -1.2, 60)
    val builder = StringBuilder()
    for (number in list) {
        builder.append(number).append('\n')
    }
    HistogramGraphContent(-1.0, 1.0, "mV", list, BinEnum.BIN_10, false)
}

/**
 * Returns size values drawn uniformly from [lowerLimit, upperLimit), with the upper bound passed
 * first. Random.nextDouble throws IllegalArgumentException when upperLimit is not greater than
 * lowerLimit, and a size of zero or less yields an empty list.
 */
fun generateRandomData(
    upperLimit: Double,
    lowerLimit: Double,
    size: Int,
): List<Double> {
    val list = mutableListOf<Double>()
    while (list.size < size) {
        list.add(Random.nextDouble(lowerLimit, upperLimit))
    }
    return list
}
// Test codeparagraph

var numOfSamples = 0
/**
 * These are top-level state written during composition by HistogramGraphContent and read by the
 * drawing functions. One copy is shared by every histogram in the process, and each non-empty list
 * overwrites it.
 */
var histogramDataList = intArrayOf()
/**
 * Holds the largest bar count, which sets the vertical scale of every bar.
 */
var maxNumOfSamples = 0
/**
 * Holds the number of values below lowerLimit in the last non-empty list; rightExternalBar holds
 * the number above upperLimit.
 */
var leftExternalBar = 0
var rightExternalBar = 0

/**
 * Plot margins in dp, multiplied by density in every canvas. The wide start margin holds the
 * summary text column centred at 40 dp.
 */
private const val paddingStart2 = 85
private const val paddingEnd2 = 30
private const val paddingBottom1 = 42
private const val paddingTitle1 = 20
/**
 * Grid divisions: ten columns, which is also the number of label intervals, and five rows.
 */
private const val horizontalSteps1 = 10
private const val verticalSteps = 5
private const val scalePadding = 14
private val axisColor1 = Color(0xFF808080)
private val barColor = Color(0xCC5B9BD5)
private val externalColor = Color(0xFFF44336)
/**
 * Width of each outside bar in dp.
 */
private const val externalBarWidth = 10
