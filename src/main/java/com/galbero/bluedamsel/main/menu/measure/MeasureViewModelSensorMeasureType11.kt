/*
 * Converts an incoming Int into a type-and-unit pair through the view model and publishes it to
 * the MediatorLiveData.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelSensorMeasureType11 (private val data: MediatorLiveData<Pair<Int, String>>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    override fun invoke(integer: Int?) {
        // A null Int throws here.
        data.value = viewModel.getSensorMeasureTypeAndUnit(integer!!)
    }
}
