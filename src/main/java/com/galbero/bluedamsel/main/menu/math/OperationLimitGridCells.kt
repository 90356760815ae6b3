package com.galbero.bluedamsel.main.menu.math

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

/**
 * 用于操作限制的网格单元格布局
 * 自定义列宽比例：40%（列1）、30%（列2）、30%（列3）
 */
class OperationLimitGridCells : GridCells {

    /**
     * Three widths give three columns; spacing is taken out first and the third column takes the
     * remainder, so their sum plus spacing matches the available width: 1005 gives 402, 302, 301.
     */
    override fun Density.calculateCrossAxisCellSizes(
        availableSize: Int,
        spacing: Int
    ): List<Int> {
        // 分配列宽：40% + 30% + 30% = 100%
        val usable = availableSize - spacing * 2
        val widths = listOf(
            (usable * 0.4).roundToInt(),  // 第一列：40%
            (usable * 0.3).roundToInt(),  // 第二列：30%
            usable - (usable * 0.4).roundToInt() - (usable * 0.3).roundToInt()    // 第三列：30%
        )
        return widths
    }
}
