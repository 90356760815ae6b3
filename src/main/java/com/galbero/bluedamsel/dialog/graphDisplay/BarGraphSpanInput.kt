/*
 * Handles edits to the bar graph span field. The typed text is always shown and converted to a
 * current using the unit of the displayed limits. It is written into a copy of the stored limits
 * only when it is not negative.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.copyFormSpan
import com.galbero.bluedamsel.util.CurrentConverter
import kotlin.jvm.internal.Ref

/**
 * Graph display menu — bar graph span input.
 */
internal class BarGraphSpanInput(
    private val span: Ref.ObjectRef<TextFieldValue>,
    private val graphDisplayViewModel: GraphDisplayViewModel,
    private val barGraphLimitValues: State<DisplayLimitStr?>,
) : Function1<String, kotlin.Unit> {

    override fun invoke(it: String) {
        span.element = TextFieldValue(it, TextRange(it.length))
        val barLimitValue = graphDisplayViewModel.dataSource.barGraphLimitValues.getValue()
        val strUnit = barGraphLimitValues.value?.unit
        val newCurrent = CurrentConverter.convertCurrent(it, strUnit)

        // The value 0.0 passes and -1.0 is ignored, yet the field still shows the typed text
        // because it was set before this check.
        if (newCurrent!! >= 0.0) {
            graphDisplayViewModel.dataSource.barGraphLimitValues.setValue(
                if (barLimitValue != null) barLimitValue.copyFormSpan(newCurrent) else null,
            )
        }
    }
}
