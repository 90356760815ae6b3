/*
 * Mutable holder for a reading's displayed value, unit, range, statistics, optional ProtoData
 * buffer, timing and pass/fail counters; every field has a default, so it can be built empty.
 */
package com.galbero.bluedamsel.data

import com.galbero.protodata.ProtoData

/**
 * Max, min, avg and std are kept as strings, while count is a Long.
 */
data class MeasureData(
    var value: String = "",
    var unit: String = "",
    var range: Int = 0,
    var rangeVal: Int = 0,
    var max: String = "",
    var min: String = "",
    var avg: String = "",
    var std: String = "",
    var count: Long = 0,
    var buffer: ProtoData.DataBuffer? = null,
    var bufferCount: Int = 0,
    var startTime: Long = 0,
    var currentTime: Long = 0,
    var dbVal: String = "",
    var dbmVal: String = "",
    var pfVal: Int = 3,
    var pfPass: Int = 0,
    var pfHiFail: Int = 0,
    var pfLoFail: Int = 0,
    var state: Int = 0,
    var holdState: Boolean = false
)
