/*
 * Pass/fail outcomes (pass, high fail, low fail or off), coded 0 to 3 with readable labels.
 */
package com.galbero.bluedamsel.cil

enum class CalculatePFEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String) {

    PF_PASS(0, "pass", "", ""),
    PF_HI(1, "high fail", "", ""),
    PF_LO(2, "low fail", "", ""),
    PF_OFF(3, "off", "", ""),
}
