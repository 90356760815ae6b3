/*
 * Holds mutable sensor setup defaults: temperature-or-custom mode, display and unit choices,
 * function and type selectors, name, plus float defaults 10.0 and 100.0.
 */
package com.galbero.bluedamsel.data

data class SensorInitData(
    var sensorTempOrCustom: Boolean = true,
    var sensorDisplayValue: Boolean = true,
    var sensorTempUnit: String = "℃",
    var sensorCustomUnitSwitch: Boolean = true,
    var sensorCustomUnit: String = "",
    var sensorTempType: Int = 0,
    var sensorTempFunc: Int = 0,
    var sensorCustomFunc: Int = 0,
    var sensorName: String = "",
    var sensorType: Int = 0,
    var codeTerminalUser: Float = 10.0f,
    var rtdR0: Float = 100.0f
)
