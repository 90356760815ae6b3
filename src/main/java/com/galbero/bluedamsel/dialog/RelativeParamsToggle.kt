/*
 * Converts the relative-value text with CurrentConverter.convertCurrent using the unit given at
 * construction, then writes the result through MeasureViewModel.toggleRelativeValue.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.CurrentConverter

/**
 * 按单位换算后写入相对值。
 */
internal class RelativeParamsToggle(
    private val unit: String,
    private val measureViewModel: MeasureViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        val parsedValue = CurrentConverter.convertCurrent(it, unit)
        // A null conversion result throws NullPointerException here, before toggleRelativeValue
        // runs.
        measureViewModel.toggleRelativeValue(parsedValue!!)
    }
}
