/*
 * Lists three SCPI command sets coded 0 to 2; all label and picture fields are empty.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description scpi命令集
 */
enum class ScpiCmdSet(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    SCPI_CMD_GALBERO(0, "", "", ""),
    SCPI_CMD_AGILENT(1, "", "", ""),
    SCPI_CMD_FLUKE(2, "", "", ""),
}
