/*
 * No-argument callback that toggles the popup view model's start menu state.
 */
package com.galbero.bluedamsel.main

import com.galbero.bluedamsel.dialog.PopupViewViewModel

class StartMenuPopLambda(private val popupViewViewModel: PopupViewViewModel) : () -> Unit {
    override fun invoke() {
        popupViewViewModel.toggleStartMenuState()
    }
}
