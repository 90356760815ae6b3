/*
 * Applies a user-entered R0 resistance. The text is converted to a Double, narrowed to Float, sent
 * with API.sensRtdR0Set, and that call's result is passed to ToastUtil.getErrorMsg. The view
 * model's sensorTempRTDRes0 then gets the value read back by API.sensRtdR0Get, or the requested
 * value if the read-back is null.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.convertToDouble

internal class SensorRtdR0Input(
    private val measureViewModel: MeasureViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        val ohms = it.convertToDouble().toFloat()
        ToastUtil.getErrorMsg(API.sensRtdR0Set(ohms))
        // Prefer the value read back from the device; fall back to the requested one
        val getRtdValue = API.sensRtdR0Get()
        if (getRtdValue != null) {
            measureViewModel.dataSource.sensorTempRTDRes0.value = getRtdValue
        } else {
            measureViewModel.dataSource.sensorTempRTDRes0.value = ohms
        }
    }
}
