/*
 * Read-only record of limit-test results: limits are kept as text, and failure counts and status
 * as Long.
 */
package com.galbero.bluedamsel.data.math

data class MathLimitData(
    /**
     * 下限值
     */
    val lowerLimit:String = "",
    /**
     * 上限值
     */
    val upperLimit:String = "",
    /**
     * 超下限的失败次数
     */
    val lowerFailures:Long = 0,
    /**
     * 超上限的失败次数
     */
    val upperFailures:Long = 0,
    /**
     * 状态
     */
    val status:Long = 0
)
