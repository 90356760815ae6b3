/*
 * Callback that hands a dBm reference string, unchanged, to MenuViewModel.toggleDBMRef.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.main.menu.MenuViewModel

/**
 * dBm 参考值写入。
 */
internal class DbmParamsRefToggle(private val menuViewModel: MenuViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        menuViewModel.toggleDBMRef(it)
    }
}
