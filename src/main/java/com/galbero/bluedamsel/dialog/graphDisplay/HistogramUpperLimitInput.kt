/*
 * Handles edits to the histogram upper limit field. The converted value is kept only when
 * histogram limits exist and the value is above their lower limit. In that case the field text and
 * the stored limits are updated together; otherwise neither is touched, so the field keeps its
 * previous text.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.copyFormUpperLimit
import com.galbero.bluedamsel.util.CurrentConverter
import kotlin.jvm.internal.Ref

/**
 * Graph display menu — histogram upper limit input.
 */
internal class HistogramUpperLimitInput(
    private val graphDisplayViewModel: GraphDisplayViewModel,
    private val histogramLimitValues: State<DisplayLimitStr?>,
    private val upperLimit: Ref.ObjectRef<TextFieldValue>,
) : Function1<String, kotlin.Unit> {

    override fun invoke(it: String) {
        val barLimitValue = graphDisplayViewModel.dataSource.histogramLimitValues.getValue()
        val strUnit = histogramLimitValues.value?.unit
        var newCurrent = CurrentConverter.convertCurrent(it, strUnit)

        val displayLimitValue = barLimitValue
        // With a lower limit of 4.0, entering 6.0 is stored, while 4.0 or 1.0 is rejected because
        // the comparison is strict.
        if (displayLimitValue != null && newCurrent!! > displayLimitValue.lowerLimit) {
            upperLimit.element = TextFieldValue(it, TextRange(it.length))
            graphDisplayViewModel.dataSource.histogramLimitValues.setValue(
                displayLimitValue.copyFormUpperLimit(newCurrent),
            )
        }
    }
}
