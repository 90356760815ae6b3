/*
 * Four preset choices (AUTO, MIN, MAX and DEF), coded 0 to 3, with all strings empty.
 */
package com.galbero.bluedamsel.cil

enum class ConfigureEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String) {

    AUTO(0, "", "", ""),
    MIN(1, "", "", ""),
    MAX(2, "", "", ""),
    DEF(3, "", "", ""),
}
