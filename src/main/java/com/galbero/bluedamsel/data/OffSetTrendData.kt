package com.galbero.bluedamsel.data

import androidx.compose.ui.unit.IntSize
import java.util.concurrent.CopyOnWriteArrayList

/**
 * OffsetTrend数据
 */
data class OffSetTrendData(
    val maxPointX: Float,
    val vertMin: Double,
    val vertMax: Double,
    val points: CopyOnWriteArrayList<Double>,
    val size: IntSize
)
