package com.galbero.bluedamsel.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Arithmetic on doubles done in decimal, so that e.g. 0.1 + 0.2 gives 0.3. With a scale the
 * result is rounded half up to that many decimals; without one it is kept whole.
 */
object BigDecimalManager {
    private const val UNSCALED = -1

    @JvmStatic
    @JvmOverloads
    fun additionDouble(a: Double, b: Double, scale: Int = UNSCALED): Double =
        rounded(BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)), scale)

    @JvmStatic
    @JvmOverloads
    fun subtractionDouble(a: Double, b: Double, scale: Int = UNSCALED): Double =
        rounded(BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)), scale)

    @JvmStatic
    @JvmOverloads
    fun multiplicationDouble(a: Double, b: Double, scale: Int = UNSCALED): Double =
        rounded(BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)), scale)

    /**
     * a / b rounded half up to scale decimals; b = 0 throws ArithmeticException.
     */
    @JvmStatic
    fun divisionDouble(a: Double, b: Double, scale: Int): Double =
        BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).toDouble()

    private fun rounded(value: BigDecimal, scale: Int): Double =
        (if (scale == UNSCALED) value else value.setScale(scale, RoundingMode.HALF_UP)).toDouble()
}
