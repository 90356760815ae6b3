/*
 * Limit reset action that calls API.calculateReset and passes its result to ToastUtil.getErrorMsg,
 * dropping whatever that returns.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil

/**
 * 极限值复位。
 */
internal object LimitParamsResetAction : () -> Unit {
    override fun invoke() {
        ToastUtil.getErrorMsg(API.calculateReset())
    }
}
