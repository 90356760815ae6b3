/*
 * Lists measurement operations, each with a code in value1 and a text key in pic1; the codes are
 * declared out of order (7, 8, 3, 2, 1).
 */
package com.galbero.bluedamsel.cil

/**
 * @Description 测量操作
 */
enum class OperationTypeEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    OPERATION_STATISTICS(7, "", "text_string_statistics", ""),
    OPERATION_LIMIT(8, "", "text_string_limit", ""),
    OPERATION_DBM(3, "", "text_string_dbm", ""),
    OPERATION_DB(2, "", "text_string_db", ""),
    OPERATION_RELATIVE(1, "", "text_string_relative", ""),
}
