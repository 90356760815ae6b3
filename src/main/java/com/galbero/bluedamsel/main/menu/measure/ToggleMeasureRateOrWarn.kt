/*
 * Click callback that toggles the measure rate state only while secondMeasure is false.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.runtime.State
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.util.ToastUtil

internal class ToggleMeasureRateOrWarn(
    private val popupViewViewModel: PopupViewViewModel,
    private val secondMeasure: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // When secondMeasure is true, a short toast of inf_option_disabled is shown instead and
        // the rate state stays as it was.
        if (secondMeasure.value == true) {
            ToastUtil.showShort(R.string.inf_option_disabled)
        } else {
            popupViewViewModel.toggleMeasureRateState()
        }
    }

}
