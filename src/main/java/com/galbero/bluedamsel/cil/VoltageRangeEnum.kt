/*
 * Pairs each voltage range with an integer code and a display label.
 */
package com.galbero.bluedamsel.cil

enum class VoltageRangeEnum(val value1: Int, val value2: String, val pic1: String, val pic2: String) {
    /**
     * Auto ranging takes code -1, set apart from the fixed ranges numbered 0 to 5.
     */
    VOLTAGE_AUTO(-1, "AUTO", "", ""),
    VOLTAGE_100MV(0, "100mV", "", ""),
    VOLTAGE_1V(1, "1V", "", ""),
    VOLTAGE_10V(2, "10V", "", ""),
    VOLTAGE_100V(3, "100V", "", ""),
    VOLTAGE_750V(4, "750V", "", ""),
    VOLTAGE_1000V(5, "1000V", "", ""),
}
