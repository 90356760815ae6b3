package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.ContextUtil
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeText

// Order-type column: a label and a drop-down menu that switches the order type.
@Composable
fun OrderType(
    utilityViewModel: UtilityViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {

    // observeAsState starts as null and updates whenever the LiveData emits, which recomposes this
    // column.
    val orderType by utilityViewModel.utilityDataSource.orderType.observeAsState()
    val context = LocalContext.current
    // The same list both turns the stored value into the shown label and supplies the menu
    // entries, so the two always match.
    val list = MappingHelper.getList(context, R.array.text_string_order_type_arr)
    Column(
        modifier =
        Modifier
            .fillMaxHeight()
            .width(377.816.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Row(
            Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(
                name = R.string.text_string_order_type,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_order_type)
            )
            // The menu is drawn only once the order type has a value and the lookup in the list
            // yields a label; until then the row shows just the label text.
            orderType?.let { getStringByValue(it, list) }?.let {
                // Picking an entry passes its value, not its label, to toggleOrderType.
                ComposeDropDownMenu(
                    key = it,
                    width = 150.dp,
                    values = list,
                    callback = { item ->
                        utilityViewModel.toggleOrderType(item.value)
                    },
                    dismissKey = { },
                    viewModel = panelKeyViewModel
                )
            }
        }
    }
}
