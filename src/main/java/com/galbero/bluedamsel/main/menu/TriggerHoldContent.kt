/*
 * Composes a trigger hold panel: a fixed three-column grid lists up to nine held readings from
 * TriggerViewModel.holdDataArray, next to switches for hold and buzzer and buttons that remove the
 * last or all held entries. Grid text is rebuilt on recomposition from the array, while switch
 * positions follow LiveData from MenuViewModel and UtilityViewModel through observeAsState. The
 * hold switch also writes the panel key data source and starts or stops the hold LED flashing.
 * View models come from viewModel() by default, and the preview builds them directly with fresh
 * data sources and one sample entry.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.trigger.TriggerViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton

/** Number of columns in the trigger hold data grid */
private const val triggerAutoHoldDataColumns = 3

/**
 * Lays out the grid on the left and two control rows on the right; each control only forwards its
 * click to a view model, so all held data and switch states live outside this function.
 */
@Composable
fun TriggerHoldContent(
    triggerViewModel: TriggerViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    Row(
        modifier = Modifier.padding(12.5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 600 dp fits three 200 dp GridItem columns exactly, and 100 dp fits three 33 dp rows (99
        // dp), so all nine cells are visible at once.
        Box(
            modifier = Modifier
                .size(600.dp,100.dp)
                .align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart
        ) {
            // Each element is read as a Triple whose second part is the value and third part the
            // unit; the first part is not shown here.
            val holdDataArray = triggerViewModel.holdDataArray
            // Keyed on the array reference, so clearAllData runs when this content enters
            // composition and again only if a different array object is returned; held entries
            // from before the panel opened are dropped.
            LaunchedEffect(holdDataArray) { triggerViewModel.clearAllData() }
            LazyVerticalGrid(
                columns = GridCells.Fixed(triggerAutoHoldDataColumns),
            ) {
                // Always nine cells regardless of how many entries exist; with one entry (0,
                // 6.423, "mV") cell 1 reads "1 : 6.423 mV" and cells 2 to 9 show only "2 : "
                // through "9 : ", and entries past the ninth are never shown.
                items(9) {
                    val text = if (it >= holdDataArray.size) "${it+1} : "
                    else "${it+1} : ${holdDataArray[it].second} ${holdDataArray[it].third}"
                    GridItem(text)
                }
            }
        }
        Column(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(horizontal = 5.dp)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Falls back to false until the hold LiveData has a value, so the switch starts off.
            val holdState by menuViewModel.holdState.observeAsState(false)
            Row (
                Modifier
                    .height(40.dp)
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.width(80.dp)) {
                    ComposeText(
                        textId = R.string.navigationmenu_hold,
                        "",
                    )
                }
                // On click the hold state is toggled first, then holdState is written into
                // rememberRunHoldState, and the same holdState picks whether LED flashing starts
                // or stops.
                ComposeSwitch (
                    state = holdState,
                    onClick = {
                        menuViewModel.toggleHold()
                        panelKeyViewModel.panelKeyDataSource.rememberRunHoldState.value = holdState
                        if (holdState) {
                            panelKeyViewModel.startFlashHoldLed()
                        } else {
                            panelKeyViewModel.stopFlashHoldLed()
                        }
                    },
                )
                ComposeTextButton(
                    buttonTextId = R.string.text_string_remove_last,
                    width = 120.dp,
                    fontSize = 14.sp,
                ) {
                    // Removes only the most recent held entry; the grid shifts nothing else
                    // because cells are indexed from the start of the array.
                    triggerViewModel.clearLastData()
                }
            }
            // Buzzer switch reads the same way as the hold switch, defaulting to false before the
            // first emission.
            val buzzerState by utilityViewModel.buzzerState.observeAsState(false)
            Row (
                Modifier
                    .height(40.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.width(80.dp)) {
                    ComposeText(
                        textId = R.string.text_string_buzzer,
                        "",
                    )
                }
                // Only toggles the buzzer in UtilityViewModel; unlike the hold switch it touches
                // no panel key state.
                ComposeSwitch (
                    state = buzzerState,
                    onClick = {
                        utilityViewModel.toggleBuzzerState()
                    },
                )
                ComposeTextButton(
                    buttonTextId = R.string.text_string_remove_all,
                    width = 120.dp,
                    fontSize = 14.sp,
                ) {
                    // Same call the LaunchedEffect above makes on entry, here triggered by the
                    // user.
                    triggerViewModel.clearAllData()
                }
            }
        }
    }
}

/**
 * Draws one grid cell as a 200 by 33 dp box with a grey border; the text is capped at 160 dp and
 * one line, so long value strings are cut off rather than wrapped.
 */
@Composable
fun GridItem(text: String) {
    Box(
        modifier = Modifier
            .size(200.dp,33.dp)
            .border(1.dp, Color(0xFF5A5D5E), RectangleShape)
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .width(160.dp),
            text = text,
            color = colorResource(R.color.white),
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            maxLines = 1,
        )
    }
}

@Preview
@Composable
fun TriggerHoldContentPreview() {
    // Builds the application instance the preview view models need from the preview context.
    val context = LocalContext.current
    val mainApplication = ReflectUtil.getFakeApplication(context)
    val triggerViewModel = TriggerViewModel(
        mainApplication,
        UtilityDataSource(),
    )
    // Adds one sample reading so the preview grid shows a filled cell next to eight empty ones.
    triggerViewModel.holdDataArray.add(Triple(0,6.423,"mV"))
    val menuViewModel = fakeMenuViewModel()
    // Constructed with new, empty data sources, so preview switches show their default states.
    val panelKeyViewModel = PanelKeyViewModel (
        mainApplication,
        MenuDataSource(),
        GraphDisplayDataSource(),
        MeasureDataSource(),
        PanelKeyDataSource(),
        PopupViewDataSource(),
        UtilityDataSource(),
    )
    Box(
        modifier = Modifier
            .padding(5.dp)
            .border(1.dp, Color.Gray, RoundedCornerShape(5.dp))
    ) {
        TriggerHoldContent(
            triggerViewModel = triggerViewModel,
            utilityViewModel = UtilityViewModel(
                mainApplication,
                UtilityDataSource()
            ),
            menuViewModel = menuViewModel,
            panelKeyViewModel = panelKeyViewModel
        )
    }
}
