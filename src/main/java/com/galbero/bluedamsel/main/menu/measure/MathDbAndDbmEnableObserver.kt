/*
 * Ignores the incoming Int and copies model.mathDBAndDBMEnable into the mediator, reading the
 * model's current flag on each emission.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'mathDBAndDBMEnable'. */
internal class MathDbAndDbmEnableObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mathDBAndDBMEnable
    }
}
