package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel

/**
 * Each row has a 0.5dp top padding applied before this height, so a row takes 40.5dp. The five
 * rows stack to 202.5dp.
 */
private val rowHeight = 40.dp
private val horizontalPadding = 15.dp

@Composable
internal fun UtilityDialog(
    utilityViewModel: UtilityViewModel  = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
) {
    val startTime = System.currentTimeMillis()
    LaunchedEffect(startTime) {
        System.currentTimeMillis()
    }

    val selectedItem by utilityViewModel.selectedItem.observeAsState()
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left-hand list of utility entries; the selected item value picks the right-hand page
        Column(
            modifier = Modifier
                .width(112.84.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each click first stores the index and then calls clickLeftAboutCount. Every row
            // calls it, not only the About row.
            UtilityLeftText(
                R.string.text_string_net,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                selected = selectedItem == 0,
                onClick = {
                    utilityViewModel.selectedItem.value = 0
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            UtilityLeftText(
                R.string.text_string_lxi,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                selected = selectedItem == 1,
                onClick = {
                    utilityViewModel.selectedItem.value = 1
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            UtilityLeftText(
                R.string.text_string_base_settings,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                selected = selectedItem == 2,
                onClick = {
                    utilityViewModel.selectedItem.value = 2
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            // No entry here sets index 3, so the indices jump from 2 to 4. Any new row must use
            // the value UtilityRightContent expects, not its position in the list.
            UtilityLeftText(
                R.string.text_string_about,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                selected = selectedItem == 4,
                onClick = {
                    utilityViewModel.selectedItem.value = 4
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            UtilityLeftText(
                R.string.text_string_self_test,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                selected = selectedItem == 5,
                onClick = {
                    utilityViewModel.selectedItem.value = 5
                    utilityViewModel.clickLeftAboutCount()
                }
            )
        }

        // selectedItem stays null until the LiveData holds a value, and the right-hand page is not
        // drawn until then. The same value drives both the highlighted row and the page shown.
        selectedItem?.let {
            UtilityRightContent(it, utilityViewModel, popupViewViewModel)
        }
    }

}
