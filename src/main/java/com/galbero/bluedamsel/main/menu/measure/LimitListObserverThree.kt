/*
 * Discards the incoming Int and stores model.limitStringList in the mediator, so each emission
 * reloads the list from the model.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'limitList'. */
internal class LimitListObserverThree(
    private val data: MediatorLiveData<List<String>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.limitStringList
    }
}
