/*
 * Holds system time as one formatted date-time string with a fixed default.
 */
package com.galbero.bluedamsel.data

data class SysTimeInfo(
    var strSysTimeInfo: String = "2022-11-12 18:31:01"
)
