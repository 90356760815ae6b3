/*
 * Has the same body as MainMeasureRangeObserver: it discards the Int and stores
 * model.mainRangeAndList, the Int and Mapping-list pair, in the mediator.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping

/** The observer for data 'mainRangeAndList'. */
internal class MainMeasureRangeObserverTwo(
    private val data: MediatorLiveData<Pair<Int, List<Mapping>>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mainRangeAndList
    }
}
