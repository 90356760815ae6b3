/*
 * Holds a display range whose span and center default to values derived from the limits; upper 10
 * and lower 2 give span 8 and center 6.
 */
package com.galbero.bluedamsel.data

import com.galbero.bluedamsel.util.BigDecimalManager
import kotlin.math.abs

data class DisplayLimitValue(
    val upperLimit: Double,//上限
    val lowerLimit: Double,//下限
    val span: Double = abs(upperLimit - lowerLimit),//跨度
    val center: Double = BigDecimalManager.additionDouble(lowerLimit, BigDecimalManager.divisionDouble(span, 2.0, 8))//中心
)
