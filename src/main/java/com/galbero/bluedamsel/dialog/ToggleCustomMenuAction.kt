/*
 * Binds a fixed index to menuViewModel.toggleCustomIndex as a reusable no-argument action.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.MenuViewModel

private class ToggleCustomMenuAction(
    private val menuViewModel: MenuViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        menuViewModel.toggleCustomIndex(index)
    }
}
