/*
 * Calls API.sensTempOrCustom with true and hands its result to ToastUtil.getErrorMsg.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil

internal object SensorDialogContentTrueAction : () -> Unit {
    override fun invoke() {
        ToastUtil.getErrorMsg(API.sensTempOrCustom(true))
    }
}
