/*
 * Handles edits to the trend upper-limit field. The text is converted using the displayed unit and
 * stored only when it is greater than the current lower limit. Unlike the lower-limit handler,
 * this one does not change the field text.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.copyFormUpperLimit
import com.galbero.bluedamsel.util.CurrentConverter

internal class TrendParamUpperLimitInput(
    private val viewModel: GraphDisplayViewModel,
    private val trendLimitValuesDelegate: State<DisplayLimitStr?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        val limitValue = viewModel.dataSource.trendLimitValues.value
        val displayLimitStr = trendLimitValuesDelegate.value
        val newUpperLimit = CurrentConverter.convertCurrent(it, displayLimitStr?.unit)

        if (limitValue != null) {
            LogUtils.d("UpperLimit: newUpperLimit-> $newUpperLimit  lowerLimit-> ${limitValue.lowerLimit}")
            //如果newUpperLimit的值小于下限，则不更新数据
            if (newUpperLimit!! > limitValue.lowerLimit) {
                viewModel.dataSource.trendLimitValues.value =
                    limitValue.copyFormUpperLimit(newUpperLimit)
            }
        }
    }
}
