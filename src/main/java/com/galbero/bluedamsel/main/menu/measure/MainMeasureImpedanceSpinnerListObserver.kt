/*
 * Ignores the incoming Int and stores model.mainImpedanceSpinnerList, so the list matches whatever
 * the model holds at the moment the source emits.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping

/** The observer for data 'mainImpedanceSpinnerList'. */
internal class MainMeasureImpedanceSpinnerListObserver(
    private val data: MediatorLiveData<List<Mapping>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mainImpedanceSpinnerList
    }
}
