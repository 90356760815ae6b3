/*
 * Statistics reset action that calls API.calculateReset and hands its result to
 * ToastUtil.getErrorMsg, ignoring what that call returns.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil

/**
 * Statistics 复位（通知 API 层）。
 */
internal object StatisticsParamsResetAction : () -> Unit {
    override fun invoke() {
        ToastUtil.getErrorMsg(API.calculateReset())
    }
}
