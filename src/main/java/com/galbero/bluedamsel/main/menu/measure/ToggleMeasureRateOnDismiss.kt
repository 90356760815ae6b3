/*
 * Dismiss callback that calls toggleMeasureRateState on each invocation, the same toggle
 * ApplyMeasureRate makes first.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.dialog.PopupViewViewModel

internal class ToggleMeasureRateOnDismiss(private val popupViewViewModel: PopupViewViewModel) :
    () -> Unit {
    override fun invoke() {
        popupViewViewModel.toggleMeasureRateState()
    }
}
