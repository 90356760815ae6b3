/*
 * Sends numeric pulse-width text to the API as an Int and ignores text that SystemUtil.isNumber
 * rejects.
 */
package com.galbero.bluedamsel.dialog.trigger

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.convertToDouble
import kotlin.math.abs

object TriggerVmcPulseWidthInput : (String) -> Unit {
    override fun invoke(it: String) {
        if (SystemUtil.isNumber(it)) {
            // After "ms" is removed, toInt truncates toward zero, so 2.9 becomes 2, and abs drops
            // a minus sign.
            ToastUtil.getErrorMsg(API.triggerVMCPulseWidth(abs(it.replace("ms", "").convertToDouble().toInt())))
        }

    }
}
