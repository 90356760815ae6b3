/*
 * Holds trigger settings as mutable fields with defaults, so an instance can be built without
 * arguments.
 */
package com.galbero.bluedamsel.data

data class TriggerConfigData (
    var trigSrc: Int = 0,
    var autoHold: Boolean = false,
    var holdSens: Int = 0,
    var autoInte: Int = 0,
    var extEdge: Int = 0,
    var singleSample: Int = 1,
    var vmcStat: Boolean = false,
    var vmcPolar: Int = 1,
    var vmcPlusWidth: Int = 100
)
