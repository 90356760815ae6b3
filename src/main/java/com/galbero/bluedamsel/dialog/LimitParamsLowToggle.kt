/*
 * Converts the lower-limit text with CurrentConverter.convertCurrent using the unit fixed at
 * construction, then writes the result through MenuViewModel.togglePfLow.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.util.CurrentConverter

/**
 * 按单位换算后写入下限。
 */
internal class LimitParamsLowToggle(
    private val unit: String,
    private val menuViewModel: MenuViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        val parsedValue = CurrentConverter.convertCurrent(it, unit)
        // A null conversion result throws NullPointerException here, before togglePfLow runs.
        menuViewModel.togglePfLow(parsedValue!!)
    }
}
