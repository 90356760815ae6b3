/*
 * Ignores the incoming Int and stores model.mainRangeAndList, a pair of an Int and a Mapping list,
 * in the mediator on each emission.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping

/** The observer for data 'mainRangeAndList'. */
internal class MainMeasureRangeObserver(
    private val data: MediatorLiveData<Pair<Int, List<Mapping>>>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mainRangeAndList
    }
}
