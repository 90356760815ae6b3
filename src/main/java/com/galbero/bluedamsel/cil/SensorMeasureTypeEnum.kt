/*
 * Lists sensor measurement types with gapped value1 codes (0, 2, 4, 5, 10), a unit in value2 (the
 * escapes give μA and Ω), an icon key in pic1 and a short label in pic2.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 传感器测量类型
 */
enum class SensorMeasureTypeEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    SENS_TYPE_DCV(0, "mV", "ic_dc_voltage", "DCV"), //直流电压
    SENS_TYPE_DCI(2, "\u03bcA", "ic_dc_current", "DCI"), //直流电流
    SENS_TYPE_OHM2(4, "\u03a9", "ic_2w_resistance", "2WR"), //二线电阻
    SENS_TYPE_OHM4(5, "\u03a9", "ic_4w_resistance", "4WR"), //四线电阻
    SENS_TYPE_FREQ(10, "Hz", "ic_frequency", "FREQ"), //频率
}
