/*
 * Ignores the incoming Int and stores model.mainRateSpinnerList in the mediator, so the Mapping
 * list is read from the model on each emission.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping

/** The observer for data 'mainRateSpinnerList' */
internal class MainMeasureRateSpinnerListObserver(
    private val data: MediatorLiveData<List<Mapping>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mainRateSpinnerList
    }
}
