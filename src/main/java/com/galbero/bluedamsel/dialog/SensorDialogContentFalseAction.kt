/*
 * Calls API.sensTempOrCustom with false and hands its result to ToastUtil.getErrorMsg.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil

internal object SensorDialogContentFalseAction : () -> Unit {
    override fun invoke() {
        ToastUtil.getErrorMsg(API.sensTempOrCustom(false))
    }
}
