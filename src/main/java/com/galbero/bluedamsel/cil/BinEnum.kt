/*
 * Six bin choices, each pairing a code from 0 to 5 with a label from "10" to "400"; both picture
 * fields are empty.
 */
package com.galbero.bluedamsel.cil

enum class BinEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String) {

    BIN_10(0, "10", "", ""),
    BIN_20(1, "20", "", ""),
    BIN_40(2, "40", "", ""),
    BIN_100(3, "100", "", ""),
    BIN_200(4, "200", "", ""),
    BIN_400(5, "400", "", ""),
}
