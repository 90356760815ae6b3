/*
 * Three height choices (small, medium and large), coded 0 to 2, with all strings empty.
 */
package com.galbero.bluedamsel.cil

enum class HeightSizes(
        val value1: Int,
        val value2: String,
        val pic1: String,
        val pic2: String) {

    HEIGHT_SMALL(0, "", "", ""),
    HEIGHT_MEDIUM(1, "", "", ""),
    HEIGHT_LARGE(2, "", "", ""),
}
