/*
 * Ignores the incoming Int and copies model.mathEnable into the mediator, reading the model again
 * on each emission.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'mathEnable'. */
internal class MathEnableObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mathEnable
    }
}
