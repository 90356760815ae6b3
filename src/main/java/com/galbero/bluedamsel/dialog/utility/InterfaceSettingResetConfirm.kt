/*
 * Confirm callback that first sets the utility view model's reset flag to true and then toggles
 * the popup's confirm state.
 */
package com.galbero.bluedamsel.dialog.utility

import com.galbero.bluedamsel.dialog.PopupViewViewModel

internal class InterfaceSettingResetConfirm(private val utilityViewModel: UtilityViewModel, private val popupViewViewModel: PopupViewViewModel) : () -> Unit {
    override fun invoke() {
        utilityViewModel.toggleReset(true)
        popupViewViewModel.toggleConfirmState()
    }
}
