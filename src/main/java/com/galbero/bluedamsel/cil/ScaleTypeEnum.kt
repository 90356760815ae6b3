/*
 * Lists four scale modes coded 0 to 3; pic1 holds a text key, and SCALE_LIMIT_VALUES uses the same
 * key as OPERATION_LIMIT.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 刻度类型
 */
enum class ScaleTypeEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    SCALE_AUTO(0, "", "text_string_auto", ""),
    SCALE_MANUAL(1, "", "text_string_manual", ""),
    SCALE_DEFAULT(2, "", "text_string_default", ""),
    SCALE_LIMIT_VALUES(3, "", "text_string_limit", ""),
}
