/*
 * Mutable holder for math settings; every field defaults to false or zero.
 */
package com.galbero.bluedamsel.data.math

data class MathConfigData(
    var mathSwitch: Boolean = false,
    var mathFunc: Int = 0,
    var db: Double = 0.0,
    var dbm: Double = 0.0,
    var relState: Boolean = false,
    var relOffset: Double = 0.0,
    var pfLow: Double = 0.0,
    var pfHigh: Double = 0.0
)
