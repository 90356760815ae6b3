/*
 * Callback that passes the range string, without conversion, straight to
 * MenuViewModel.togglePfRange.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.MenuViewModel

/**
 * 范围值写入。
 */
internal class LimitParamsRangeToggle(private val menuViewModel: MenuViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        menuViewModel.togglePfRange(it)
    }
}
