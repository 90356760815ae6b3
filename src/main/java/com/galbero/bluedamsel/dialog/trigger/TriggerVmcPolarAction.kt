/*
 * Sends the chosen mapping's value as VMC polarity and passes the API result to
 * ToastUtil.getErrorMsg.
 */
package com.galbero.bluedamsel.dialog.trigger

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ToastUtil

object TriggerVmcPolarAction : (Mapping) -> Unit {

    override fun invoke(it: Mapping) {
        ToastUtil.getErrorMsg(API.triggerVMCPolar(it.value))
    }

}
