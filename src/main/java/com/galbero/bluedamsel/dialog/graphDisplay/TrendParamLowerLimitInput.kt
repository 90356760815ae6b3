/*
 * Handles edits to the trend lower-limit field. The text is converted using the displayed unit and
 * logged. It is accepted only when it stays below the current upper limit; when it is accepted,
 * both the field text and the stored limits are updated.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.copyFormLowerLimit
import com.galbero.bluedamsel.util.CurrentConverter
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal class TrendParamLowerLimitInput(
    private val viewModel: GraphDisplayViewModel,
    private val trendLimitValuesDelegate: State<DisplayLimitStr?>,
    private val lowerLimit: Ref.ObjectRef<TextFieldValue>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        val limitValue = viewModel.dataSource.trendLimitValues.value
        val displayLimitStr = trendLimitValuesDelegate.value
        //将String 类型转换为Double
        val newLowerLimit = CurrentConverter.convertCurrent(it, displayLimitStr?.unit)
        Timber.d("TrendLimitValue   it=${it}  newLowerLimit=${newLowerLimit}  limitValue=${limitValue}")
        if (limitValue != null) {
            //如果newLowerLimit的值大于上限，则不更新数据
            if (newLowerLimit!! < limitValue.upperLimit) {
                // The field text is replaced only after acceptance, so rejected input leaves the
                // previous text in place. The cursor is placed at the end of the new text.
                lowerLimit.element = TextFieldValue(it, TextRange(it.length))
                viewModel.dataSource.trendLimitValues.value =
                    limitValue.copyFormLowerLimit(newLowerLimit)
            }
        }
    }
}
