package com.galbero.bluedamsel.data

/**
 * max and min bound the entered value only when checkMaxAndMin is true.
 */
data class DisplayLimitStr(
    val upperLimit: String,//上限
    val lowerLimit: String,//下限
    val center: String,//中心
    val span: String,//跨度
    val unit: String = "",//单位
    val max: Double = 0.0,//最大输入
    val min: Double = 0.0,//最小输入
    val checkMaxAndMin: Boolean = true//是否限制最大最小输入
)
