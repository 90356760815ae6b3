/*
 * Works like the other limit-list observers but takes an Int, which it discards before storing
 * model.limitStringList in the mediator.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'limitList'. */
internal class LimitListObserverFour(
    private val data: MediatorLiveData<List<String>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.limitStringList
    }
}
