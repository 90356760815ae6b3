package com.galbero.bluedamsel.dialog.utility

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.util.Mapping

private val rowHeight = 40.dp
private val horizontalPadding = 15.dp

/**
 * Returns the str of the first matching mapping, or an empty string when none matches.
 */
private fun getStringByValue(value: Int, arr: List<Mapping>): String {
    arr.forEach { m ->
        if (m.value == value) {
            return m.str
        }
    }
    return ""
}

@Composable
fun UtilityDialog(
    popupViewViewModel: PopupViewViewModel,
    panelKeyViewModel: PanelKeyViewModel
) {
    // A fixed key gives the same instance for every call under the same ViewModelStoreOwner.
    val utilityViewModel: UtilityViewModel = viewModel(key = "Utility ViewModel",
        factory = SavedStateViewModelFactory())
    val context = LocalContext.current
    val interfaceSettingLazyListState = rememberLazyListState()
    Row(modifier = UtilityDialogStyle) {
        Column {
            // The initial value 0 selects the first entry until the flow emits. The right column
            // collects the same flow separately.
            val leftMenuSeletedIem =
                utilityViewModel.dialogMenuState.monitor(lifecycle = LocalLifecycleOwner.current.lifecycle).collectAsState(0)
            // Exactly six entries are drawn, so UtilityLeftList needs at least six items. Indices
            // 0..5 match the branches of UtilityRightContent.
            for (index in 0..5) {
                UtilityLeftText(
                    TextId = UtilityLeftList[index],
                    modifier = UtilityLeftTextStyle
                        .run {
                            // Only the entry at UtilityLeftList.lastIndex is drawn 1dp wider than
                            // the rest.
                            width(if (index == UtilityLeftList.lastIndex) 201.dp else 200.dp)
                        },
                    isSelect = leftMenuSeletedIem.value == index
                ) {
                    utilityViewModel.setMenuIndex(index)
                }
            }
        }
        Column {
            val selectItem =
                utilityViewModel.dialogMenuState.monitor(LocalLifecycleOwner.current.lifecycle)
                    .collectAsState(0)
            // The selected index also indexes UtilityTitleList, so every menu index needs a title
            // entry or this throws.
            CommonDialogTitle(
                UtilityTitleList[selectItem.value]
            )
            UtilityRightContent(
                leftMenuSelectItem = selectItem.value,
                utilityViewModel = utilityViewModel,
                popupViewViewModel
            )
        }
    }
}

internal val UtilityDialogStyle: Modifier =
    Modifier
        .background(color = COLOR_BACKGROUND)
        .fillMaxSize()

/**
 * The padding comes before any background added by callers, so the 1dp end and bottom strips show
 * the dialog background as separators between menu entries.
 */
internal val UtilityLeftTextStyle = Modifier
    .height(rowHeight)
    .padding(start = 0.dp, top = 0.dp, end = 1.dp, bottom = 1.dp)

internal val UtilityTitleTextStyle = Modifier
    .fillMaxWidth()
    .height(rowHeight)
    .background(color = COLOR_TITLE)

/**
 * The outer padding is added outside the fixed height. That makes the row 6 + 30 = 36dp tall, with
 * content inset 10 + 15 = 25dp at the start and 15dp at the end.
 */
private fun Modifier.rowStyle(): Modifier = this
    .padding(start = 10.dp, top = 6.dp)
    .height(30.dp)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

private fun Modifier.interfaceSettingRowStyle(): Modifier = this
    .padding(start = 10.dp, top = 2.dp)
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

/**
 * The total height is 12 + 40 = 52dp.
 */
internal fun Modifier.normalRowStyle(): Modifier = this
    .padding(start = 10.dp, top = 12.dp)
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

private fun Modifier.optionRowStyle(): Modifier = this
    .padding(start = 10.dp, top = 3.dp)
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

@Composable
fun UtilityLeftText(
    @StringRes TextId: Int,
    modifier: Modifier,
    FontSize: TextUnit = 18.sp,
    isSelect: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .background(if (isSelect) Color(0xFF464646) else Color.Black)
            .clickable(
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            textAlign = TextAlign.Center,
            fontSize = FontSize,
            text = stringResource(id = TextId),
            color = colorResource(id = R.color.white),
            maxLines = 1
        )
    }

}

@Composable
fun UtilityRightContent(
    leftMenuSelectItem: Int,
    utilityViewModel: UtilityViewModel,
    popupViewViewModel: PopupViewViewModel
) {
    // Only the interface page gets the caller's view models; the others use their defaults.
    when (leftMenuSelectItem) {
        0 -> InterfaceSetting(utilityViewModel, popupViewViewModel = popupViewViewModel)
        1 -> LxiSetting()
        2 -> BaseSetting()
        3 -> OrderType()
        4 -> About()
        5 -> SelfCheck()
        else -> InterfaceSetting()
    }
}
