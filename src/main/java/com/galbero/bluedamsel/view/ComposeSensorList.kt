/*
 * Shows sensor reference items as an editable, scrollable table: a header pinned at the top, one
 * row per item and a trailing "+" button. The list is only read here. Adding, removing and tapping
 * go out through the removeItem, addItem and clickItem callbacks. The segmentation toggle and
 * algorithm choice go to MeasureViewModel. The two number fields write parsed values straight into
 * the item, while the segmentation flag and algorithm are LiveData on the item that each row
 * reads. Header cells and row cells use the same fixed widths, so the columns line up only while
 * both are changed together. A preview composes the table from ten sample items and view models
 * built by hand.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.SensorRefDataItem
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.ReflectUtil

/**
 * One row height used by the header, every data row and the add button, so all lines of the table
 * are the same height.
 */
private val listRowHeight = 32.dp

/**
 * Most parameters are handed to LazyColumn unchanged, and verticalArrangement defaults to Bottom
 * when reverseLayout is true. The two view models are resolved once here and passed to every row.
 * PanelKeyViewModel is not passed, so each row resolves it through its own viewModel() default.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun ComposeSensorList(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
    if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    dataList: List<SensorRefDataItem>,
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    removeItem: (SensorRefDataItem) -> Unit,
    addItem: (SensorRefDataItem) -> Unit,
    clickItem: (SensorRefDataItem) -> Unit
) {
    // The scrollbar modifier gets the same LazyListState as the list, so the vertical 8dp knob is
    // drawn from the scroll position the list itself updates.
    LazyColumn(
        modifier = modifier.scrollbar(
            state = state,
            horizontal = false,
            thickness = 8.dp,
            knobColor = Color.White,
            trackColor = Color.Gray
        ),
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
    ) {
        // stickyHeader is why the ExperimentalFoundationApi opt-in is needed. It keeps the column
        // titles on screen while the data rows scroll under them.
        stickyHeader {
            // The cell widths 45, 130, 130, 80, 120 and 75 dp (580 dp in all) must match the cells
            // of ComposeSensorItem in the same order, or the titles drift off their columns.
            Row(
                modifier = Modifier.height(listRowHeight),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Blank title above the one-based row number column.
                Text(
                    modifier = Modifier
                        .width(45.dp)
                        .height(listRowHeight)
                        .border(width = 1.dp, color = borderColor),
                    text = "",
                    fontSize = 18.sp,
                    color = colorResource(R.color.white),
                    textAlign = TextAlign.Center
                )
                // Titles for the measured value and relative value columns, matching the two text
                // fields of each row.
                Text(
                    modifier = Modifier
                        .width(130.dp)
                        .height(listRowHeight)
                        .border(width = 1.dp, color = borderColor),
                    text = stringResource(R.string.text_string_measurement_val),
                    fontSize = 18.sp,
                    color = colorResource(R.color.white),
                    textAlign = TextAlign.Center
                )
                Text(
                    modifier = Modifier
                        .width(130.dp)
                        .height(listRowHeight)
                        .border(width = 1.dp, color = borderColor),
                    text = stringResource(R.string.text_string_relative_val),
                    fontSize = 18.sp,
                    color = colorResource(R.color.white),
                    textAlign = TextAlign.Center
                )
                // Titles for the segmentation checkbox, algorithm drop-down and delete button
                // columns.
                Text(
                    modifier = Modifier
                        .width(80.dp)
                        .height(listRowHeight)
                        .border(width = 1.dp, color = borderColor),
                    text = stringResource(R.string.text_string_show_segment),
                    fontSize = 18.sp,
                    color = colorResource(R.color.white),
                    textAlign = TextAlign.Center
                )
                Text(
                    modifier = Modifier
                        .width(120.dp)
                        .height(listRowHeight)
                        .border(width = 1.dp, color = borderColor),
                    text = stringResource(R.string.text_string_seg_alg),
                    fontSize = 18.sp,
                    color = colorResource(R.color.white),
                    textAlign = TextAlign.Center
                )
                Text(
                    modifier = Modifier
                        .width(75.dp)
                        .height(listRowHeight)
                        .border(width = 1.dp, color = borderColor),
                    text = stringResource(R.string.text_string_del_seg),
                    fontSize = 18.sp,
                    color = colorResource(R.color.white),
                    textAlign = TextAlign.Center
                )
            }
        }
        // No key is given, so rows are identified by position. Anything remembered in a row stays
        // with its slot when an item before it is removed.
        items(dataList) { sensorItem ->
            ComposeSensorItem(
                item = sensorItem,
                measureViewModel = measureViewModel,
                popupViewViewModel = popupViewViewModel,
                removeItem = removeItem,
                addItem = addItem,
                clickItem = clickItem
            )
        }
        // The add button is an ordinary last item, so it scrolls with the rows and is only visible
        // once the list is scrolled to its end.
        item {
            Box {
                // Every press builds a fresh item and hands it to addItem unchanged. Its index is
                // the row count, so the edit appends a row; zero values, units "mV" and "%",
                // algorithm 0 and segmentation off.
                Button(
                    modifier = Modifier
                        .height(listRowHeight)
                        .fillMaxWidth(),
                    onClick = {
                        addItem(
                            SensorRefDataItem(
                                dataList.size,
                                0.0,
                                "mV",
                                0.0,
                                "%",
                                MutableLiveData(0),
                                MutableLiveData(false)
                            )
                        )
                    }) {
                    // Inside Button the content is a Row, which is what allows
                    // align(CenterVertically) on this label.
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = "+",
                        color = colorResource(id = R.color.text_normal),
                        textAlign = TextAlign.Center,
                        fontSize = 22.sp
                    )
                }
            }
        }
    }
}

/**
 * One table row for a single item. algorithm is observed through observeAsState, so a new value in
 * that LiveData recomposes the row. segSign is read through .value and not observed. The number
 * fields are rebuilt from the item's current fields on each recomposition.
 */
@Composable
fun ComposeSensorItem(
    item: SensorRefDataItem,
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    removeItem: (SensorRefDataItem) -> Unit,
    addItem: (SensorRefDataItem) -> Unit,
    clickItem: (SensorRefDataItem) -> Unit,
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    val context = LocalContext.current
    // Entries from MappingHelper.getList carry a value compared with the stored algorithm and a
    // str shown in the drop-down.
    val algorithmArr = MappingHelper.getList(context, R.array.text_string_algorithm_arr)
    val algorithm by item.algorithm.observeAsState()
    var algorithmString = ""
    // The label is the str of the last entry whose value equals the observed algorithm. For
    // example, algorithm 2 shows the text of the entry with value 2. If nothing matches, or the
    // LiveData holds no value yet, the label stays empty.
    algorithmArr.forEach {
        if (algorithm == it.value) {
            algorithmString = it.str
        }
    }

    val initValue = stringResource(R.string.text_string_customize_sensor)

    Row(
        modifier = Modifier.height(listRowHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // item.index is shown one-based. An item made by the add button has index dataList.size
        // and so shows as size + 1. Preview items start at index 1 and show 2.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .width(45.dp).height(listRowHeight)
                .border(width = 1.dp, color = borderColor),
            text = (item.index + 1).toString(),
            fontSize = 18.sp,
            color = colorResource(R.color.white),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        var measuredFocused by remember { mutableStateOf(false) }
        val measuredFocusRequester = remember { FocusRequester() }
        // The displayed text is number plus unit with no space, e.g. 1.0 and "mV" give "1.0mV". On
        // each edit the unit suffix is stripped, the rest trimmed and parsed. "12.5mV" stores
        // 12.5, while text that does not parse (empty, "1.0m" after deleting a unit letter) leaves
        // measuredValue as it was.
        BasicTextField(
            value = "${item.measuredValue}${item.measuredUnit}",
            onValueChange = {
                it.removeSuffix(item.measuredUnit).trim().toDoubleOrNull()?.let { v ->
                    item.measuredValue = v
                }
            },
            modifier = Modifier
                .width(130.dp)
                .height(listRowHeight)
                .border(width = 1.dp, color = borderColor)
                .focusRequester(measuredFocusRequester)
                .onFocusChanged { measuredFocused = it.isFocused },
            enabled = true,
            textStyle = TextStyle(
                color = colorResource(R.color.white),
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            ),
            singleLine = true,
            cursorBrush = SolidColor(colorResource(R.color.text_checked)),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // A tap anywhere in the field's decoration reports this row's item to
                            // clickItem, alongside the field taking focus for editing.
                            detectTapGestures(onTap = { clickItem(item) })
                        }
                        .height(listRowHeight)
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 10dp start padding shifts the text off the left border. The Column
                        // only wraps the inner field so the padding applies to it.
                        Column(
                            modifier = Modifier.padding(start = 10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            innerTextField()
                        }
                    }
                }
            }
        )
        var relativeFocused by remember { mutableStateOf(false) }
        val relativeFocusRequester = remember { FocusRequester() }
        // Here a space separates number and unit, e.g. 30.0 and "%" give "30.0 %". removeSuffix
        // drops "%" and trim drops the space before parsing, so the stored value becomes 30.0.
        // Unparsable text leaves relativeValue unchanged.
        BasicTextField(
            value = "${item.relativeValue} ${item.relativeUnit}",
            onValueChange = {
                it.removeSuffix(item.relativeUnit).trim().toDoubleOrNull()?.let { v ->
                    item.relativeValue = v
                }
            },
            modifier = Modifier
                .width(130.dp)
                .height(listRowHeight)
                .border(width = 1.dp, color = borderColor)
                .focusRequester(relativeFocusRequester)
                .onFocusChanged { relativeFocused = it.isFocused },
            enabled = true,
            textStyle = TextStyle(
                color = colorResource(R.color.white),
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            ),
            singleLine = true,
            cursorBrush = SolidColor(colorResource(R.color.text_checked)),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            detectTapGestures(onTap = { clickItem(item) })
                        }
                        .height(listRowHeight)
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier.padding(start = 10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            innerTextField()
                        }
                    }
                }
            }
        )
        // The checkbox reflects segSign, with null shown as unchecked. A tap does not set the flag
        // here. It asks MeasureViewModel.toggleSensorCustomItem for the inverse of the current
        // value, e.g. false or null gives seg = true.
        Box(
            modifier = Modifier
                .size(80.dp, listRowHeight)
                .border(width = 1.dp, color = borderColor)
        ) {
            ComposeCheckBox(
                modifier = Modifier.fillMaxSize(),
                selected = item.segSign.value ?: false
            ) {
                measureViewModel.toggleSensorCustomItem(
                    item = item,
                    seg = !(item.segSign.value ?: false)
                )
            }
        }
        Box(
            modifier = Modifier
                .size(120.dp, listRowHeight)
                .border(width = 1.dp, color = borderColor)
        ) {
            // The algorithm drop-down is composed only when segSign is exactly true. Otherwise the
            // cell stays an empty bordered box that keeps the column width.
            if (item.segSign.value == true) {
                // The label comes from algorithmString above. A chosen entry's value goes to
                // selectSensorCustomItemAlgorithm. The row shows the new label only once the
                // item's algorithm LiveData holds that value.
                ComposeDropDownMenu(
                    text = algorithmString,
                    dropdownList = algorithmArr,
                    onClick = {
                        measureViewModel.selectSensorCustomItemAlgorithm(
                            item = item,
                            algorithm = it.value
                        )
                    },
                    panelKeyViewModel = panelKeyViewModel,
                ) {
                }
            }
        }
        // Delete cell: a small rounded button centred in the 75dp column.
        Box(
            modifier = Modifier
                .size(75.dp, listRowHeight)
                .border(1.dp, borderColor),
            contentAlignment = Alignment.Center
        ) {
            // Three colour stops at 0, 0.1928 and 1 paint the button face from top to bottom.
            val customBrush = Brush.verticalGradient(
                0.0f to Color(0xFF50535B),
                0.1928f to Color(0xFF4D4E54),
                1f to Color(0xFF0D0D0D)
            )
            // indication = null turns off the press highlight, so a press shows no visual
            // feedback. The only effect is removeItem(item), and the caller decides what removal
            // means.
            Box(
                modifier = Modifier
                    .size(55.dp, 28.dp)
                    .background(customBrush, RoundedCornerShape(5.dp))
                    .border(1.dp, Color(0xFF3D3D41), RoundedCornerShape(5.dp))
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {
                            removeItem(item)
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "×", color = Color(0xFFFF171D), fontSize = 20.sp)
            }
        }
    }
}

/**
 * Builds MeasureViewModel and PopupViewViewModel directly from their data sources, with the
 * application from ReflectUtil.getFakeApplication, because the preview has no owner for
 * viewModel() to use.
 */
@Preview(widthDp = 510, heightDp = 184)
@Composable
fun ComposeSensorPreview() {
    val application =
        ReflectUtil.getFakeApplication(LocalContext.current)
    val measureViewModel: MeasureViewModel =
        MeasureViewModel(
            application,
            MeasureDataSource()
        )
    val popupViewViewModel = PopupViewViewModel(
        PopupViewDataSource()
    )
    val keyboardViewModel = KeyboardViewModel(PinyinDataSource())
    val list = mutableListOf<SensorRefDataItem>()
    // Ten items with indices 1 through 10 (shown as 2 to 11), all 1.0 mV measured. Relative values
    // run 0, 10, … 90 %. All have algorithm 0 and segmentation off, so no drop-down appears.
    for (i in 0..9) {
        list.add(
            SensorRefDataItem(
                i + 1,
                1.0,
                "mV",
                (i * 10).toDouble(),
                "%",
                MutableLiveData(0),
                MutableLiveData(false)
            )
        )
    }
    // At 184dp and 32dp per line, the box fits the header plus about four and three quarter rows,
    // so the preview shows the list mid-scroll.
    Box(modifier = Modifier.size(510.dp, 184.dp)) {
        // All three callbacks do nothing, so pressing add or delete in the preview leaves the
        // table as it is.
        ComposeSensorList(
            modifier = Modifier.fillMaxSize(),
            dataList = list,
            measureViewModel = measureViewModel,
            popupViewViewModel = popupViewViewModel,
            removeItem = {},
            addItem = {},
            clickItem = {}
        )
    }
}
