/*
 * Lists three data separator choices coded 0 to 2, with no labels or picture keys set.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 数据分隔类型
 */
enum class SeparateTypeEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    SEP_DOT_COMMA(0, "", "", ""),
    SEP_NONE(1, "", "", ""),
    SEP_SPACE(2, "", "", ""),
}
