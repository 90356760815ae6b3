package com.galbero.bluedamsel.data

/**
 * Offset趋势的数据
 */
data class OffSetTrend(
    val xSet: Float,
    val ySet: Float
)
