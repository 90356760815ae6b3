/*
 * Ignores the incoming Int and copies model.displayEnable into the mediator, reading the model
 * again on each emission.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'displayEnable'. */
internal class DisplayEnableObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.displayEnable
    }
}
