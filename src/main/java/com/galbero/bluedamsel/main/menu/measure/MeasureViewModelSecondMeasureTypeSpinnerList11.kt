/*
 * Refreshes a MediatorLiveData with the view model's secondMeasureTypeList every time it is
 * invoked.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelSecondMeasureTypeSpinnerList11 (private val data: MediatorLiveData<List<Mapping>>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    /**
     * The integer parameter only starts the refresh; its value is unused.
     */
    override fun invoke(integer: Int?) {
        data.value = viewModel.secondMeasureTypeList
    }
}
