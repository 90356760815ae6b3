/*
 * Offers infix helpers that change one of a DisplayLimitValue's linked fields and return a new
 * copy with the rest rederived. Changing a limit keeps the other limit and recomputes span and
 * center. Changing center or span keeps the other one and recomputes both limits.
 */
@file:JvmName("DisplayLimitValueKt")

package com.galbero.bluedamsel.data

import com.galbero.bluedamsel.util.BigDecimalManager
import kotlin.math.abs

//修改上限的情况下，其他的相关联动
infix fun DisplayLimitValue.copyFormUpperLimit(value: Double) = run {
    // Center is lower plus half the span: lower 2 and new upper 10 give span 8 and center 6.
    val span = abs(BigDecimalManager.subtractionDouble(value, lowerLimit, 8))
    val center = BigDecimalManager.additionDouble(lowerLimit, BigDecimalManager.divisionDouble(span, 2.0, 8))
    this.copy(
        upperLimit = value,
        span = span,
        center = center
    )
}

//修改下限
infix fun DisplayLimitValue.copyFormLowerLimit(value: Double) = run {
    // Here the upper limit stays fixed: upper 10 and new lower 4 give span 6 and center 7.
    val span = abs(BigDecimalManager.subtractionDouble(upperLimit, value, 8))
    val center = BigDecimalManager.additionDouble(value, BigDecimalManager.divisionDouble(span, 2.0, 8))
    this.copy(
        lowerLimit = value,
        span = span,
        center = center
    )
}

//修改中心的情况下，其他的相关联动
infix fun DisplayLimitValue.copyFormCenter(value: Double) = run {
    // Span is kept: center 7 with span 8 gives upper 11 and lower 3.
    val upperLimit = BigDecimalManager.additionDouble(value, BigDecimalManager.divisionDouble(span, 2.0, 8))
    val lowerLimit = BigDecimalManager.subtractionDouble(value, BigDecimalManager.divisionDouble(span, 2.0, 8))
    this.copy(
        upperLimit = upperLimit,
        lowerLimit = lowerLimit,
        span = span,
        center = value
    )
}

//修改跨度的情况下，其他关联动
infix fun DisplayLimitValue.copyFormSpan(value: Double) = run {
    // Center is kept: span 4 around center 6 gives upper 8 and lower 4.
    val upperLimit = BigDecimalManager.additionDouble(center, BigDecimalManager.divisionDouble(value, 2.0, 8))
    val lowerLimit = BigDecimalManager.subtractionDouble(center, BigDecimalManager.divisionDouble(value, 2.0, 8))
    this.copy(
        upperLimit = upperLimit,
        lowerLimit = lowerLimit,
        span = value,
        center = center
    )
}
