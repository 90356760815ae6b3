package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import com.galbero.bluedamsel.data.DisplayLimitStr
import com.galbero.bluedamsel.data.DisplayLimitValue
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.stubs.InstrumentStandIn
import java.nio.file.Files
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The limit fields of the Display dialog, through the inputs the parameter pages hand the number keyboard. */
@RunWith(RobolectricTestRunner::class)
class LimitInputsTest {
    // UtilityDataSource reads its settings from the service when it is made.
    private val standIn = InstrumentStandIn(Files.createTempDirectory("standin")).apply { start() }

    @After
    fun stopService() = standIn.stop()

    private val dataSource = GraphDisplayDataSource()
    private val measureDataSource = MeasureDataSource().apply { mainMeasureData.value = Triple(2, "1.0", "V") }
    private val model = GraphDisplayViewModel(
        RuntimeEnvironment.getApplication(), dataSource, measureDataSource, UtilityDataSource())
    private val field = Ref.ObjectRef<TextFieldValue>().apply { element = TextFieldValue("") }

    /** The strings the page shows, as observeAsState gives them to the inputs. */
    private fun shown(limits: androidx.lifecycle.LiveData<DisplayLimitStr>): State<DisplayLimitStr?> {
        limits.observeForever {}
        return object : State<DisplayLimitStr?> {
            override val value get() = limits.value
        }
    }

    private fun assertLimits(upper: Double, lower: Double, center: Double, span: Double, actual: DisplayLimitValue?) =
        assertEquals(DisplayLimitValue(upper, lower, span, center), actual)

    @Test
    fun upperAndLowerLimitsMoveCenterAndSpanInTheShownUnitAndMayNotCross() {
        dataSource.barGraphLimitValues.value = DisplayLimitValue(10.0, 2.0)
        val shown = shown(model.barGraphLimitValues)
        val upper = BarGraphUpperLimitInput(model, shown, field)
        val lower = BarGraphLowerLimitInput(model, shown, field)

        lower("-2000mV")
        assertLimits(10.0, -2.0, 4.0, 12.0, dataSource.barGraphLimitValues.value)
        assertEquals("-2000mV", field.element.text)
        upper("6")
        assertLimits(6.0, -2.0, 2.0, 8.0, dataSource.barGraphLimitValues.value)

        // A lower limit not below the upper one, or an upper not above the lower, is dropped.
        lower("6")
        upper("-2")
        assertLimits(6.0, -2.0, 2.0, 8.0, dataSource.barGraphLimitValues.value)
        assertEquals("6", field.element.text)
    }

    @Test
    fun centerKeepsTheSpanAndSpanKeepsTheCenterButMayNotBeNegative() {
        dataSource.histogramLimitValues.value = DisplayLimitValue(10.0, 2.0)
        val shown = shown(model.histogramLimitValues)

        HistogramCenterInput(field, model, shown)("0")
        assertLimits(4.0, -4.0, 0.0, 8.0, dataSource.histogramLimitValues.value)
        HistogramSpanInput(field, model, shown)("3000mV")
        assertLimits(1.5, -1.5, 0.0, 3.0, dataSource.histogramLimitValues.value)

        HistogramSpanInput(field, model, shown)("-1")
        assertLimits(1.5, -1.5, 0.0, 3.0, dataSource.histogramLimitValues.value)
    }
}
