/*
 * Sets a MediatorLiveData to viewModel.secondRangeAndList on each call, with the same body as
 * MeasureViewModelSecondMeasureRange11.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelSecondMeasureRange12 (private val data: MediatorLiveData<Pair<Int, List<Mapping>>>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    /**
     * Whatever Int arrives, including null, is discarded.
     */
    override fun invoke(integer: Int?) {
        data.value = viewModel.secondRangeAndList
    }
}
