/*
 * Handles edits to the trend span field. The typed text is always echoed into the field. It is
 * then converted using the displayed unit and stored as the new span when it is not negative.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.copyFormSpan
import com.galbero.bluedamsel.util.CurrentConverter
import kotlin.jvm.internal.Ref

internal class TrendParamSpanInput(
    private val span: Ref.ObjectRef<TextFieldValue>,
    private val viewModel: GraphDisplayViewModel,
    private val trendLimitValuesDelegate: State<DisplayLimitStr?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // This runs before validation, unlike in the lower-limit handler, so even a rejected
        // negative span stays visible in the field.
        span.element = TextFieldValue(it, TextRange(it.length))
        val limitValue = viewModel.dataSource.trendLimitValues.value
        //将String 类型转换为Double
        val displayLimitStr = trendLimitValuesDelegate.value
        val newSpan = CurrentConverter.convertCurrent(it, displayLimitStr?.unit)
        // Zero is accepted. If there are no current limit values, the safe call stores null.
        if (newSpan!! >= 0.0) {
            viewModel.dataSource.trendLimitValues.value =
                limitValue?.copyFormSpan(newSpan)
        }
    }
}
