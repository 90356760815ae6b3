/*
 * Lists trigger states coded 0 to 4, with a display label in value2 and empty picture fields.
 */
package com.galbero.bluedamsel.cil

/**
 *@description 触发状态
 */
enum class TrigStatusEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    TRIG_AUTO(0, "Auto Trig", "", ""),
    TRIG_SINGLE(1, "Single Trig", "", ""),
    TRIG_EXT(2, "Ext Trig", "", ""),
    TRIG_HOLD(3, "Probe Hold", "", ""),
    TRIG_STOPPED(4, "Stopped", "", ""),
}
