/*
 * Sends the chosen Mapping's value to API.measureRangeSet, the same call
 * FrequencyAndPeriodRangeSet makes, reporting through ToastUtil.getErrorMsg.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil

object MainMeasureRangeSet : (Mapping) -> Unit {
    override fun invoke(it: Mapping) {
        ToastUtil.getErrorMsg(API.measureRangeSet(it.value))
    }
}
