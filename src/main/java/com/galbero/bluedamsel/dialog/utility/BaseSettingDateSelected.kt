/*
 * Date picker callback: it writes the picked year, month and day into the Calendar held by
 * selectedDate, stores that Calendar as the view model's current date, then sends it, formatted by
 * dateFormat, to API.systemTimeSet.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.runtime.State
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import timber.log.Timber

internal class BaseSettingDateSelected(
    private val selectedDate: State<Calendar?>,
    private val utilityViewModel: UtilityViewModel,
    private val dateFormat: SimpleDateFormat
) : (Int, Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int, dayOfMonth: Int) {
        // Nothing runs when selectedDate holds null, and Calendar.MONTH is zero-based, so callers
        // pass 0 for January and 11 for December.
        selectedDate.value?.apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
            utilityViewModel.utilityDataSource.currentDate.value = this
            // Send the new date to the instrument and report any error it returns
            ToastUtil.getErrorMsg(API.systemTimeSet(dateFormat.format(timeInMillis)))
            Timber.e("currentDate=${dateFormat.format(timeInMillis)}")
        }
    }
}
