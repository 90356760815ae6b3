/*
 * Dismiss callback that calls toggleMeasureRangeState unconditionally; its body matches
 * ToggleMeasureRangeOnClick.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.dialog.PopupViewViewModel

internal class ToggleMeasureRangeOnDismiss(
    private val popupViewViewModel: PopupViewViewModel,
) : () -> Unit {
    override fun invoke() {
        popupViewViewModel.toggleMeasureRangeState()
    }

}
