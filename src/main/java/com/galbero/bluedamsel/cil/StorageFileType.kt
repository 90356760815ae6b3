/*
 * Lists five storage file types coded 0 to 4; label and picture fields are all empty.
 */
package com.galbero.bluedamsel.cil

enum class StorageFileType(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    FILE_TYPE_STA(0, "", "", ""),
    FILE_TYPE_PRF(1, "", "", ""),
    FILE_TYPE_DAT(2, "", "", ""),
    FILE_TYPE_CSV(3, "", "", ""),
    FILE_TYPE_XSEN(4, "", "", ""),
}
