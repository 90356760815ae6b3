/*
 * Converts the upper-limit text with CurrentConverter.convertCurrent using the unit fixed at
 * construction, then writes the result through MenuViewModel.togglePfHigh.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.util.CurrentConverter

/**
 * 按单位换算后写入上限。
 */
internal class LimitParamsHighToggle(
    private val unit: String,
    private val menuViewModel: MenuViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        val parsedValue = CurrentConverter.convertCurrent(it, unit)
        // A null conversion result throws NullPointerException here, before togglePfHigh runs.
        menuViewModel.togglePfHigh(parsedValue!!)
    }
}
