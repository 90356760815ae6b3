/*
 * Sends the chosen Mapping's value to API.measureRangeSet and hands that call's result to
 * ToastUtil.getErrorMsg.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil

object FrequencyAndPeriodRangeSet : (Mapping) -> Unit {
    override fun invoke(it: Mapping) {
        ToastUtil.getErrorMsg(API.measureRangeSet(it.value))
    }
}
