/*
 * Converts the entered text to a Double, then an Int, for API.measureContResiSet, passing its
 * result to ToastUtil.getErrorMsg.
 */
package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.convertToDouble

object ContinuityParamSetResistance : (String) -> Unit {
    override fun invoke(it: String) {
        val double = it.convertToDouble()
        // toInt truncates toward zero, so "12.7" sends 12.
        ToastUtil.getErrorMsg(API.measureContResiSet(double.toInt()))
    }
}
