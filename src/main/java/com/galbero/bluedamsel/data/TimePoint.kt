package com.galbero.bluedamsel.data

/**
 * 时间点、值点数据类
 */
data class TimePoint(
    val time: Long,
    val point: Double)
