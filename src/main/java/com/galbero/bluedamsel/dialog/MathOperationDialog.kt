/*
 * Builds the Compose panel for the math-operation menu: a math on/off switch, an operation-type
 * drop-down, and parameter rows for the selected operation. MathOperationDialog observes LiveData
 * from MenuViewModel and MeasureViewModel through observeAsState, refreshes the type list whenever
 * the main measure type changes, and leaves ShowMathByOperation to pick the statistics, limit,
 * dBm, dB or relative rows. Every branch ends with the relative rows from RelativeParams. Edits
 * open KeyboardViewModel.showNumberKeyboard with a callback built from a ViewModel, and each
 * field's text is rebuilt from the observed value plus a unit suffix on every recomposition. Two
 * previews build the ViewModels by hand from fake application and data sources.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.OperationTypeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.ComposeTextField

/**
 * 菜单 -> 数学运算菜单
 * 数学运算界面
 *
 */

private val rowHeight = 40.dp
/**
 * These two sizes reach every row only through normalRowStyle, so changing them resizes all rows
 * of the panel at once.
 */
private val horizontalPadding = 25.dp

/**
 * Each ViewModel parameter defaults to viewModel(), so a caller that omits one gets the instance
 * scoped to the current ViewModelStoreOwner.
 */
@Composable
fun MathOperationDialog(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    val mathState = menuViewModel.mathState.observeAsState()
    val mathType = menuViewModel.mathType.observeAsState()
    val measureType = measureViewModel.mainMeasureType.observeAsState()
    // remember keeps the first list across recompositions, so the LaunchedEffect below must
    // replace it when the measure type changes.
    val mathTypeSpinnerList = remember { mutableStateOf(measureViewModel.getMathTypeSpinnerList_2()) }
    val mathOperationTypeStr = remember { mutableStateOf("") }
    // Keyed on the measure type, this runs on first composition and again on each change. It
    // reloads the list and copies the label whose value equals mathType. If several entries match,
    // the last one wins. If none match, the previous label stays.
    LaunchedEffect(measureType.value) {
        LogUtils.d("MathOperationDialog: measureType= ${measureType.value}")
        mathTypeSpinnerList.value = measureViewModel.getMathTypeSpinnerList_2()
        mathTypeSpinnerList.value.forEach {
            if (it.value == mathType.value) {
                mathOperationTypeStr.value = it.str
            }
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Spacer(modifier = Modifier.height(0.dp))
        Row(
            modifier = normalRowStyle(Modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId = R.string.text_string_switch, "")
            // A null mathState, before the LiveData has a value, shows the switch as off.
            ComposeSwitch(state = mathState.value ?: false, onClick = {
                menuViewModel.toggleMathState()
            })
        }
        Row(
            modifier = normalRowStyle(Modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId = R.string.text_string_operation_type, "")
            // The shown text is the label of the current mathType, or empty when that value is
            // missing from the list.
            ComposeDropDownMenu(
                text = getStringByValue(
                    mathType.value,
                    mathTypeSpinnerList.value
                ),
                dropdownList = mathTypeSpinnerList.value ?: emptyList(),
                onClick = {
                    if (mathState.value == true) {
                        menuViewModel.toggleMathType(it.value)
                    } else {
                        menuViewModel.toggleMathSet(it.value)
                    }
                },
                panelKeyViewModel = panelKeyViewModel
            ) {
                //dismiss
                MathOperationDialogNoOpAction()
            }
        }
        // ShowMathByOperation observes mathType itself, so a type change recomposes the parameter
        // rows without going through this function.
        ShowMathByOperation(
            menuViewModel = menuViewModel,
            measureViewModel = measureViewModel,
            keyBoardViewModel = keyBoardViewModel,
        )
    }
}

/**
 * A linear scan returns the label of the first Mapping whose value equals the given value. For
 * example, value 2 over [(1,"A"),(2,"B")] returns "B". A null list, or a value with no match,
 * returns an empty string.
 */
fun getStringByValue(value: Int?, arr: List<Mapping>?): String {
    arr?.forEach {
        if (it.value == value) return it.str
    }
    return ""
}

@Composable
fun ShowMathByOperation(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
) {
    val mathType = menuViewModel.mathType.observeAsState()
    // Each branch compares the observed Int with an OperationTypeEnum value1. A null or unlisted
    // type falls to the empty else branch and adds no rows.
    when (mathType.value) {
        OperationTypeEnum.OPERATION_STATISTICS.value1 -> {
            // StatisticsParams gets no arguments, so it and its relative rows resolve their
            // ViewModels through viewModel() instead of using the instances passed in here.
            StatisticsParams()
        }

        OperationTypeEnum.OPERATION_LIMIT.value1 -> {
            LimitParams(measureViewModel, menuViewModel, keyBoardViewModel)
        }

        OperationTypeEnum.OPERATION_DBM.value1 -> {
            // Only the keyboard ViewModel is passed on, so the menu and measure ViewModels in
            // DBmParams come from their viewModel() defaults.
            DBmParams(keyBoardViewModel)
        }

        OperationTypeEnum.OPERATION_DB.value1 -> {
            DBParams(keyBoardViewModel)
        }

        OperationTypeEnum.OPERATION_RELATIVE.value1 -> {
            RelativeParams(measureViewModel, keyBoardViewModel, menuViewModel)
        }

        else -> {}
    }
}

/**
 * Adds a clear button row and then the shared relative rows.
 */
@Composable
fun StatisticsParams(
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel()
) {
    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeTextButton(buttonTextId = R.string.text_string_clear, width = 140.dp) {
            // This row keeps no statistics of its own; the instrument clears them.
            StatisticsParamsResetAction()
        }
    }
    RelativeParams(measureViewModel, keyBoardViewModel, menuViewModel)
}

@Composable
fun LimitParams(
    measureViewModel: MeasureViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel()
) {
    // This reads mainMeasureData.value directly rather than observing it, so a change of unit
    // alone does not recompose these rows. Here the unit is the pair's or triple's second element,
    // and a null becomes an empty string.
    val measureUnit = measureViewModel.mainMeasureData.value?.second ?: ""
    val pfHigh = menuViewModel.pfHigh.observeAsState()
    val pfLow = menuViewModel.pfLow.observeAsState()
    val pfCenterDouble = menuViewModel.pfCenterDouble.observeAsState()
    val rangeDouble = menuViewModel.rangeDouble.observeAsState()
    val dataSource =
        measureViewModel.dataSource
    // The measure type comes from the data source's LiveData. Before it has a value, null becomes
    // 0 when handed to getMeasureType.
    val measureType = dataSource.mainMeasureType.observeAsState()
    val buzzerState = utilityViewModel.buzzerState.observeAsState()
    val limitSetArray = arrayListOf(R.string.text_string_upper_lower)
    // The limit mode is held as a string resource id and starts as upper/lower. Both row branches
    // below compare against this id, so upper/lower mode shows high and low fields, and any other
    // id shows center and range.
    val intValueState = remember {
        mutableStateOf(R.string.text_string_upper_lower)
    }
    val intValue = intValueState.value

    // Each time pfLow changes, pfCenter and pfRange are copied into the double-typed fields shown
    // in center/range mode. The observer is tied to the lifecycle of the top activity, which must
    // be a LifecycleOwner. It is removed when these rows leave the composition.
    DisposableEffect(menuViewModel) {
        // The observer ignores the emitted pfLow value and re-reads pfCenter and pfRange from the
        // ViewModel at the time it fires.
        val observer = Observer<Any?> {
            menuViewModel.pfCenterDouble.value = menuViewModel.pfCenter.value
            menuViewModel.rangeDouble.value = menuViewModel.pfRange.value
        }
        ActivityUtils.getTopActivity().let { it ->
            menuViewModel.pfLow.observe(it as LifecycleOwner, observer)
        }
        onDispose { menuViewModel.pfLow.removeObserver(observer) }
    }

    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each half of the row picks its label and field from the same mode id, so the left and
        // right fields always belong to the same mode.
        if (intValue == R.string.text_string_upper_lower) {
            ComposeText(textId = R.string.text_string_upper, "")
            // keyboardStr is remembered but reassigned on every composition, so the keyboard
            // always opens with the text currently displayed, including the unit.
            val keyboardStr = remember { mutableStateOf("") }
            // pfHigh must already hold a value here. It is shown as a Float with the unit
            // appended, so 10 with unit "V" becomes "10.0V".
            val upperStr = "${pfHigh.value!!.toFloat()}${measureUnit}"
            keyboardStr.value = upperStr
            ComposeTextField(
                textValue = TextFieldValue(upperStr),
                width = 140.dp,
                onValueChange = LimitParamsHighField,
                onTap = {
                    keyBoardViewModel.showNumberKeyboard(
                        titleResId = R.string.text_string_upper,
                        type =
                        keyBoardViewModel.getMeasureType(measureType.value ?: 0),
                        value = keyboardStr.value,
                        callBack = LimitParamsHighToggle(measureUnit, menuViewModel)
                    )
                }
            )
        } else {
            ComposeText(textId = R.string.text_string_center_and_range_center, "")
            // Center mode shows pfCenterDouble through toString. Before the observer has copied
            // pfCenter, a null renders as the text null followed by the unit.
            ComposeTextField(
                textValue = TextFieldValue("${pfCenterDouble.value.toString()}${measureUnit}"),
                width = 140.dp,
                onValueChange = LimitParamsCenterField,
                onTap = {
                    keyBoardViewModel.showNumberKeyboard(
                        titleResId = R.string.text_string_center_and_range_center,
                        type =
                        keyBoardViewModel.getMeasureType(measureType.value ?: 0),
                        value = pfCenterDouble.value.toString(),
                        callBack = LimitParamsCenterToggle(menuViewModel)
                    )
                }
            )
        }
        if (intValue == R.string.text_string_upper_lower) {
            ComposeText(textId = R.string.text_string_lower, "")
            // Same as the upper field: pfLow must be set, and 2 with unit "V" gives "2.0V".
            val lowerStr = "${pfLow.value!!.toFloat()}${measureUnit}"
            val keyboardStr = remember { mutableStateOf("") }
            keyboardStr.value = lowerStr
            ComposeTextField(
                textValue = TextFieldValue(lowerStr),
                width = 140.dp,
                onValueChange = LimitParamsLowField,
                onTap = {
                    keyBoardViewModel.showNumberKeyboard(
                        titleResId = R.string.text_string_lower,
                        type =
                        keyBoardViewModel.getMeasureType(measureType.value ?: 0),
                        value = keyboardStr.value,
                        callBack = LimitParamsLowToggle(measureUnit, menuViewModel)
                    )
                }
            )
        } else {
            ComposeText(textId = R.string.text_string_center_and_range_range, "")
            // The range field and its keyboard both use rangeDouble's toString text, but only the
            // displayed text carries the unit.
            ComposeTextField(
                textValue = TextFieldValue("${rangeDouble.value.toString()}${measureUnit}"),
                width = 140.dp,
                onValueChange = LimitParamsRangeField,
                onTap = {
                    keyBoardViewModel.showNumberKeyboard(
                        titleResId = R.string.text_string_center_and_range_range,
                        type = keyBoardViewModel.getMeasureType(measureType.value ?: 0),
                        value = rangeDouble.value.toString(),
                        callBack = LimitParamsRangeToggle(menuViewModel)
                    )
                }
            )
        }
    }

    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_buzzer, "")
        // The buzzer switch belongs to UtilityViewModel, not the menu ViewModel, so toggling it
        // does not touch any limit value.
        ComposeSwitch(state = buzzerState.value ?: false, onClick = {
            utilityViewModel.toggleBuzzerState()
        })
    }
    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeTextButton(buttonTextId = R.string.text_string_clear, width = 140.dp) {
            LimitParamsResetAction()
        }
    }
    // The relative rows come after the limit, buzzer and clear rows and share the same measure,
    // keyboard and menu ViewModels.
    RelativeParams(measureViewModel, keyBoardViewModel, menuViewModel)
}

/**
 * Shows the reference-resistance field for the dBm operation, followed by the relative rows.
 */
@Composable
fun DBmParams(
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
) {
    // The relative rows use the MeasureViewModel of the current ViewModelStoreOwner
    val relativeMeasureViewModel: MeasureViewModel = viewModel()
    val context = LocalContext.current
    // Builds triples of position, mapped value and label from the sensor_temp_unit_arr resource
    // through MappingHelper.
    val arrList = ArrayList<Triple<Int, Int, String>>()
    MappingHelper.getList(context, R.array.sensor_temp_unit_arr).withIndex()
        .forEach { indexedValue ->
            arrList.add(
                Triple(
                    indexedValue.index,
                    indexedValue.value.value,
                    indexedValue.value.str
                )
            )
        }
    val dbmResistance = menuViewModel.dbm.observeAsState()

    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_relative_resistance, "")
        // toInt drops any fraction for display, so 600.7 shows as "600Ω", while the keyboard opens
        // with the untruncated toString text of the same value.
        ComposeTextField(
            textValue = TextFieldValue("${dbmResistance.value?.toInt().toString()}Ω"),
            width = 140.dp,
            onTap = {
                keyBoardViewModel.showNumberKeyboard(
                    titleResId = R.string.text_string_relative_resistance,
                    type = KeyboardInputTypeEnum.OHM,
                    value = dbmResistance.value.toString(),
                    callBack = DbmParamsRefToggle(menuViewModel)
                )
            },
            onValueChange = DbmParamsTextChanged,
        )
    }
    RelativeParams(relativeMeasureViewModel, keyBoardViewModel, menuViewModel)
}

@Composable
fun DBParams(
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
) {
    // Shows the reference dB value for the dB operation, followed by the relative rows.
    val db = menuViewModel.db.observeAsState()
    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_relative_db_value, "")
        // The displayed value carries a "dBm" suffix. The keyboard receives the bare toString text
        // and uses the plain NUMBER type.
        ComposeTextField(
            textValue = TextFieldValue("${db.value.toString()}dBm"),
            width = 140.dp,
            onTap = {
                keyBoardViewModel.showNumberKeyboard(
                    titleResId = R.string.text_string_relative_db_value,
                    type = KeyboardInputTypeEnum.NUMBER,
                    value = db.value.toString(),
                    callBack = DbParamsRefToggle(menuViewModel)
                )
            },
            onValueChange = DbParamsTextChanged
        )
    }
    RelativeParams(measureViewModel, keyBoardViewModel, menuViewModel)
}

/**
 * The relative rows are a switch for the relative state and an offset field. Every other
 * operation's rows end with them.
 */
@Composable
fun RelativeParams(
    measureViewModel: MeasureViewModel = viewModel(),
    keyBoardViewModel: KeyboardViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel()
) {
    // The measure type and data come from measureViewModel.dataSource, while the relative state
    // comes from menuViewModel.dataSource. The two ViewModels must therefore share the data
    // sources that the rest of the app updates.
    val measureType = measureViewModel.dataSource.mainMeasureType.observeAsState()
    val measureData = measureViewModel.dataSource.mainMeasureData.observeAsState()
    val mathRelState = menuViewModel.dataSource.mathRelState.observeAsState()
    val relOffset = menuViewModel.relOffset.observeAsState()
    keyBoardViewModel.getMeasureType(measureType.value ?: 0)

    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeText(textId = R.string.text_string_relative_state, "")
        // A null relative state shows the switch as off, and a click only asks the menu ViewModel
        // to toggle it.
        ComposeSwitch(state = mathRelState.value ?: false, onClick = {
            menuViewModel.toggleMathRelative()
        })
    }


    Row(
        modifier = normalRowStyle(Modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ComposeText(textId = R.string.text_string_relative, "")
        val context = LocalContext.current
        val arrList = ArrayList<Triple<Int, Int, String>>()
        // Fills the same kind of index, value and label triples as in DBmParams, rebuilt on each
        // recomposition of this row.
        MappingHelper.getList(
            context,
            R.array.sensor_temp_unit_arr
        ).withIndex().forEach { indexedValue ->
            arrList.add(
                Triple(
                    indexedValue.index,
                    indexedValue.value.value,
                    indexedValue.value.str
                )
            )
        }
        val keyText = remember { mutableStateOf("") }
        // The unit here is the third element of mainMeasureData, while LimitParams uses the
        // second. A null unit is shown as an empty string.
        val unit = measureData.value?.third ?: ""
        // relOffset must be set here. It is shown as a Float with the unit, so 0.5 with unit "mV"
        // becomes "0.5mV".
        val textField = "${relOffset.value!!.toFloat()}${unit}"
        keyText.value = textField
        ComposeTextField(
            textValue = TextFieldValue(textField),
            width = 140.dp,
            onValueChange = RelativeParamsField,
            onTap = {
                keyBoardViewModel.showNumberKeyboard(
                    titleResId = R.string.text_string_relative,
                    type = keyBoardViewModel.getMeasureType(
                        measureViewModel.dataSource.mainMeasureType.value ?: 0
                    ),
                    value = keyText.value,
                    callBack = RelativeParamsToggle(unit, measureViewModel)
                )
            }
        )
    }
}

/**
 * Height and full width are applied before the padding, so each row is 40 dp tall across the
 * parent and its content is inset 25 dp on each side.
 */
private fun normalRowStyle(modifier: Modifier): Modifier {
    return modifier
        .height(rowHeight)
        .fillMaxWidth()
        .padding(
            horizontal = horizontalPadding
        )
}

@Composable
@Preview
fun MathDialogPreview() {
    // The preview builds its ViewModels directly instead of through viewModel(), so they live
    // outside any ViewModelStore. The omitted panelKeyViewModel still falls back to its
    // viewModel() default.
    val menu = fakeMenuViewModel()
    val measureDataSource = MeasureDataSource()
    MathOperationDialog(
        menu,
        MeasureViewModel(
            ReflectUtil.getFakeApplication(LocalContext.current),
            measureDataSource
        ),
        KeyboardViewModel(PinyinDataSource()),
    )
}

@Composable
@Preview
fun MPreview() {
    // Renders LimitParams alone with hand-built measure, menu, keyboard and utility ViewModels, so
    // the limit and buzzer rows can be previewed without the whole dialog.
    val measureDataSource = MeasureDataSource()
    val context = LocalContext.current
    val fakeApplication = ReflectUtil.getFakeApplication(context)
    val measureViewModel = MeasureViewModel(fakeApplication, measureDataSource)
    val menuViewModel = fakeMenuViewModel()
    val keyBoardViewModel = KeyboardViewModel(PinyinDataSource())
    val utilityViewModel = UtilityViewModel(fakeApplication, UtilityDataSource())

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LimitParams(measureViewModel, menuViewModel, keyBoardViewModel, utilityViewModel)

    }
}
