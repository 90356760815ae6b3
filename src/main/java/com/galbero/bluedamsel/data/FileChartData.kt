/*
 * Mutable chart record with vertical limits defaulting to -1 and 1, plus rate, range, function
 * type, unit and point values.
 */
package com.galbero.bluedamsel.data

data class FileChartData (
        var lowerLimit : Double = -1.0 ,
        var upperLimit : Double = 1.0,
        var rate : Int = 0,
        var range : String = "",
        var funcType : String = "",
        var vertUnit : String = "",
        var points : ArrayList<Double> = arrayListOf()
        )
