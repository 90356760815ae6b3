/*
 * Click callback that calls PopupViewViewModel.toggleMeasureRangeState, the same toggle
 * ApplyMeasureRange performs before its API call.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.dialog.PopupViewViewModel

internal class ToggleMeasureRangeOnClick(
    private val popupViewViewModel: PopupViewViewModel,
) : () -> Unit {
    override fun invoke() {
        popupViewViewModel.toggleMeasureRangeState()
    }

}
