/*
 * Copies the view model's mainRateSpinnerList into a MediatorLiveData on each call.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelMainMeasureRateSpinnerList12 (private val data: MediatorLiveData<List<Mapping>>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    /**
     * The Int argument, null or not, is ignored; only the call itself matters.
     */
    override fun invoke(integer: Int?) {
        data.value = viewModel.mainRateSpinnerList
    }
}
