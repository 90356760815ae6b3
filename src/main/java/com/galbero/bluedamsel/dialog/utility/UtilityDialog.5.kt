package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ContextUtil
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSlider2
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField2
import com.galbero.bluedamsel.view.showDatePickerDialog
import com.galbero.bluedamsel.view.showTimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shared by the rows below that build their own modifier instead of `normalRowStyle`.
 */
private val horizontalPadding = 15.dp

// Base settings screen: a column of rows for language, load-last-setting,
// power, decimal, separator, sound, dimming, display time, date and time,
// each bound to the view models.
@Composable
fun BaseSetting(
    utilityViewModel: UtilityViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    val language = utilityViewModel.utilityDataSource.language.observeAsState()
    val langArr = MappingHelper.getList(LocalContext.current, R.array.text_string_language_arr)
    val isLoadLastSetting = utilityViewModel.utilityDataSource.loadLastSettingState.observeAsState()
    val powerState = utilityViewModel.utilityDataSource.powerState.observeAsState()
    val decimal = utilityViewModel.utilityDataSource.decimal.observeAsState()
    val separate = utilityViewModel.utilityDataSource.separate.observeAsState()
    val separateArr = MappingHelper.getList(LocalContext.current, R.array.text_string_separate_arr)
    val buzzerState = utilityViewModel.utilityDataSource.buzzerState.observeAsState()
    val screenTouchLockState = utilityViewModel.utilityDataSource.screenTouchLockState.observeAsState()
    val intensityProgress = utilityViewModel.utilityDataSource.intensityProgress.observeAsState()
    val displayTimeState = utilityViewModel.utilityDataSource.displayTimeState.observeAsState()
    val currentDate = utilityViewModel.utilityDataSource.currentDate.observeAsState()
    val currentTime = utilityViewModel.utilityDataSource.currentTime.observeAsState()
    val dateAndTime = utilityViewModel.dateAndTime.observeAsState()
    // One pattern serves both pickers, so date and time changes reach `toggleDateTime` as a single
    // "yyyy-MM-dd HH:mm:ss" string in the default locale.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    // Both `!!` reads throw if `dateAndTime` holds no value at first composition, so the view
    // model must set it before this screen is shown. The first element is the date text and the
    // second is the time text.
    val dateText = TextFieldValue(dateAndTime.value!!.first)
    val timeText = TextFieldValue(dateAndTime.value!!.second)
    // This is captured here because the picker callbacks run outside composition, where
    // `LocalContext.current` cannot be read.
    val context = LocalContext.current


    // The fixed 377.816dp width and the 150dp controls set the column layout. A wider label would
    // squeeze the control, since each row uses SpaceBetween.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val languageList = MappingHelper.getList(LocalContext.current, R.array.text_string_language_arr)
            ComposeText(
                R.string.text_string_language,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_language))
            // Each `?.let` below leaves a row showing only its label until the matching LiveData
            // holds a value.
            language.value?.let {
                // If the current value has no match in `langArr`, the row shows only the label and
                // no menu. The lookup uses `langArr` while the menu lists `languageList`, and both
                // load the same array.
                getStringByValue(it, langArr)?.let { it1 ->
                    ComposeDropDownMenu(it1,
                        selList = languageList,
                        width = 150.dp,
                        onSelectValueChange = {
                            utilityViewModel.toggleLanguage(it.value)
                        },
                        panelKeyViewModel = panelKeyViewModel,
                        menuPosition = {})
                }
            }
        }
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_load_recently_settings,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_load_recently_settings))
            isLoadLastSetting.value?.let {
                ComposeSwitch(
                    it,
                    onSwitchValueChange = {
                        utilityViewModel.toggleLoadLastSettingState()
                    },
                    leftText = ContextUtil.getString(LocalContext.current, R.string.text_string_default_setting),
                    rightText = ContextUtil.getString(LocalContext.current, R.string.text_string_settings),
                    width = 150.dp)
            }
        }
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_power_status,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_power_status))
            powerState.value?.let {
                ComposeSwitch(
                    it,
                    onSwitchValueChange = {
                        utilityViewModel.togglePowerState()
                    },
                    leftText = ContextUtil.getString(LocalContext.current, R.string.text_string_normally_close),
                    rightText = ContextUtil.getString(LocalContext.current, R.string.text_string_normally_open),
                    width = 150.dp)
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_decimal,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_decimal))
            decimal.value?.let {
                // A decimal value of 0 is passed as true and any other value as false. Toggling
                // goes through the view model rather than writing the value here.
                ComposeSwitch(
                    it == 0,
                    onSwitchValueChange = {
                        utilityViewModel.toggleDecimalState()
                    },
                    leftText = ".",
                    rightText = ",",
                    width = 150.dp)
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val separateList = MappingHelper.getList(LocalContext.current, R.array.text_string_separate_arr)
            ComposeText(
                R.string.text_string_separate,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_separate))
            separate.value?.let {
                // Inside the menu callback, `it` is the selected item and shadows the outer
                // separator value. The device is told through `API.formatNumberSep` first, then
                // the LiveData is assigned directly. That assignment goes through LiveData's
                // setter, so it must run on the main thread.
                getStringByValue(it, separateArr)?.let { it1 ->
                    ComposeDropDownMenu(it1,
                        selList = separateList,
                        width = 150.dp,
                        onSelectValueChange = {
                                              API.formatNumberSep(it.value)
                            utilityViewModel.utilityDataSource.separate.value = it.value
                        },
                        panelKeyViewModel = panelKeyViewModel,
                        menuPosition = {})
                }
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_sound,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_sound))
            buzzerState.value?.let {
                ComposeSwitch(
                    it,
                    onSwitchValueChange = {
                        utilityViewModel.toggleBuzzerState()
                    },
                    width = 150.dp)
            }
        }

        // The outer start and top padding are applied before `fillMaxWidth`, and the horizontal
        // padding after it. So content sits 25dp from the start (10 + 15) and 15dp from the end.
        // The height is 28dp here, while the date and time rows use 25dp.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 12.dp)
                .height(28.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_dimming,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_dimming))
            intensityProgress.value?.let {
                // The slider takes a Float, so the stored progress is converted. Changes are
                // reported back through `toggleIntensityProgress`.
                ComposeSlider2(it.toFloat(),
                    onProgressChange = {
                        utilityViewModel.toggleIntensityProgress(it)
                    })
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_display_time,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_display_time))
            displayTimeState.value?.let {
                ComposeSwitch(
                    it,
                    onSwitchValueChange = {
                        utilityViewModel.toggleDisplayTimeState()
                    },
                    leftText = ContextUtil.getString(LocalContext.current, R.string.text_string_display_time_close),
                    rightText = ContextUtil.getString(LocalContext.current, R.string.text_string_display_time_open),
                    width = 150.dp)
            }
        }
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 12.dp)
                .height(25.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_date,
                "",
                c = ContextUtil.getString(LocalContext.current, R.string.text_string_date))
            ComposeTextField2(
                text = dateText,
                width = 150.dp,
                height = 25.dp,
                fontSize = 16.sp,
                menuPosition = {},
                onClick = {
                    showDatePickerDialog(context) { year, month, dayOfMonth ->
                        currentDate.value?.let {
                            // This mutates the Calendar held by `currentDate` in place and does
                            // not assign the LiveData, so this line alone notifies no observers.
                            // `Calendar.set` takes a zero-based month, and the picker's month is
                            // passed through unchanged. The hour, minute and second already in
                            // this Calendar are kept.
                            it.set(year, month, dayOfMonth)
                            // The full date-time string is sent, not just the date. The time part
                            // comes from whatever `currentDate`'s Calendar already holds.
                            utilityViewModel.toggleDateTime(format.format(it.time))
                        }
                    }
                }
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 12.dp)
                .height(25.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(R.string.text_string_time, "", c = ContextUtil.getString(LocalContext.current, R.string.text_string_time))
            ComposeTextField2(
                text = timeText,
                width = 150.dp,
                height = 25.dp,
                fontSize = 16.sp,
                menuPosition = {},
                onClick = {
                    showTimePickerDialog(context) { hourOfDay, minute ->
                        currentTime.value?.let {
                            // HOUR_OF_DAY is the 24-hour field, matching the HH in `format`.
                            // Seconds are not reset, so the stored second is sent unchanged.
                            it.set(Calendar.HOUR_OF_DAY, hourOfDay)
                            it.set(Calendar.MINUTE, minute)
                            // This uses `currentTime`'s Calendar, so its date fields, not those of
                            // `currentDate`, become the date part of the sent string.
                            utilityViewModel.toggleDateTime(format.format(it.time))
                        }
                    }
                }
            )
        }
    }
}
