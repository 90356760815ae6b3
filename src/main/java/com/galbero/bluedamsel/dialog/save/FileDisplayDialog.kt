/*
 * Draws a data file loaded from the instrument as a line chart. MeasureViewModel.fileChartData is
 * observed as state, so each new value redraws the dialog, and it is wrapped in
 * FileChartDataNonNull, whose fields feed both the header row and the Canvas. The Canvas draws the
 * value grid and labels first, then the index grid and labels, and the curve last, so the curve
 * lies over the grid.
 */
package com.galbero.bluedamsel.dialog.save

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.main.menu.measure.FileChartDataNonNull
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import java.text.DecimalFormat

/**
 * Bands of the value axis: 5 gives six horizontal lines, labelled from upperLimit at the top down
 * to lowerLimit at the bottom.
 */
private const val verticalSteps = 5
/**
 * Bands of the index axis: 10 gives eleven vertical lines, each with an index label beneath it.
 */
private const val horizontalSteps = 10

/**
 * The body of the Load dialog for a data file: the readings the instrument sent back (2312,
 * FileChartData) as a curve over their index, between the limits set for the function
 * (GraphDisplayViewModel.dealFileChart), with the function, range, rate and unit above.
 */
@Composable
fun FileDisplayDialog(measureViewModel: MeasureViewModel = viewModel()) {
    val chart = FileChartDataNonNull(measureViewModel.fileChartData.observeAsState().value)
    val textMeasurer = rememberTextMeasurer()
    // Up to six decimals and no trailing zeros, so 2.5 shows as "2.5" and 3.0 shows as "3".
    val labelFormat = DecimalFormat("#.######")
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp),
            horizontalArrangement = Arrangement.spacedBy(30.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = chart.funcType, color = colorResource(R.color.white), fontSize = 16.sp)
            Text(text = stringResource(R.string.text_string_range) + ": " + chart.range,
                color = colorResource(R.color.white), fontSize = 16.sp)
            Text(text = stringResource(R.string.text_string_rate) + ": " + chart.rate,
                color = colorResource(R.color.white), fontSize = 16.sp)
            Text(text = chart.vertUnit, color = colorResource(R.color.white), fontSize = 16.sp)
        }
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The plot leaves room for the value labels on the left and the index labels below.
            val left = 80.dp.toPx()
            val top = 10.dp.toPx()
            val right = size.width - 10.dp.toPx()
            val bottom = size.height - 25.dp.toPx()
            val grid = Color(0xFF5A5D5E)
            for (i in 0..verticalSteps) {
                val y = top + (bottom - top) * i / verticalSteps
                drawLine(grid, Offset(left, y), Offset(right, y), strokeWidth = 1f)
                // The label for line i steps down from upperLimit by equal parts of the span; with
                // limits 0 and 10 the six labels read 10, 8, 6, 4, 2, 0.
                val value = chart.upperLimit - (chart.upperLimit - chart.lowerLimit) * i / verticalSteps
                drawText(textMeasurer, labelFormat.format(value) + chart.vertUnit,
                    topLeft = Offset(0f, y - 7.sp.toPx()),
                    style = TextStyle(color = Color.White, fontSize = 10.sp))
            }
            val count = chart.points.size
            for (i in 0..horizontalSteps) {
                val x = left + (right - left) * i / horizontalSteps
                drawLine(grid, Offset(x, top), Offset(x, bottom), strokeWidth = 1f)
                // Index labels use integer division of the last index: 101 points give 0, 10, …,
                // 100, and 6 points give 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5. With an empty list,
                // coerceAtLeast(0) keeps the last label at 0 instead of -1.
                drawText(textMeasurer, ((count - 1).coerceAtLeast(0) * i / horizontalSteps).toString(),
                    topLeft = Offset(x - 5.sp.toPx(), bottom + 5.dp.toPx()),
                    style = TextStyle(color = Color.White, fontSize = 10.sp))
            }
            val span = chart.upperLimit - chart.lowerLimit
            // At least two points are needed because x divides by count - 1. A span of zero or
            // less would divide by zero or flip the scale, so in those cases only the grid is
            // drawn.
            if (count > 1 && span > 0) {
                // Readings outside the limits are held at the edge of the plot.
                val path = Path()
                chart.points.forEachIndexed { index, value ->
                    val x = left + (right - left) * index / (count - 1)
                    // With limits 0 and 10, a reading of 5 gives ratio 0.5 (halfway up). A reading
                    // of 12.5 gives 1.25, which is held to 1.0, the top line.
                    val ratio = ((value - chart.lowerLimit) / span).coerceIn(0.0, 1.0)
                    val y = bottom - ((bottom - top) * ratio).toFloat()
                    // The first reading starts the path, and each later one draws a segment from
                    // the one before, so the points join in index order.
                    if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                drawPath(path, Color.Yellow, style = Stroke(width = 2.dp.toPx()))
            }
        }
    }
}

@Preview
@Composable
fun FileDisplayDialogPreview() {
    FileDisplayDialog()
}
