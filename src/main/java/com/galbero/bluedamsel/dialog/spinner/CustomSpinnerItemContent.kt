/*
 * Renders one lazy-grid cell as a DownSpinner: the Triple at the index is highlighted when its
 * second element equals the view model's main measure range, and each callback is wrapped once per
 * callback instance.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel

class CS_ITEMCONTENT(
    private val items: List<Any>,
    private val onSpinnerItemSelected: (Int) -> Unit,
    private val dirty: Int,
    private val onSpinnerItemValueCallback: (Int) -> Unit,
    private val measureViewModel: MeasureViewModel,
    private val itemList: List<Any>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index] as Triple<*, *, *>
        // Keying remember on the callback rebuilds the wrapper only when a new callback instance
        // arrives, so DownSpinner sees the same lambda across recompositions.
        val onItemSelected = remember(onSpinnerItemSelected) { CS_ITEMSELECTED(onSpinnerItemSelected) }
        val onItemValue = remember(onSpinnerItemValueCallback) { CS_ITEMVALUE(onSpinnerItemValueCallback) }
        val mainMeasureRange =
            measureViewModel.dataSource.mainMeasureRange.value
        // Example: with mainMeasureRange 2 and item.second 2, selected is true and the border is
        // yellow; otherwise it is gray.
        val selected = mainMeasureRange == (item.second as Number).toInt()
        val isFirst = index == 0
        val isLast = index == itemList.size - 1
        DownSpinner(
            type = item as Triple<Int, Int, String>,
            onSpinnerItemSelected = onItemSelected,
            onSpinnerItemValueCallback = onItemValue,
            borderWidth = 1.dp,
            if (selected) Color.Yellow else Color(0xFF757575),
            itemList.size,
            isFirst,
            isLast,
        )
    }
}
