/*
 * Lists three reading rates coded 0 to 2, with one-letter labels S, M and F.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 速率
 */
enum class RateEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    E_Slow(0, "S", "", ""),
    E_Medium(1, "M", "", ""),
    E_Fast(2, "F", "", ""),
}
