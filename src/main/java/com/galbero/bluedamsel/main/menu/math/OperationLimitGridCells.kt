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
     * Three widths give three columns, and each is rounded on its own, so their sum can be off by
     * a pixel: 1005 gives 402, 302, 302.
     */
    override fun Density.calculateCrossAxisCellSizes(
        availableSize: Int,
        spacing: Int
    ): List<Int> {
        // 分配列宽：40% + 30% + 30% = 100%
        val widths = listOf(
            (availableSize * 0.4).roundToInt(),  // 第一列：40%
            (availableSize * 0.3).roundToInt(),  // 第二列：30%
            (availableSize * 0.3).roundToInt()    // 第三列：30%
        )
        return widths
    }
}
