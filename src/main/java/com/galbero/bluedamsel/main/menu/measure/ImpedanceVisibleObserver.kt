/*
 * Ignores the incoming Int and stores model.impedanceVisibleValue in the mediator on each
 * emission.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

internal class ImpedanceVisibleObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.impedanceVisibleValue
    }
}
