/*
 * Has the same body as MainMeasureRangeSpinnerListObserver: it discards the Int and copies
 * model.mainRangeSpinnerList into the mediator each time it is invoked.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping

/** The observer for data 'mainRangeSpinnerList'. */
internal class MainMeasureRangeSpinnerListObserverTwo(
    private val data: MediatorLiveData<List<Mapping>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mainRangeSpinnerList
    }
}
