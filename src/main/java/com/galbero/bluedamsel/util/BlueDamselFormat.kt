package com.galbero.bluedamsel.util

import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Each unit list is indexed by how many times formatWithUnit divided the value by 1000, so the order runs
 * from smallest to largest unit.
 */
object BlueDamselFormat {
    private val defaultUnitList = arrayListOf("","","","")

    private val voltageUnitList = arrayListOf("mV","V","kV","")
    private val currentUnitList = arrayListOf("μA","mA","A","")
    private val capUnitList = arrayListOf("nF","μF","mF","")
    private val ohmUnitList = arrayListOf("Ω","kΩ","MΩ","")
    private val freqUnitList = arrayListOf("Hz","kHz","MHz","")
    private val periodUnitList = arrayListOf("ms","s","")
    /**
     * 格式化单位
     */
    fun formatUnit(type: KeyboardInputTypeEnum,relOffset:Float):String{
        // Types without a unit list of their own, including the else branch, are shown with ohm
        // units.
        return when(type){
            KeyboardInputTypeEnum.Voltage -> {
                formatWithUnit(voltageUnitList, relOffset.toString())
            }
            KeyboardInputTypeEnum.CURRENT -> {
                formatWithUnit(currentUnitList, relOffset.toString())
            }
            KeyboardInputTypeEnum.CAP -> {
                formatWithUnit(capUnitList, relOffset.toString())
            }
            KeyboardInputTypeEnum.OHM -> {
                formatWithUnit(ohmUnitList, relOffset.toString())
            }
            KeyboardInputTypeEnum.FREQ -> {
                formatWithUnit(freqUnitList, relOffset.toString())
            }
            KeyboardInputTypeEnum.CYCLE -> {
                formatWithUnit(periodUnitList, relOffset.toString())
            }
            else -> {
                formatWithUnit(ohmUnitList, relOffset.toString())
            }
        }

    }

    /**
     * Divides by 1000 until the absolute value is below 1000, then appends the unit for that step.
     * For example, 1234.5 with voltage units gives "1.23V".
     */
    fun formatWithUnit(units:ArrayList<String>,relOffset: String):String {
        var result = BigDecimal(relOffset)
        var resultAbs = result.abs()
        var index = 0
        while (resultAbs >= BigDecimal(1000) && index < units.size - 1) {
            // The exact quotient keeps every digit, so 1234.5 becomes 1.2345.
            // setScale(2, HALF_UP) later rounds it to 1.23.
            resultAbs = resultAbs.divide(BigDecimal(1000))
            index++
        }
        // The sign is added back here because the scaling works on the absolute value. Zero gives
        // "0.00" with the first unit.
        return if (result < BigDecimal(0)) {
            "-${resultAbs.setScale(2, RoundingMode.HALF_UP)}${units[index]}"
        } else {
            "${resultAbs.setScale(2, RoundingMode.HALF_UP)}${units[index]}"
        }
    }
}
