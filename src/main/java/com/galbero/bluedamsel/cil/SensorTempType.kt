/*
 * Lists three sensor temperature types coded 0 to 2; label and picture fields are empty.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 传感器温度类型
 */
enum class SensorTempType(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    SENS_TEMP_TC(0, "", "", ""),
    SENS_TEMP_RTD(1, "", "", ""),
    SENS_TEMP_THERM(2, "", "", ""),
}
