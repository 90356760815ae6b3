/*
 * Ignores the MathLimitData it receives and stores model.limitStringList, so the list comes from
 * the model's state and not from the argument.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.data.math.MathLimitData

/** The observer for data 'limitList'. */
internal class LimitListObserver(
    private val data: MediatorLiveData<List<String>>,
    private val model: MeasureViewModel
) : (MathLimitData?) -> Unit {
    override fun invoke(limitData: MathLimitData?) {
        data.value = model.limitStringList
    }
}
