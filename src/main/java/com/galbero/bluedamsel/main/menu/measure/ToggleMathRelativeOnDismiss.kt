/*
 * Dismiss callback whose body is identical to ToggleMathRelativeOnClick: it calls
 * MenuViewModel.toggleMathRelative each time.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.main.menu.MenuViewModel

internal class ToggleMathRelativeOnDismiss(private val menuViewModel: MenuViewModel) : () -> Unit {
    override fun invoke() {
        menuViewModel.toggleMathRelative()
    }

}
