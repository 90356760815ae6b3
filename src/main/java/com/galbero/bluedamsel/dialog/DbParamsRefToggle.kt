/*
 * Callback that hands a dB reference string, unchanged, to MenuViewModel.toggleDBRef.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.MenuViewModel

/**
 * dB 参考值写入。
 */
internal class DbParamsRefToggle(private val menuViewModel: MenuViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        menuViewModel.toggleDBRef(it)
    }
}
