/*
 * Three width sizes with integer codes 0 to 2, and every label left empty.
 */
package com.galbero.bluedamsel.cil

enum class WidthSizes(val value1: Int, val value2: String, val pic1: String, val pic2: String) {
    WIDTH_SMALL(0, "", "", ""),
    WIDTH_MEDIUM(1, "", "", ""),
    WIDTH_LARGE(2, "", "", ""),
}
