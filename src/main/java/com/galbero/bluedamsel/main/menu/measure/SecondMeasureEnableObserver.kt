/*
 * Ignores the incoming Int and stores model.secondMeasureEnable in the mediator each time it is
 * invoked.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

internal class SecondMeasureEnableObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.secondMeasureEnable
    }
}
