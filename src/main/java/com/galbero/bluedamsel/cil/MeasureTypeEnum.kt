/*
 * Measurement modes coded 0 to 11, each carrying a unit symbol in value2, an icon name in pic1 and
 * a short label in pic2.
 */
package com.galbero.bluedamsel.cil

enum class MeasureTypeEnum (
    val value1:Int,
    val value2:String,
    val pic1:String,
    val pic2:String){

    TYPE_DCV(0, "V", "ic_dc_voltage", "DCV"),
    TYPE_ACV(1, "V", "ic_ac_voltage", "ACV"),
    TYPE_DCI(2, "A", "ic_dc_current", "DCI"),
    TYPE_ACI(3, "A", "ic_ac_current", "ACI"),
    TYPE_OHM2(4, "Ω", "ic_2w_resistance", "2WR"),
    TYPE_OHM4(5, "Ω", "ic_4w_resistance", "4WR"),
    /**
     * From here on value2 is empty, so these modes get no unit symbol from this enum.
     */
    TYPE_CAP(6, "", "ic_capacitance", "CAP"),
    TYPE_CONT(7, "", "ic_cont", "CONT"),
    TYPE_DIODE(8, "", "ic_diode", "DIODE"),
    TYPE_PERIOD(9, "", "ic_period", "PERIOD"),
    TYPE_FREQ(10, "", "ic_frequency", "FREQ"),
    TYPE_SENSOR(11, "", "ic_sensor", "SENSOR"),
}
