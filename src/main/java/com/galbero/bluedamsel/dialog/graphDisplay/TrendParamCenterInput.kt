/*
 * Handles edits to the trend center field. The typed text is converted using the unit of the
 * currently displayed limits, and the result is written back as the new center of the view model's
 * trend limit values.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.copyFormCenter
import com.galbero.bluedamsel.util.CurrentConverter

internal class TrendParamCenterInput(
    private val viewModel: GraphDisplayViewModel,
    private val trendLimitValuesDelegate: State<DisplayLimitStr?>,
) : (String) -> Unit {
    override fun invoke(it: String) {

        val limitValue = viewModel.dataSource.trendLimitValues.value
        val displayLimitStr = trendLimitValuesDelegate.value
        val newCenter = CurrentConverter.convertCurrent(it, displayLimitStr?.unit)
        // When no limit values exist yet, null is written back, so a center typed before then is
        // dropped.
        viewModel.dataSource.trendLimitValues.value =
            if (limitValue != null) limitValue.copyFormCenter(newCenter!!) else null

    }
}
