/*
 * Passes each entered string straight to MeasureViewModel.toggleSensorUserCold, with no parsing or
 * checks here.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel

internal class SensorTcColdInput(
    private val measureViewModel: MeasureViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        measureViewModel.toggleSensorUserCold(it)
    }
}
