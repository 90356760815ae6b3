/*
 * Time picker callback: it writes the picked hour and minute into the Calendar held by
 * selectedTime, stores it as the view model's current time, then sends the whole timestamp,
 * formatted by dateFormat, to API.systemTimeSet.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.runtime.State
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import timber.log.Timber

internal class BaseSettingTimeSelected(
    private val selectedTime: State<Calendar?>,
    private val utilityViewModel: UtilityViewModel,
    private val dateFormat: SimpleDateFormat
) : (Int, Int) -> Unit {
    override fun invoke(hour: Int, minute: Int) {
        // Nothing runs when selectedTime holds null, and HOUR_OF_DAY is the 24-hour field, so hour
        // 14 sets 2 PM.
        selectedTime.value?.apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            utilityViewModel.utilityDataSource.currentTime.value = this
            // Send the new time to the instrument and report any error it returns
            ToastUtil.getErrorMsg(API.systemTimeSet(dateFormat.format(timeInMillis)))
            Timber.e("currentTime=${dateFormat.format(timeInMillis)}")
        }
    }
}
