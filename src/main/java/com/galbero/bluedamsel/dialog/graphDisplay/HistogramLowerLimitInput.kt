/*
 * Handles edits to the histogram lower limit field. The typed text is converted to a current using
 * the unit of the displayed histogram limits and logged alongside the previous limits. It is
 * accepted only if limits exist and the value stays below their upper limit. Acceptance updates
 * the field text and the stored histogram limits together.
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

/**
 * Graph display menu — histogram lower limit input.
 */
internal class HistogramLowerLimitInput(
    private val graphDisplayViewModel: GraphDisplayViewModel,
    private val histogramLimitValues: State<DisplayLimitStr?>,
    private val lowerLimit: Ref.ObjectRef<TextFieldValue>,
) : Function1<String, kotlin.Unit> {

    override fun invoke(it: String) {
        val barLimitValue = graphDisplayViewModel.dataSource.histogramLimitValues.getValue()
        val strUnit = histogramLimitValues.value?.unit
        var newCurrent = CurrentConverter.convertCurrent(it, strUnit)
        Timber.d("HistogramLimitValue   it=" + it + "  newValue=" + newCurrent + "  oldLimitValues=" + barLimitValue)
        val displayLimitValue = barLimitValue
        // The comparison is strict. With an upper limit of 8.0, the value 3.0 is stored, while 8.0
        // is refused and the field keeps showing its earlier text.
        if (displayLimitValue != null && newCurrent!! < displayLimitValue.upperLimit) {
            lowerLimit.element = TextFieldValue(it, TextRange(it.length))
            graphDisplayViewModel.dataSource.histogramLimitValues.setValue(
                displayLimitValue.copyFormLowerLimit(newCurrent),
            )
        }
    }
}
