/*
 * Lays out the trend panel: a 32dp title bar above a Box that stacks the axis, the vertical value
 * labels, the horizontal scale text and a TrendSurfaceView that holds the curve. TrendGraphContent
 * records the size of the curve area with onSizeChanged into a remembered state. Each size change
 * recomposes DrawTrend, whose AndroidView update passes the limits, the point list and the new
 * size to the view through updateOffsets. TrendVerticalRuler spaces its labels using paddingBottom
 * and paddingTitle, and the curve area's bottom padding is also derived from paddingBottom.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import java.text.DecimalFormat
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

private const val paddingEnd1 = 30
private const val paddingStart1 = 100
/**
 * Bottom margin in dp. The ruler reserves all 56dp below its last label, while the curve area uses
 * 56 - 26 = 30dp of bottom padding.
 */
private const val paddingBottom = 56
/**
 * Top offset in dp of the first ruler label. It is also used as the label height when the grid
 * spacing is computed.
 */
private const val paddingTitle = 14

/**
 * Hosts the trend curve in a classic Android view. The factory builds one TrendSurfaceView when
 * the node first enters composition. After that only update runs, on every recomposition, passing
 * maxPoint, the vertical limits, the points and the measured size to updateOffsets. zIndex(1F)
 * keeps the view above the sibling Canvas layers drawn in the same Box.
 */
@Composable
fun DrawTrend(
    modifier: Modifier,
    lineColor: Color,
    lineSize: Dp,
    popupViewViewModel: PopupViewViewModel = viewModel(),
    maxPoint: Float,
    vertMin: Double,
    vertMax: Double,
    points: CopyOnWriteArrayList<Double>,
    size: IntSize
) {
    val mType by popupViewViewModel.measureTypeState.observeAsState() // 添加状态观察v
    val utilityKeyboardDisplay by popupViewViewModel.utilityKeyboardDisplayState.observeAsState()

    AndroidView(
        factory = { context ->
            TrendSurfaceView(context)
        },
        modifier = modifier.zIndex(1F),
        update = { surfaceView ->
            surfaceView.updateOffsets(
                maxPoint,
                vertMin,
                vertMax,
                points,
                size
            )
        }
    )
}

/**
 * 趋势波形绘制
 */
@Composable
fun TrendGraphContent(
    vertMin: Double,
    vertMax: Double,
    vertUnit: String,
    horMin: Double,
    horMax: Double,
    horUnit: String,
    isRecent: Boolean,
    pointList: CopyOnWriteArrayList<Double> = CopyOnWriteArrayList(),
    measureViewModel: MeasureViewModel = viewModel()
) {
    // Size of the curve area in pixels. It starts at IntSize.Zero, so the first update call
    // receives a zero size until onSizeChanged reports the real one and triggers a recomposition.
    val sizeState = remember { mutableStateOf(IntSize.Zero) }

    measureViewModel.dataSource.getMaxAndMinByRange()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Title
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .background(
                    color = Color(0xff464646),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp) // 设置顶部边角
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.text_string_trend),
                modifier = Modifier
                    .padding(start = 10.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.white),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }

        //content
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Children of this Box are drawn in order over the same area, so the axis comes first
            // and the labels go over it. The trend view sits on top because of its zIndex.
            DrawAxis()
            //纵坐标刻度
            TrendVerticalRuler(
                minValue = vertMin,
                maxValue = vertMax,
                unit = vertUnit,
                gridNum = 5,
                decimalFormat = DecimalFormat("0.000")
            )
            //横坐标刻度
            DrawHorizontalScaleText(
                lowerLimit = horMin,
                upperLimit = horMax,
                unit = horUnit,
                decimalFormat = DecimalFormat("0.0"),
                showAsScientific = false
            )

            // The copy constructor takes a snapshot of pointList, so later changes to the caller's
            // list do not reach the view.
            val points = CopyOnWriteArrayList(pointList)
            if (points.isNotEmpty()) {
                // Start 85dp and top 20dp leave room for the value labels on the left and at the
                // top. The onSizeChanged lambda is remembered with sizeState as its key, so the
                // same callback instance is reused across recompositions. maxPoint is one less
                // than getMaxPointSize(), so 60 gives 59f.
                DrawTrend(
                    modifier = Modifier
                        .padding(
                            start = 85.dp,
                            top = 20.dp,
                            bottom = paddingBottom.dp - 26.dp
                        )
                        .fillMaxSize()
                        .onSizeChanged(remember(sizeState) { { size -> sizeState.value = size } }),
                    maxPoint = (measureViewModel.dataSource.getMaxPointSize() - 1).toFloat(),
                    lineColor = Color.Yellow,
                    lineSize = 3.dp,
                    vertMax = vertMax,
                    vertMin = vertMin,
                    points = points,
                    size = sizeState.value
                )
            } else {
                // Same layout as the non-empty branch, but the view gets a fresh empty list, so it
                // is still created and sized when there are no points.
                DrawTrend(
                    modifier = Modifier
                        .padding(
                            start = 85.dp,
                            top = 20.dp,
                            bottom = paddingBottom.dp - 26.dp
                        )
                        .fillMaxSize()
                        .onSizeChanged(remember(sizeState) { { size -> sizeState.value = size } }),
                    maxPoint = (measureViewModel.dataSource.getMaxPointSize() - 1).toFloat(),
                    lineColor = Color.Yellow,
                    lineSize = 3.dp,
                    vertMax = vertMax,
                    vertMin = vertMin,
                    points = CopyOnWriteArrayList(),
                    size = sizeState.value
                )
            }
        }
    }
}

/**
 * Draws gridNum + 1 value labels down the left edge, from maxValue at the top to minValue at the
 * bottom, each followed by unit.
 */
@Composable
fun TrendVerticalRuler(
    minValue: Double,
    maxValue: Double,
    unit: String,
    gridNum: Int,
    decimalFormat: DecimalFormat
) {

    // Allocated on each composition and filled inside the draw block, where index 0 holds the top
    // label.
    var rulerValues = DoubleArray(gridNum + 1)

    val density = LocalDensity.current.density
    val textMeasurer = rememberTextMeasurer()
    // Value difference between neighbouring labels. For example, min 0, max 10 and gridNum 5 give
    // a step of 2, so the labels read 10, 8, 6, 4, 2, 0.
    val rulerStep = (maxValue - minValue) / gridNum

    Canvas(modifier = Modifier.fillMaxSize()) {
        val height = size.height
        val textSize = paddingTitle * density
        val rect: Rect = Rect()
        val textPaint: TextPaint = TextPaint()
        textPaint.setTextSize(14.sp.toPx())

        // The label anchor x is 47dp in pixels. Each label is then moved left by a third of its
        // width, measured with a 14sp TextPaint, so longer labels start further left.
        val x = 47 * density
        // Vertical gap between labels: the height left after removing paddingBottom and
        // paddingTitle, split into gridNum parts. At density 2 on a 700px canvas this is (700 -
        // 112 - 28) / 5 = 112px.
        val y1 = (height - paddingBottom * density - textSize) / gridNum

        rulerValues.forEachIndexed { index, _ ->
            rulerValues[index] = maxValue - abs(index * rulerStep)
            // Keeps at most six decimals and drops trailing zeros, so 2.50 prints as "2.5"
            // followed by the unit.
            val str = DecimalFormat("#.######").format(rulerValues[index]) + unit
            textPaint.getTextBounds(str, 0, str.length, rect)
            // Labels start paddingTitle below the top. With the numbers above, index 0 sits at y
            // 28 and index 5 at 588; this y is the top of each label's text.
            val y = index * y1 + textSize

            // The label is drawn at 10sp, while its width was measured at 14sp.
            val textOffset = Offset(x - rect.width() / 3, y)
            val textToDraw = buildAnnotatedString { append(str) }
            val result = textMeasurer.measure(
                text = textToDraw,
                style = TextStyle(color = Color.White, fontSize = 10.sp)
            )
            result?.let {
                drawText(it, topLeft = textOffset)
            }
        }
    }
}

/**
 * Renders the panel with fakeMeasureViewModel, an empty point list, and vertMin and vertMax both
 * 0.0. This shows the empty-list branch, and with a ruler step of 0 all six labels read "0μV".
 */
@Preview(showBackground = true)
@Composable
fun TrendWithoutExternalPreview() {
    val min = 1933.0
    val max = 1943.0
    val allpoints = generateRandomData(max, min, 60)
    val temp = StringBuilder()
    allpoints.forEach {
        temp.appendLine(it.toDouble())
    }
    val maxRate = listOf(1.0, 2.0, 3.0, 4.0, 3.5, 2.5, 3.5, 5.0).maxOrNull()
    val vertMin = 0.0
    val vertUnit = "μV"
    val horMin = 0.0
    val horMax = 0.0
    val context = LocalContext.current
    val model = fakeMeasureViewModel(context)
    TrendGraphContent(
        vertMin = vertMin,
        vertMax = 0.0,
        vertUnit = vertUnit,
        horMin = horMin,
        horMax = horMax,
        horUnit = "s",
        isRecent = false,
        pointList = CopyOnWriteArrayList(),
        measureViewModel = model
    )

}
