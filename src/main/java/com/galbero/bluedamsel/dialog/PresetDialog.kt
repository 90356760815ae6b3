/*
 * Shows the user's saved presets in a bordered, horizontally scrolling grid of five rows, with
 * Save, Apply and Delete buttons underneath. The list, the selected index and whether Apply and
 * Delete are shown all come from SaveViewModel LiveData, so the dialog redraws whenever those
 * values change. A tap on a cell goes back to SaveViewModel, which updates the selected index.
 * Save and Apply ignore repeat taps within two seconds. Delete first asks for confirmation through
 * PopupViewViewModel.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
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
import com.galbero.bluedamsel.dialog.save.SaveViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.view.ComposeTextButton

private const val fileTypeEnumValue = 0

@Composable
fun PresetDialog(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    saveViewModel: SaveViewModel = viewModel()
) {
    // observeAsState yields null until the LiveData holds a value, so before the first emission
    // the list is treated as empty (count 0).
    val fileBeanListLiveData = saveViewModel.presetUserList.observeAsState()
    val presetUserList = fileBeanListLiveData.value

    val count = presetUserList?.size ?: 0
    val applyDeleteVisibility = saveViewModel.presetApplyDeleteVisible.observeAsState()
    val isSelectedPresetTab = saveViewModel.presetSelectedTab.observeAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Five fixed rows fill column by column: indices 0 to 4 go in the first column, 5 to 9 in
        // the next, and further columns scroll sideways.
        LazyHorizontalGrid(rows = GridCells.Fixed(5),
            modifier = Modifier
                .background(color = Color(0xFF232323))
                .weight(1f)
                .fillMaxWidth()
                .drawWithContent {
                    val borderWidth = 1f
                    val borderOffset = 0.5f
                    // With borderOffset at 0.5dp and a density of 2, this is 1px, and height and
                    // width below lose 1px each.
                    val firstItemMargin = borderOffset.dp.toPx()

                    val height = size.height - borderOffset.dp.toPx()
                    val width = size.width - borderOffset.dp.toPx()

                    // Worked example: a 500px tall area at density 2 gives height 499 and
                    // itemHeight 99.8, so the row separators fall at 99.8, 199.6, 299.4 and 399.2.
                    val itemHeight = height / 5

                    val borderColor = Color(0xFF5A5D5E)

                    // Top
                    drawLine(
                        color = borderColor,
                        start = Offset(0.dp.toPx(), 0f.dp.toPx()),
                        end = Offset(size.width, 0f.dp.toPx()),
                        strokeWidth = borderWidth.dp.toPx()
                    )
                    // Bottom
                    drawLine(
                        color = borderColor,
                        start = Offset(0.dp.toPx(), size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = borderWidth.dp.toPx()
                    )
                    // Left
                    drawLine(
                        color = borderColor,
                        start = Offset(0.dp.toPx(), 0.dp.toPx()),
                        end = Offset(0.dp.toPx(), size.height),
                        strokeWidth = borderWidth.dp.toPx()
                    )
                    // Right
                    drawLine(
                        color = borderColor,
                        start = Offset(size.width, 0.dp.toPx()),
                        end = Offset(size.width, size.height),
                        strokeWidth = borderWidth.dp.toPx()
                    )
                    // center
                    drawLine(
                        color = borderColor,
                        start = Offset(borderWidth * (width / 2), firstItemMargin),
                        end = Offset(borderWidth * (width / 2), height),
                        strokeWidth = borderWidth.dp.toPx()
                    )
                    // item
                    for (index in 1 until 5) {
                        drawLine(
                            color = borderColor,
                            start = Offset(firstItemMargin, itemHeight * index),
                            end = Offset(width, itemHeight * index),
                            strokeWidth = borderWidth.dp.toPx()
                        )
                    }

                    // The grid lines are drawn before the content, so each cell is painted on top
                    // of them and the selected cell's background covers the lines beneath it.
                    drawContent()
                }
        ) {

            // The highlighted cell's modifier has no clickable, so a tap on the already selected
            // cell does not call the view model.
            val boxSelector = Modifier.width(265.dp)
                .background(Color(0xFF464646))
                .border(1.dp, Color(0xFFF1E504))

            // The list is read again from the LiveData state here, and the lambda parameter
            // shadows the outer presetUserList. When the value is null, no items are added.
            if (count > 0) {
                fileBeanListLiveData.value?.let { presetUserList ->
                    items(count) {
                        val fileBean = presetUserList[it]
                        val name = when {
                            // Saved entries get a " (saved)" suffix after the name; the text is
                            // cut to one line inside a 200dp width.
                            fileBean.isSaved -> "${fileBean.name} (saved)"
                            else -> fileBean.name
                        }

                        val boxModifier = Modifier
                            .width(265.dp)
                            .clickable {
                                // Passes both the grid index and the bean at that index, so the
                                // view model can store the index that presetSelectedTab later
                                // reports.
                                saveViewModel.togglePresetSelectedTabAndFileItem(it, presetUserList[it])
                            }

                        // The selected index is compared with this cell's index. While the value
                        // is null, no cell matches and every cell stays clickable.
                        val boxGlobalModifier = when (isSelectedPresetTab.value) {
                            it -> boxSelector
                            else -> boxModifier
                        }

                        Box(modifier = boxGlobalModifier) {
                            Text(
                                text = name,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .width(200.dp),
                                color = colorResource(id = R.color.white),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Start,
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
            run {
                // Each run block keeps its own remembered timestamp, so Save and Apply are
                // throttled separately.
                var lastClickTime by remember { mutableStateOf(0L) }
                ComposeTextButton(R.string.text_string_save, width = 160.dp) {
                    // Ignore repeated clicks within 2 seconds
                    val currentTime = System.currentTimeMillis()
                    // The timestamp starts at 0, so the first tap always passes. For example, a
                    // tap at 10000 ms saves and is recorded, a tap at 11500 ms is ignored, and a
                    // tap at 12000 ms saves again. Ignored taps do not move the window forward.
                    if (currentTime - lastClickTime >= 2000) {
                        saveViewModel.savePreset()
                        lastClickTime = currentTime
                    }
                }
            }
            // Only an explicit true shows Apply and Delete; null and false hide them. When they
            // leave the composition, Apply's remembered timestamp is dropped and starts again at 0
            // when the buttons come back.
            if (applyDeleteVisibility.value == true) {
                run {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    ComposeTextButton(R.string.text_string_apply, width = 160.dp) {
                        // Ignore repeated clicks within 2 seconds
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime >= 2000) {
                            saveViewModel.applyPreset()
                            lastClickTime = currentTime
                        }
                    }
                }
                run {
                    // The strings are resolved during composition because stringResource is
                    // composable and cannot be called inside the click lambda.
                    val title = stringResource(id = R.string.text_string_delete)
                    val tips = stringResource(id = R.string.msg_alert_delete)
                    ComposeTextButton(R.string.text_string_delete, width = 160.dp) {
                        // Both handlers call toggleConfirmState, but only the OK handler deletes
                        // the preset.
                        popupViewViewModel.showConfirmPop(title, tips,
                            okHandler = {
                                saveViewModel.deletePreset()
                                popupViewViewModel.toggleConfirmState()
                            }, cancelHandler = {
                                popupViewViewModel.toggleConfirmState()
                            })
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun PresetDialogPreview() {
    // The preview builds the measure and popup view models directly with a fake application and
    // plain data sources, while saveViewModel still comes from the default viewModel().
    PresetDialog(
        measureViewModel = MeasureViewModel(
            ReflectUtil.getFakeApplication(context = LocalContext.current),
            MeasureDataSource()
        ),
        popupViewViewModel = PopupViewViewModel(PopupViewDataSource())
    )
}
