/*
 * Lists two record views, recent and all, coded 0 and 1, with text keys in pic1.
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 记录类型
 */
enum class RecordTypeEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    RECORD_RECENT(0, "", "text_string_recent", ""),
    RECORD_ALL(1, "", "text_string_all", ""),
}
