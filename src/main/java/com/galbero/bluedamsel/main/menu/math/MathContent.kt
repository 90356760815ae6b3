/*
 * Renders measurement math results, which are statistics and limit-test strings, as single-line
 * white text cells in grids inside black rounded boxes. OperationStatistics and OperationLimit
 * both read the available width through BoxWithConstraints and place each list string into a cell
 * of a LazyVerticalGrid, drawn by StatisticalItem. MathContent is a titled panel that shows one or
 * both blocks side by side from lists passed in by the caller. MathContentVertical instead
 * observes visibility flags on MenuViewModel's dataSource and the strings on MeasureViewModel as
 * Compose state, so it recomposes when they change. The preview functions feed fixed strings or
 * fake view models into these composables.
 */
package com.galbero.bluedamsel.main.menu.math

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.view.ComposeText
import kotlin.math.roundToInt

/**
 * Lays out every string of dataList in 30dp-high grid cells, filling rows left to right;
 * columnsOfRow picks the column count, and its default of -1 means the count is derived from the
 * available width.
 */
@Composable
fun OperationStatistics(dataList: List<String>, columnsOfRow: Int = -1) {
    // Nominal cell width used only to derive the column count; the fixed grid then splits the real
    // width evenly, so cells are not actually 160dp wide.
    val textWidth = 160.dp
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Dividing Dp by Dp yields a Float that is rounded to the nearest integer: a width of
        // 984dp gives 6.15 → 6 columns, 480dp gives exactly 3, and 880dp gives 5.5 → 6.
        val columns = (maxWidth / textWidth).roundToInt()
        LazyVerticalGrid(
            columns = GridCells.Fixed(if (columnsOfRow == -1) columns else columnsOfRow),
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            contentPadding = PaddingValues(horizontal = 10.dp),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalArrangement = Arrangement.SpaceAround
        ){
            // More strings than columns spill into extra rows; for example, six statistics strings
            // in 3 columns make two 30dp rows, which fit the 71dp boxes used by MathContent.
            items(dataList.size) { index ->
                Box(
                    modifier = Modifier
                        .height(30.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    StatisticalItem(dataList[index])
                }
            }
        }
    }
}
/**
 * Operation limit
 * [dataList] = Lower limit, Lower failures, status,
 *               Upper limit, Upper failures
 * */
@Composable
fun OperationLimit(dataList: List<String>, columnsOfRow: Int = -1) {
    // Nominal cell width used only to derive the column count, as in OperationStatistics.
    val textWidth = 160.dp
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The count is resolved here before GridCells is chosen, so the three-column layout below
        // applies whether 3 came from the width or from the argument.
        val columns = if (columnsOfRow == -1) (maxWidth / textWidth).roundToInt() else columnsOfRow
        LazyVerticalGrid(
            columns = if (columns != 3) GridCells.Fixed(columns) else object : GridCells {
                // three columns sharing the available width
                override fun Density.calculateCrossAxisCellSizes(availableSize: Int, spacing: Int): List<Int> {
                    // The available width minus two gaps is split into three equal cells with
                    // integer division, so any remainder is dropped; for example, 461px with zero
                    // spacing gives three cells of 153px and leaves 2px unused.
                    val cellSize = (availableSize - 2 * spacing) / 3
                    return listOf(cellSize, cellSize, cellSize)
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            contentPadding = PaddingValues(start = 10.dp),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            // Cells follow list order, not the order named in the doc comment; five limit strings
            // in 3 columns give a row of three followed by a row of two.
            items(dataList.size){
                Box(
                    modifier = Modifier
                        .height(30.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    StatisticalItem(dataList[it])
                }
            }
        }
    }
}
/**
 * Math content
 *
 * @param showStatistics whether the statistics block is shown
 * @param showLimit whether the limit block is shown
 * @param statisticsData = Max,  Min,    P-P,    Avg,     Std,     Count
 * @param limitData      = Lower limit, Lower failures, status, Upper limit, Upper failures
 */
@Composable
fun MathContent(
    model: UtilityViewModel? = viewModel(),
    showStatistics: Boolean = true, showLimit: Boolean = true,
    statisticsData : List<String> = listOf(),
    limitData: List<String> = listOf()
) {
    // When both blocks are shown, each is 480dp wide: 480 + 2 for the divider + 480 = 962dp, and
    // SpaceBetween spreads the rest of the 984dp left inside a 1004dp box after 10dp padding on
    // each side. A single block takes the whole 984dp.
    val width = if (showLimit && showStatistics) 480.dp else 984.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color(0xFF333333),
                shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title bar's top corners use the same 12dp radius as the panel background, so the bar
        // follows the rounded outline.
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .background(
                    color = Color(0xFF464646),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                )
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 10.dp)
            ) {
                ComposeText(
                    0,
                    "",
                    16.sp,
                    stringResource(R.string.navigationmenu_math)
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // If the limit block is hidden, statistics are forced to 3 columns across 984dp
            // instead of the 6 the width would give; otherwise -1 lets the width decide, and 480dp
            // gives 3.
            if (showStatistics){
                Box(modifier = Modifier
                    .size(width = width, height = 71.dp)
                    .background(
                        color = Color.Black,
                        shape = RoundedCornerShape(5.dp)
                    )
                ) {
                    //显示数据
                    OperationStatistics(statisticsData, if (!showLimit) 3 else -1)
                }
            }
            // The divider is drawn only between two blocks and is taller (86.5dp) than the 71dp
            // boxes beside it.
            if (showStatistics && showLimit){
                Divider(
                    modifier = Modifier
                        .height(86.5.dp)
                        .width(2.dp),
                    color = Color.Black
                )
            }
            // If statistics are hidden, passing 3 selects OperationLimit's equal three-cell layout
            // across 984dp; with both blocks shown, the 480dp width also resolves to 3 and takes
            // the same path.
            if (showLimit){
                Box(
                    modifier = Modifier
                        .size(width = width, height = 71.dp)
                        .background(
                            color = Color.Black,
                            shape = RoundedCornerShape(5.dp)
                        )
                ) {
                    //显示数据
                    OperationLimit(limitData,  if (!showStatistics) 3 else -1)
                }
            }
        }
    }
}
/**
 * A single line at 13sp with maxLines = 1, so a string longer than its cell is cut instead of
 * wrapping past the 30dp row height.
 */
@Composable
fun StatisticalItem(textString: String) {
    Text(text = textString, color = colorResource(R.color.white), fontSize = 13.sp, textAlign = TextAlign.Start, maxLines = 1)
}

/**
 * Stacks full-width 984×30dp strips, one for statistics and one for limits, each gated by a flag
 * in MenuViewModel and filled from MeasureViewModel lists.
 */
@Composable
fun MathContentVertical( measureViewModel: MeasureViewModel = viewModel(), menuViewModel: MenuViewModel = viewModel()) {
    //Math 状态
    val mathStatState = menuViewModel.dataSource.mathStatState.observeAsState()
    // observeAsState with no initial value yields null until the LiveData emits, which is why the
    // checks below compare with true.
    val mathLimitState = menuViewModel.dataSource.mathLimitState.observeAsState()
    //SCPI数据
    val statisticsList = measureViewModel.statisticList.observeAsState()
    // The SCPI data lists may also be null at first; in that case the strips are still drawn, but
    // empty.
    val limitList = measureViewModel.limitList.observeAsState()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFF333333),
                shape = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A null or false flag both hide the strip; only an explicit true shows it.
            if (mathStatState.value == true){
                val list: List<String>? = statisticsList.value
                Box(modifier = Modifier
                    .size(width = 984.dp, height = 30.dp)
                    .background(
                        color = Color.Black,
                        shape = RoundedCornerShape(5.dp)
                    )
                ) {
                    list?.let {
                        // Only the first five entries are shown, and a list with fewer than five
                        // leaves an empty black strip. With no columnsOfRow, the 984dp width gives
                        // 6 columns, so all five strings fit in a single 30dp row.
                        if (it.isNotEmpty() && it.size >= 5)
                            OperationStatistics(listOf(it[0], it[1], it[2], it[3], it[4]))
                    }

                }
            }
            if (mathLimitState.value == true){
                val list = limitList.value
                Box(
                    modifier = Modifier
                        .size(width = 984.dp, height = 30.dp)
                        .background(
                            color = Color.Black,
                            shape = RoundedCornerShape(5.dp)
                        )
                ) {
                    list?.let {
                        // Six entries are required and shown in six fixed columns so the whole set
                        // fits in one 30dp row; the custom three-cell layout does not apply here
                        // because the count is not 3.
                        if (it.size >= 6){
                            OperationLimit(
                                listOf(it[0], it[1], it[2], it[3], it[4], it[5]),
                                columnsOfRow = 6
                            )
                        }
                    }

                }
            }
        }
    }
}
@Preview
@Composable
fun MathContentVerticalPreview() {
    // Preview-only view models; both flags are set to true before composing so that both strips
    // appear.
    val fakeMeasureViewModel = fakeMeasureViewModel(LocalContext.current)
    val fakeMenuViewModel = fakeMenuViewModel()
    fakeMenuViewModel.dataSource.mathStatState.value = true
    fakeMenuViewModel.dataSource.mathLimitState.value = true
    MathContentVertical(fakeMeasureViewModel, fakeMenuViewModel)
}



@Preview
@Composable
fun StatisticsPreviewByRows() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color(0xFF333333),
                shape = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Box(
                modifier = Modifier
                    .size(width = 984.dp, height = 30.dp)
                    .background(
                        color = Color.Black,
                        shape = RoundedCornerShape(5.dp)
                    )
            ) {
                // With the default column count, 984dp resolves to 6 columns, so these five
                // strings sit in one row with one cell empty.
                OperationStatistics(
                    listOf(
                        "Max : +001.123mV",
                        "Min : -001.123mV",
                        "Avg : +001.123mV",
                        "Std : +001.123mV",
                        "Count : 184"
                    )
                )
            }
            Box(
                modifier = Modifier
                    .size(width = 984.dp, height = 30.dp)
                    .background(
                        color = Color.Black,
                        shape = RoundedCornerShape(5.dp)
                    )
            ) {
                // columnsOfRow = 5 goes through GridCells.Fixed(5), so the five limit strings fill
                // exactly one row.
                OperationLimit(
                    listOf(
                        "Lower Limit : -001.123mV",
                        "Upper Limit : +001.123mV",
                        "Lower failures : 13",
                        "Upper failures : 9",
                        "Status : Pass",
                    ),
                    columnsOfRow = 5
                )
            }
        }
    }
}
/**
 * Stacks three MathContent panels, each in a 1004×125dp box: one with both blocks, one with limits
 * only and one with statistics only, to compare the 480dp and 984dp block widths.
 */
@Composable
fun MathWindowPreview() {
    Column {
        Box(
            modifier = Modifier
                .size(1004.dp, 125.dp)
        ) {
            MathContent(
                statisticsData = listOf("Max : +001.123mV","Min : -001.123mV","P-P : +002.246mV","Avg : +001.123mV","Std : +001.123mV","Count : 184"),
                limitData = listOf("Lower Limit: -001.123m","Lower failures: 13","Status: Pass","Upper Limit: +001.123m","Upper failures: 9")
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .size(1004.dp, 125.dp)
        ) {
            MathContent(
                showStatistics = false,
                showLimit = true,
                statisticsData = listOf("Max : +001.123mV","Min : -001.123mV","P-P : +002.246mV","Avg : +001.123mV","Std : +001.123mV","Count : 184"),
                limitData = listOf("Lower limit: -001.123m","Lower failures: 13","Status: Pass","Upper limit: +001.123m","Upper failures: 9")
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .size(1004.dp, 125.dp)
        ) {
            MathContent(
                showStatistics = true,
                showLimit = false,
                statisticsData = listOf("Max : +001.123mV","Min : -001.123mV","P-P : +002.246mV","Avg : +001.123mV","Std : +001.123mV","Count : 184"),
                limitData = listOf("Lower limit: -001.123m","Lower failures: 13","Status: Pass","Upper limit: +001.123m","Upper failures: 9")
            )
        }
    }
}
