/*
 * Math function choices from NONE through PF, where each value1 equals the constant's ordinal and
 * value2 holds its upper-case display name.
 */
package com.galbero.bluedamsel.cil

enum class CalculateFuncEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String) {

    CALC_NONE(0, "NONE", "", ""),
    CALC_REL(1, "REL", "", ""),
    CALC_DB(2, "DB", "", ""),
    CALC_DBM(3, "DBM", "", ""),
    CALC_MIN(4, "MIN", "", ""),
    CALC_MAX(5, "MAX", "", ""),
    CALC_AVERAGE(6, "AVERAGE", "", ""),
    CALC_TOTAL(7, "TOTAL", "", ""),
    CALC_PF(8, "PF", "", ""),
}
