/*
 * Kinds of file operation (copy, move, save, load and delete), coded 0 to 4, with all strings
 * empty.
 */
package com.galbero.bluedamsel.cil

enum class FileOperType(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String) {

    OPER_TYPE_COPY(0, "", "", ""),
    OPER_TYPE_MOVE(1, "", "", ""),
    OPER_TYPE_SAVE(2, "", "", ""),
    OPER_TYPE_LOAD(3, "", "", ""),
    OPER_TYPE_DEL(4, "", "", "")
}
