/*
 * Copies the view model's rateVisible flag into a Boolean MediatorLiveData on each call.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelMainMeasureRateVisible11 (private val data: MediatorLiveData<Boolean>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    /**
     * The incoming Int is unused, so a null input is harmless here.
     */
    override fun invoke(integer: Int?) {
        data.value = viewModel.rateVisible
    }
}
