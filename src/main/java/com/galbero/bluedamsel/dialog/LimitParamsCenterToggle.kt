/*
 * Callback that passes the center value string, without conversion, straight to
 * MenuViewModel.togglePfCenter.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.MenuViewModel

/**
 * 中心值写入。
 */
internal class LimitParamsCenterToggle(private val menuViewModel: MenuViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        menuViewModel.togglePfCenter(it)
    }
}
