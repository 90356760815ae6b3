/*
 * Publishes the view model's secondRangeAndList pair into a MediatorLiveData each time it is
 * called.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelSecondMeasureRange11 (private val data: MediatorLiveData<Pair<Int, List<Mapping>>>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    /**
     * The Int trigger value is never read.
     */
    override fun invoke(integer: Int?) {
        data.value = viewModel.secondRangeAndList
    }
}
