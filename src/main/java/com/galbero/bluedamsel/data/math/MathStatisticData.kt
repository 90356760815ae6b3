/*
 * Read-only statistics snapshot: max, min, mean and standard deviation as text, plus the sample
 * count.
 */
package com.galbero.bluedamsel.data.math

data class MathStatisticData(
    /**
     * 最大值
     */
    val max:String = "",
    /**
     * 最小值
     */
    val min:String = "",
    /**
     * 平均值
     */
    val avg:String = "",
    /**
     * 标准差
     */
    val std:String = "",
    /**
     * 累积个数
     */
    val count:Long = 0
)
