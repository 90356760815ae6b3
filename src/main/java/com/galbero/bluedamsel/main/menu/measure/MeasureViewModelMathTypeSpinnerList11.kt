/*
 * Republishes the list from getMathTypeSpinnerList_2 into a MediatorLiveData whenever invoked.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData
import com.galbero.bluedamsel.util.Mapping
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MeasureViewModelMathTypeSpinnerList11 (private val data: MediatorLiveData<List<Mapping>>, private val viewModel: MeasureViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    /**
     * The Int value is ignored; each call reads the view model again.
     */
    override fun invoke(integer: Int?) {
        data.value = viewModel.getMathTypeSpinnerList_2()
    }
}
