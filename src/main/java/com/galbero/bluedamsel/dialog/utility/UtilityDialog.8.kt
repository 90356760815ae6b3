package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.view.ComposeText

/**
 * In this file, rowHeight is used only by the first row. The other rows take their height from
 * optionRowStyle().
 */
private val rowHeight = 40.dp
private val horizontalPadding = 15.dp

// Device information page; the last row toggles the open-source statement.
@Composable
fun About(
    utilityViewModel: UtilityViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
    ) {
    // observeAsState() without an initial value yields null until the LiveData emits, and each
    // later emission recomposes the rows that read it.
    val model = utilityViewModel.utilityDataSource.model.observeAsState()
    val serial = utilityViewModel.utilityDataSource.serialize.observeAsState()
    val mhwVer = utilityViewModel.utilityDataSource.mhwVer.observeAsState()
    // This is the only row that reads from the view model itself rather than from
    // utilityDataSource.
    val softMedia = utilityViewModel.softMedia.observeAsState()
    val systemVersion = utilityViewModel.utilityDataSource.systemVersion.observeAsState()
    val buildDate = utilityViewModel.utilityDataSource.buildDate.observeAsState()
    val calTime = utilityViewModel.utilityDataSource.calTime.observeAsState()
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816f.dp)
            .background(Color(0xFF232323))
    ) {
        // Padding applied before height sits outside the 40 dp, so this row takes 40 + 15 = 55 dp
        // vertically, with a 10 dp start inset outside and the 15 dp horizontal inset inside. It
        // builds this modifier inline instead of using optionRowStyle().
        Row(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = 15.dp
                )
                .height(rowHeight)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is passed an empty value because the value is drawn separately as the
            // right-aligned Text below.
            ComposeText(txt= R.string.text_string_model, value= "")
            // Until a value arrives only the label is drawn. The label and value are pushed to
            // opposite edges by SpaceBetween.
            model.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }

        }

        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(txt= R.string.text_string_serial_number, value= "")
            serial.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(txt= R.string.text_string_hardware_version, value= "")
            mhwVer.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(txt= R.string.text_string_software_version, value= "")
            softMedia.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(txt= R.string.text_string_system_version, value= "")
            systemVersion.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(txt= R.string.text_string_build_date, value= "")
            buildDate.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(txt= R.string.text_string_cal_time, value= "")
            calTime.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }

        }
        // This is the only clickable row. Each tap flips the open-source state in the popup view
        // model, so two quick taps leave it unchanged. Because clickable comes after
        // optionRowStyle(), its hit area is whatever bounds that style leaves.
        Row (
            modifier = Modifier
                .optionRowStyle()
                .clickable(
                    onClick = {
                        popupViewViewModel.toggleOpenSourceStateState()
                    }
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            ComposeText(txt= R.string.text_string_source_statement, value= "")
            // The box is fixed at 15 × 15 dp. wrapContentSize centers it in the space the row
            // gives it and lets the icon be measured at its own size inside.
            Box(modifier = Modifier
                .height(15.dp)
                .width(15.dp)
                .wrapContentSize(Alignment.Center),
            ){
                Image(painter = painterResource(R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )

            }
        }
    }
}
