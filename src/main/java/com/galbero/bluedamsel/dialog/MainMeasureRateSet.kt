/*
 * Sends the chosen Mapping's value to API.measureRateSet and hands the result to
 * ToastUtil.getErrorMsg.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil

object MainMeasureRateSet : (Mapping) -> Unit {
    override fun invoke(it: Mapping) {
        ToastUtil.getErrorMsg(API.measureRateSet(it.value))
    }
}
