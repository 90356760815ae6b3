/*
 * Holds an on/off flag plus function, range and rate indices; defaults off and zero.
 */
package com.galbero.bluedamsel.data

data class Func2ConfigData(
        var funcState: Boolean = false,
        var funcIdx: Int = 0,
        var rangeIdx: Int = 0,
        var rateIdx: Int = 0,
)
