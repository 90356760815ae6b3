/*
 * Forwards the received Int unchanged into the mediator, null included, and does not consult any
 * model.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'mainMeasureIndex'. */
internal class MainMeasureIndexObserver(
    private val data: MediatorLiveData<Int>
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = integer
    }
}
