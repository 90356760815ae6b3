/*
 * Wraps the popup view model's OK handler as a no-argument callback.
 */
package com.galbero.bluedamsel.main

import com.galbero.bluedamsel.dialog.PopupViewViewModel

class ConfirmPopOkLambda(private val popupViewViewModel: PopupViewViewModel) : () -> Unit {
    override fun invoke() {
        popupViewViewModel.onOKHandler()
    }
}
