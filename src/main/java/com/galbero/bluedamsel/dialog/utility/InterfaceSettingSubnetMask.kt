/*
 * Handles an entered subnet mask. The string is checked with NetworkUtil.checkSubnetMask rather
 * than the IP check, and only then reaches toggleMask. Otherwise an invalid-input toast is shown.
 */
package com.galbero.bluedamsel.dialog.utility

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.NetworkUtil
import com.galbero.bluedamsel.util.ToastUtil

internal class InterfaceSettingSubnetMask(private val utilityViewModel: UtilityViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        if (NetworkUtil.checkSubnetMask(it))
            utilityViewModel.toggleMask(it)
        else
            ToastUtil.showShort(R.string.inf_invalidate_input)
    }
}
