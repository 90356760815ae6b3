/*
 * Passes the Int to model.getImpedanceStr and stores the returned string; a null Int throws
 * NullPointerException.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

internal class ImpedanceObserver(
    private val data: MediatorLiveData<String>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.getImpedanceStr(integer!!)
    }
}
