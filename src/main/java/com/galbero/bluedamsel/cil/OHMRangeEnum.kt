/*
 * Lists resistance ranges, pairing an integer code in value1 with a display label in value2; AUTO
 * uses -1, and both picture fields are empty.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 欧姆值
 */
enum class OHMRangeEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    OHM_AUTO(-1, "AUTO", "", ""),
    OHM_100O(0, "100Ω", "", ""),
    OHM_1KO(1, "1kΩ", "", ""),
    OHM_10KO(2, "10kΩ", "", ""),
    OHM_100KO(3, "100kΩ", "", ""),
    OHM_1MO(4, "1MΩ", "", ""),
    OHM_10MO(5, "10MΩ", "", ""),
    OHM_100MO(6, "100MΩ", "", ""),
}
