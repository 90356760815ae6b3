/*
 * Forwards each string it receives, unchanged, to the held MeasureViewModel's
 * toggleSensorCustomName.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel

internal class CustomizeSensorNameToggle(
    private val measureViewModel: MeasureViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        measureViewModel.toggleSensorCustomName(it)
    }
}
