/*
 * Wraps the popup view model's cancel handler as a no-argument callback.
 */
package com.galbero.bluedamsel.main

import com.galbero.bluedamsel.dialog.PopupViewViewModel

class ConfirmPopCancelLambda(private val popupViewViewModel: PopupViewViewModel) : () -> Unit {
    override fun invoke() {
        popupViewViewModel.onCancelHandler()
    }
}
