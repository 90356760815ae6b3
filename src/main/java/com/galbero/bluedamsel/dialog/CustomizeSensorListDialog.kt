/*
 * Shows the custom sensor list from MeasureViewModel as a horizontally scrolling five-row grid
 * with hand-drawn grid lines, with Save, Apply and Delete buttons underneath. Tapping an
 * unselected entry passes its index and item to toggleSensorSelectedTabAndFileItem. The view model
 * then updates sensorSelectedTab, and because that LiveData is observed, the grid recomposes and
 * highlights the new entry. Apply and Delete appear only while sensorApplyDeleteVisible is true.
 * Delete goes through a confirmation popup from PopupViewViewModel before calling deleteSensor.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.view.ComposeTextButton

@Composable
fun CustomizeSensorListDialog(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    // observeAsState is given no initial value, so the list is null until the LiveData emits, and
    // itemSize falls back to 0, leaving the grid empty.
    val customSensorList = measureViewModel.customSensorList.observeAsState()
    val itemSize = customSensorList.value?.size ?: 0
    val sensorApplyDeleteVisible = measureViewModel.sensorApplyDeleteVisible.observeAsState()
    val sensorSelectedTab = measureViewModel.sensorSelectedTab.observeAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // With five fixed rows, items fill each column top to bottom before moving to the next
        // column, so indices 0 to 4 form the first column and 5 to 9 the second.
        LazyHorizontalGrid(
            modifier = Modifier
                .background(Color(0xFF232323))
                .weight(1f)
                .fillMaxWidth()
                .drawWithContent {
                    // Outer frame, a centre divider and row separators for the 5 grid rows
                    val rectHeight = size.height - 0.5f.dp.toPx()
                    // The inner lines use width and height reduced by half a dp, while the outer
                    // frame uses the full size.
                    val rectWidth = size.width - 0.5f.dp.toPx()
                    // For example, a height of 250.5 dp gives rectHeight 250 dp and a step of 50
                    // dp, so the loop below draws separators at 50, 100, 150 and 200 dp.
                    val verticalStep = rectHeight / 5
                    drawLine(
                        Color(0xFF5A5D5E),
                        Offset(0f.dp.toPx(), 0f.dp.toPx()),
                        Offset(size.width, 0f.dp.toPx()),
                        1f.dp.toPx()
                    )
                    drawLine(
                        Color(0xFF5A5D5E),
                        Offset(0f.dp.toPx(), size.height),
                        Offset(size.width, size.height),
                        1f.dp.toPx()
                    )
                    drawLine(
                        Color(0xFF5A5D5E),
                        Offset(0f.dp.toPx(), 0f.dp.toPx()),
                        Offset(0f.dp.toPx(), size.height),
                        1f.dp.toPx()
                    )
                    drawLine(
                        Color(0xFF5A5D5E),
                        Offset(size.width, 0f.dp.toPx()),
                        Offset(size.width, size.height),
                        1f.dp.toPx()
                    )
                    // The vertical divider is always drawn at half the inner width, whatever the
                    // number of items or columns.
                    drawLine(
                        Color(0xFF5A5D5E),
                        Offset(rectWidth / 2, 0.5f.dp.toPx()),
                        Offset(rectWidth / 2, rectHeight),
                        1f.dp.toPx()
                    )
                    for (i in 1 until 5) {
                        val y = verticalStep * i
                        drawLine(
                            Color(0xFF5A5D5E),
                            Offset(0.5f.dp.toPx(), y),
                            Offset(rectWidth, y),
                            1f.dp.toPx()
                        )
                    }
                    // Drawing the content after the lines puts the items on top of them; leaving
                    // this call out would hide the grid items entirely.
                    drawContent()
                },
            rows = GridCells.Fixed(5)
        ) {
            // This is the highlight style for the selected entry. It has no clickable modifier, so
            // tapping the entry that is already selected calls nothing.
            val fileModifier = Modifier
                .width(265.dp)
                .background(Color(0xFF464646))
                .border(1.dp, Color(0xFFF1E504))
            if (itemSize > 0) {
                customSensorList.value?.let {
                    // The list captured by let is indexed directly, so itemSize must match its
                    // current size, which holds because both come from the same observed value.
                    items(itemSize) { index ->
                        var text = it[index].name
                        if (it[index].isSaved)
                            text += " (saved)"
                        val fileModifierDefault = Modifier
                            .width(265.dp)
                            .clickable {
                                // Selection goes through the view model rather than local state,
                                // so the highlight changes only after sensorSelectedTab emits the
                                // new index.
                                measureViewModel.toggleSensorSelectedTabAndFileItem(
                                    index,
                                    it[index]
                                )
                            }
                        // A null sensorSelectedTab matches no index, so then no entry is
                        // highlighted.
                        Box(
                            modifier = if (sensorSelectedTab.value == index) fileModifier else fileModifierDefault,
                        ) {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .width(200.dp),
                                text = text,
                                color = colorResource(id = R.color.white),
                                textAlign = TextAlign.Start,
                                fontSize = 14.sp,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Clicks within 2 s of the last accepted one are ignored
            val lastClickTime = remember { mutableStateOf(0L) }
            // The throttle starts at 0, so the first click always passes. For example, after a
            // click accepted at t=10000 ms, a click at 11500 ms is ignored and one at 12000 ms is
            // accepted.
            ComposeTextButton(buttonTextId = R.string.text_string_save,
                width = 160f.dp,
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime.value >= 2000) {
                        measureViewModel.saveSensor()
                        // The timestamp moves only when a click is accepted, so ignored clicks
                        // don't extend the 2 s window.
                        lastClickTime.value = currentTime
                    }
                })
            // A null visibility value is treated like false and hides both buttons.
            if (sensorApplyDeleteVisible.value == true) {
                // This remember sits inside the conditional, so its timestamp is discarded
                // whenever the buttons leave composition and starts again from 0 when they
                // reappear.
                val lastClickApplyTime = remember { mutableStateOf(0L) }
                ComposeTextButton(buttonTextId = R.string.text_string_apply,
                    width = 160f.dp,
                    onClick = {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickApplyTime.value >= 2000) {
                            measureViewModel.applySensor()
                            lastClickApplyTime.value = currentTime
                        }
                    })
                // stringResource is composable, so both texts are resolved here during composition
                // rather than inside the click lambda.
                val title = stringResource(id = R.string.text_string_delete)
                val msg = stringResource(id = R.string.msg_alert_delete)
                // Delete has no click throttle. deleteSensor runs only from okHandler, and both
                // handlers call toggleConfirmState to close the popup.
                ComposeTextButton(
                    buttonTextId = R.string.text_string_delete,
                    width = 160f.dp,
                    onClick = {
                        popupViewViewModel.showConfirmPop(title, msg, okHandler = {
                            measureViewModel.deleteSensor()
                            popupViewViewModel.toggleConfirmState()
                        }, cancelHandler = {
                            popupViewViewModel.toggleConfirmState()
                        })
                    })
            }
        }
    }
}

@Composable
@Preview
fun CustomizeSensorListDialogPreview() {
    // The preview builds both view models directly instead of through viewModel(), using a fake
    // application made from the preview context.
    CustomizeSensorListDialog(
        MeasureViewModel(
            ReflectUtil.getFakeApplication(LocalContext.current), MeasureDataSource()
        ), PopupViewViewModel(
            PopupViewDataSource()
        )
    )
}

private val fileTypeEnumValue = 2
private val selectedIndex = mutableStateOf(0)
