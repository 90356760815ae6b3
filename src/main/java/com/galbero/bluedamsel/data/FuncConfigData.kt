/*
 * Holds function settings as indices and flags; defaults: indices 0, dcFilter on, contResi 10,
 * show5 off.
 */
package com.galbero.bluedamsel.data

data class FuncConfigData(
        var funcIdx: Int = 0,
        var rangeIdx: Int = 0,
        var rateIdx: Int = 0,
        var dcvImpe: Int = 0,
        var dcFilter: Boolean = true,
        var contResi: Int = 10,
        var show5: Boolean = false,
)
