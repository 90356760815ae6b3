package com.galbero.bluedamsel.view

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * Shows the system date picker on today's date. The chosen date is handed back with a zero-based
 * month, as Calendar.MONTH expects.
 */
fun showDatePickerDialog(context: Context, onDateSelected: (year: Int, month: Int, dayOfMonth: Int) -> Unit) {
    val calendar = Calendar.getInstance()
    DatePickerDialog(
        context,
        { _, year, month, dayOfMonth -> onDateSelected(year, month, dayOfMonth) },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    ).show()
}

/**
 * Shows the system time picker on the current time, in 24-hour form, and hands back the hour of
 * day (0-23) and minute.
 */
fun showTimePickerDialog(context: Context, onTimeSelected: (hourOfDay: Int, minute: Int) -> Unit) {
    val calendar = Calendar.getInstance()
    TimePickerDialog(
        context,
        { _, hourOfDay, minute -> onTimeSelected(hourOfDay, minute) },
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        true
    ).show()
}
