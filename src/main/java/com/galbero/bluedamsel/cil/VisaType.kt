/*
 * Three connection kinds, each pairing an integer code from 0 to 2 with a label.
 */
package com.galbero.bluedamsel.cil

enum class VisaType(val value1: Int, val value2: String, val pic1: String, val pic2: String) {
    VISA_TYPE_USB(0, "USB", "", ""),
    VISA_TYPE_LXI(1, "LXI", "", ""),
    VISA_TYPE_SOCKET(2, "Socket", "", ""),
}
