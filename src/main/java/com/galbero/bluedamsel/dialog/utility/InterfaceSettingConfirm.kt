/*
 * Callback whose only action is toggling the popup view model's confirm state.
 */
package com.galbero.bluedamsel.dialog.utility

import com.galbero.bluedamsel.dialog.PopupViewViewModel

internal class InterfaceSettingConfirm(private val popupViewViewModel: PopupViewViewModel) : () -> Unit {
    override fun invoke() {
        popupViewViewModel.toggleConfirmState()
    }
}
