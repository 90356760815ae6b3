/*
 * No-argument callback that calls toggleSecondMeasureState on the popup view model, always passing
 * true.
 */
package com.galbero.bluedamsel.main

import com.galbero.bluedamsel.dialog.PopupViewViewModel

class SecondMeasurePopLambda(private val popupViewViewModel: PopupViewViewModel) : () -> Unit {
    override fun invoke() {
        popupViewViewModel.toggleSecondMeasureState(true)
    }
}
