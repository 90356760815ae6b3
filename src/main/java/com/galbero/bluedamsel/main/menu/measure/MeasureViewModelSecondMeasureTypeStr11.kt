/*
 * Maps an incoming Int through getSecondMeasureTypeStr and stores the resulting string in the
 * MediatorLiveData.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelSecondMeasureTypeStr11 (private val data: MediatorLiveData<String>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    override fun invoke(integer: Int?) {
        // A null Int throws NullPointerException here.
        data.value = viewModel.getSecondMeasureTypeStr(integer!!)
    }
}
