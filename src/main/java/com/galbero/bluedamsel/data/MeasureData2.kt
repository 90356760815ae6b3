/*
 * Smaller mutable holder for only a value string, its unit and range.
 */
package com.galbero.bluedamsel.data

data class MeasureData2(
    var value: String = "",
    var unit: String = "",
    var range: Int = 0
)
