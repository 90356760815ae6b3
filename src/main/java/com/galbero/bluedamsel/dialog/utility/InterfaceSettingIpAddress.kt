/*
 * Handles an entered IP address. The string reaches utilityViewModel.toggleIpAddress only when
 * EthernetUtil.isCorrectIp accepts it. Otherwise a short invalid-input toast is shown.
 */
package com.galbero.bluedamsel.dialog.utility

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.EthernetUtil
import com.galbero.bluedamsel.util.ToastUtil

internal class InterfaceSettingIpAddress(private val utilityViewModel: UtilityViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        if (EthernetUtil.isCorrectIp(it))
            utilityViewModel.toggleIpAddress(it)
        else
            ToastUtil.showShort(R.string.inf_invalidate_input)
    }
}
