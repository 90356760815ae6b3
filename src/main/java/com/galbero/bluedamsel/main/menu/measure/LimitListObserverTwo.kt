/*
 * Takes an Int that it never reads and stores model.limitStringList in the mediator each time it
 * is invoked.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'limitList'. */
internal class LimitListObserverTwo(
    private val data: MediatorLiveData<List<String>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.limitStringList
    }
}
