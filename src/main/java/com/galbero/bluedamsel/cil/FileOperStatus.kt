/*
 * Start and end markers for a file operation, coded 0 and 1.
 */
package com.galbero.bluedamsel.cil

enum class FileOperStatus(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String) {

    STATUS_START(0, "", "", ""),
    STATUS_END(1, "", "", ""),
}
