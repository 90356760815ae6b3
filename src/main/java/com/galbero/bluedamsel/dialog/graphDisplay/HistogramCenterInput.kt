/*
 * Handles edits to the histogram center field. It always keeps the typed text with the caret at
 * its end and converts the text to a current using the unit of the displayed histogram limits. It
 * then stores a copy of the histogram limits with that center, and no range is checked.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.copyFormCenter
import com.galbero.bluedamsel.util.CurrentConverter
import kotlin.jvm.internal.Ref

/**
 * Graph display menu — histogram center input.
 */
internal class HistogramCenterInput(
    private val center: Ref.ObjectRef<TextFieldValue>,
    private val graphDisplayViewModel: GraphDisplayViewModel,
    private val histogramLimitValues: State<DisplayLimitStr?>,
) : Function1<String, kotlin.Unit> {

    override fun invoke(it: String) {
        center.element = TextFieldValue(it, TextRange(it.length))
        val barLimitValue = graphDisplayViewModel.dataSource.histogramLimitValues.getValue()
        val strUnit = histogramLimitValues.value?.unit
        var newCurrent = CurrentConverter.convertCurrent(it, strUnit)
        // When no histogram limits are stored yet, null is written back, so the center has nothing
        // to attach to.
        graphDisplayViewModel.dataSource.histogramLimitValues.setValue(
            if (barLimitValue != null) barLimitValue.copyFormCenter(newCurrent!!) else null,
        )
    }
}
