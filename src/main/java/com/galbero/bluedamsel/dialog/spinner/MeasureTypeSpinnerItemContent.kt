/*
 * Draws one grid cell of the measure-type picker. The item at the index is cast to Mapping, so any
 * other item type throws. Four types get one rounded 10.dp corner each, and every other type gets
 * square corners. The cell is marked selected when its value equals the current measureType state.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.util.Mapping

class MeasureTypeSpinnerItemContent(
    private val items: List<Any>,
    private val popupViewViewModel: PopupViewViewModel,
    private val measureType: State<Int?>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val model = items[index] as Mapping
        // Square by default, so types not matched below keep 0.dp on all corners.
        var shape = RoundedCornerShape(0.dp)
        if (model.value == MeasureTypeEnum.TYPE_DCV.value1) {
            // The four-value form runs topStart, topEnd, bottomEnd, bottomStart, so DCV rounds
            // topStart, OHM4 bottomStart, CAP topEnd and SENSOR bottomEnd.
            shape = RoundedCornerShape(10.dp, 0.dp, 0.dp, 0.dp)
        } else if (model.value == MeasureTypeEnum.TYPE_OHM4.value1) {
            shape = RoundedCornerShape(0.dp, 0.dp, 0.dp, 10.dp)
        } else if (model.value == MeasureTypeEnum.TYPE_CAP.value1) {
            shape = RoundedCornerShape(0.dp, 10.dp, 0.dp, 0.dp)
        } else if (model.value == MeasureTypeEnum.TYPE_SENSOR.value1) {
            shape = RoundedCornerShape(0.dp, 0.dp, 10.dp, 0.dp)
        }
        MeasureTypeSpinner(
            mapping = model,
            isSelected = measureType.value == model.value,
            clip = shape,
            popupViewViewModel = popupViewViewModel
        )
    }
}
