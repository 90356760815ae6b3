package com.galbero.bluedamsel.dialog.trigger

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.bluedamsel.util.ToastUtil

object TriggerSingleSampleCountInput : Function1<String, Unit> {
    override fun invoke(value: String) {
        if (SystemUtil.isNumber(value)) {
            // toIntOrNull() takes only whole Int text; anything else that passes isNumber
            // is ignored.
            val num = value.toIntOrNull() ?: return
            ToastUtil.getErrorMsg(API.triggerSingleSampleCount(num))
        }
    }
}
