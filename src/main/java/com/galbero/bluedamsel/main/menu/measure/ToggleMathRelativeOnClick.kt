/*
 * Click callback that calls MenuViewModel.toggleMathRelative once per invocation, with no checks.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.main.menu.MenuViewModel

internal class ToggleMathRelativeOnClick(private val menuViewModel: MenuViewModel) : () -> Unit {
    override fun invoke() {
        menuViewModel.toggleMathRelative()
    }
}
