package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel

internal class CustomizeSensorUnitToggle(
    private val measureViewModel: MeasureViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Any input containing a temperature symbol is reduced to that symbol alone
        if (it.contains("℃")) {
            measureViewModel.toggleSensorCustomUnit("℃")
        } else if (it.contains("℉")) {
            measureViewModel.toggleSensorCustomUnit("℉")
        } else {
            // Text with neither symbol is passed through unchanged.
            measureViewModel.toggleSensorCustomUnit(it)
        }
    }
}
