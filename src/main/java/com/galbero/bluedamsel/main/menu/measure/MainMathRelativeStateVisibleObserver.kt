/*
 * Ignores the incoming Int and stores model.mathRelativeStateVisible in the mediator; assigning
 * value must happen on the main thread, because LiveData.setValue checks for it.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.MediatorLiveData

/** The observer for data 'mathRelativeStateVisible'. */
internal class MainMathRelativeStateVisibleObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: MeasureViewModel
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        data.value = model.mathRelativeStateVisible
    }
}
