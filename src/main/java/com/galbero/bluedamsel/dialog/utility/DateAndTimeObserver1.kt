/*
 * Observer function that ignores the emitted Calendar and republishes the model's date-and-time
 * pair into the mediator.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.lifecycle.MediatorLiveData
import java.util.Calendar
import kotlin.Pair

class DateAndTimeObserver1(
    private val data: MediatorLiveData<Pair<String, String>>,
    private val model: UtilityViewModel
) :
    (Calendar?) -> Unit {
    override fun invoke(calendar: Calendar?) {
        // Setting LiveData.value must happen on the main thread.
        data.value = model.getDateAndTime_2()
    }
}
