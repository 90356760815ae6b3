/*
 * Applies a picked Mapping as the measure range: it toggles the range popup state, then sends the
 * mapping's value to the API.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil

internal class ApplyMeasureRange(
    private val popupViewViewModel: PopupViewViewModel,
) : (Mapping) -> Unit {
    override fun invoke(it: Mapping) {
        popupViewViewModel.toggleMeasureRangeState()
        // Whatever API.measureRangeSet returns is handed to ToastUtil.getErrorMsg.
        ToastUtil.getErrorMsg(
            API.measureRangeSet(it.value)
        )
    }

}
