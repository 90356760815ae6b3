/*
 * Rate counterpart of ApplyMeasureRange: it toggles the rate popup state, then passes
 * Mapping.value to API.measureRateSet.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil

internal class ApplyMeasureRate(
    private val popupViewViewModel: PopupViewViewModel,
) : (Mapping) -> Unit {
    override fun invoke(it: Mapping) {
        popupViewViewModel.toggleMeasureRateState()
        // The setter's return value goes straight to ToastUtil.getErrorMsg.
        ToastUtil.getErrorMsg(API.measureRateSet(it.value))
    }

}
