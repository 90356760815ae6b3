/*
 * Ignores the incoming Int and stores model.mainRangeSpinnerList, so the Mapping list reflects the
 * model's state at the moment the source emits.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping

/** The observer for data 'mainRangeSpinnerList'. */
internal class MainMeasureRangeSpinnerListObserver(
    private val data: MediatorLiveData<List<Mapping>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mainRangeSpinnerList
    }
}
