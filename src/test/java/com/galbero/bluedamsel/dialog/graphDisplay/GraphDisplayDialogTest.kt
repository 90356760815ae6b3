package com.galbero.bluedamsel.dialog.graphDisplay

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.BinEnum
import com.galbero.bluedamsel.cil.MenuDisplayTypeEnum
import com.galbero.bluedamsel.cil.ScaleTypeEnum
import com.galbero.bluedamsel.data.DisplayLimitValue
import com.galbero.bluedamsel.main.menu.graphDisplay.histogramDataList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Display popup (bottom bar "Display") from the start, and the chart it puts in the main area. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class GraphDisplayDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var panel: StartedPanel
    /**
     * These getters read through panel on every use, so they work only after openDisplay has set
     * it.
     */
    private val settings get() = panel.activity.graphDisplayDataSource
    private val model get() = panel.activity.graphDisplayViewModel
    private val displayType get() = panel.activity.menuViewModel.menuDisplayType.value
    private val button get() = panel.activity.getString(R.string.navigationmenu_display)

    @Before
    fun openDisplay() {
        // histogramDataList is a top-level array that outlives a single test, so it is emptied
        // before the panel starts. The histogram tests' sum and size checks then count only this
        // test's readings.
        histogramDataList = intArrayOf()
        panel = StartedPanel(folder.root.toPath())
        panel.openFromBar(button)
    }

    @After
    fun stop() {
        // Clearing the flag and idling lets whatever observes it run before the panel shuts down.
        panel.activity.popupViewViewModel.dataSource.displayState.value = false
        panel.idle()
        panel.close()
    }

    private fun assertBufferCleared() {
        // Waits up to 5000 ms for the clean request. Emptying the list afterwards means a later
        // call in the same test must see a fresh request rather than this one.
        assertNotNull("no measureBufferClean reached the service", panel.standIn.awaitRequest(API_MEASURE_BUFFER_CLEAN, 5000))
        panel.standIn.clearRequests()
    }

    private fun chartType(name: String) {
        // The dropdown shows the current chart type, so its label is found by mapping the stored
        // type through model.chartTypes with getStringByValue.
        panel.click(getStringByValue(settings.chartTypeAndState.value!!.first, model.chartTypes.value!!), -1)
        panel.click(name, -1)
    }

    /** Picks Manual in the page's scale dropdown, then puts known limits back (the pick rescales). */
    private fun manualScale(limits: androidx.lifecycle.MutableLiveData<DisplayLimitValue>) {
        panel.click("Auto", -1)
        panel.click("Manual", -1)
        // The limits are written straight into the data source after the pick. The reopen makes
        // the page show 10 and 2, so the values typed next start from known numbers.
        limits.value = DisplayLimitValue(10.0, 2.0)
        panel.reopenFromBar(button)
    }

    @Test
    fun switchingTheChartOnClearsTheBufferLeavesHoldAndShowsTheChosenChart() {
        // The key-up puts the screen into hold. The request list is then emptied so the checks
        // below see only what the ON switch sends.
        panel.activity.panelKeyViewModel.onPanelKeyUp(19)
        assertTrue(panel.idleUntil { displayType == MenuDisplayTypeEnum.DISPLAY_MM_HOLD })
        panel.standIn.clearRequests()

        panel.click("ON", -1)
        // Turning the chart on sends one auto-hold request with false in field 4352. It also
        // clears the buffer and moves the display to trend with math, where "Trend" then appears
        // twice on screen.
        assertEquals(listOf(false), panel.standIn.requests(API_TRIGGER_AUTO_HOLD).map { it.data()[4352]!!.bVal })
        assertBufferCleared()
        assertTrue(panel.idleUntil { displayType == MenuDisplayTypeEnum.DISPLAY_MS_TREND_MATH })
        assertEquals(2, panel.texts().count { it == "Trend" })

        chartType("Histogram")
        assertTrue(panel.idleUntil { displayType == MenuDisplayTypeEnum.DISPLAY_MS_HISTOGRAM_MATH })
        assertEquals(2, panel.texts().count { it == "Histogram" })
    }

    @Test
    fun trendScaleLimitsRecordTimeBaseAndClear() {
        manualScale(settings.trendLimitValues)
        // Only the upper limit changes, so the lower 2 set by manualScale stays: (12.0, 2.0).
        panel.enterOnKeyboard(model.trendLimitValues.value!!.upperLimit, "12")
        assertEquals(DisplayLimitValue(12.0, 2.0), settings.trendLimitValues.value)

        panel.click("Recent", -1)
        // Leaving Recent for All clears the buffer and marks the chart data as not recent. The
        // time-base field, which shows 60, then takes 30.
        panel.click("All", -1)
        assertBufferCleared()
        assertFalse(panel.activity.measureDataSource.chartData.value!!.isRecent)
        panel.enterOnKeyboard("60", "30")
        assertEquals(30, settings.trendTimeBase.value)

        panel.click("Clear", -1)
        assertBufferCleared()
    }

    @Test
    fun histogramBinsExternalBarsCenterSpanAndClear() {
        chartType("Histogram")
        manualScale(settings.histogramLimitValues)
        // Opening the bin dropdown from 10 lists the other counts. The one picked is stored as its
        // BinEnum value, and "ON" here is the external-bars switch.
        panel.click("10", -1)
        assertTrue(panel.texts().containsAll(listOf("20", "40", "100", "200", "400")))
        panel.click("100", -1)
        assertEquals(BinEnum.BIN_100.value1, settings.histogramBarCount.value)
        panel.click("ON", -1)
        assertEquals(true, settings.histogramExternalBarsSwitch.value)

        // The centre keeps the span, the span (in the unit typed) keeps the centre; a negative span is dropped.
        panel.click("Center/Span", -1)
        // The reopen shows the centre and span fields in place of upper and lower.
        panel.reopenFromBar(button)
        // From (10, 2) the span is 8. A centre of 0 keeps that span, so the limits become 4 and
        // -4, stored as span 8 and centre 0.
        panel.enterOnKeyboard(model.histogramLimitValues.value!!.center, "0")
        assertEquals(DisplayLimitValue(4.0, -4.0, 8.0, 0.0), settings.histogramLimitValues.value)
        // 3000 mV is taken as 3 V around centre 0, giving 1.5 and -1.5.
        panel.enterOnKeyboard(model.histogramLimitValues.value!!.span, "3000mV")
        assertEquals(DisplayLimitValue(1.5, -1.5, 3.0, 0.0), settings.histogramLimitValues.value)
        // A span of -1 is dropped, so the values from the previous step stay.
        panel.enterOnKeyboard(model.histogramLimitValues.value!!.span, "-1")
        assertEquals(DisplayLimitValue(1.5, -1.5, 3.0, 0.0), settings.histogramLimitValues.value)

        panel.click("Clear", -1)
        assertBufferCleared()
    }

    @Test
    fun barGraphAutoScaleLimitsAndCenterSpan() {
        // Auto: the reading's 10 V range and a fifth more either side.
        chartType("Bar Chart")
        // The reading's 10 V range plus a fifth of it (2 V) on each side gives 12 and -12.
        assertTrue(panel.idleUntil { settings.barGraphLimitValues.value == DisplayLimitValue(12.0, -12.0) })

        manualScale(settings.barGraphLimitValues)
        panel.enterOnKeyboard(model.barGraphLimitValues.value!!.upperLimit, "12")
        assertEquals(DisplayLimitValue(12.0, 2.0), settings.barGraphLimitValues.value)
        // A limit typed in another unit is taken in the shown one; limits that would cross are dropped.
        panel.enterOnKeyboard(model.barGraphLimitValues.value!!.lowerLimit, "-2000mV")
        // -2000 mV becomes -2 V on the volt scale shown.
        assertEquals(DisplayLimitValue(12.0, -2.0), settings.barGraphLimitValues.value)
        // Lower 12 would meet upper 12, and upper -2 would meet lower -2. Both are dropped, so
        // (12, -2) stands.
        panel.enterOnKeyboard(model.barGraphLimitValues.value!!.lowerLimit, "12")
        panel.enterOnKeyboard(model.barGraphLimitValues.value!!.upperLimit, "-2")
        assertEquals(DisplayLimitValue(12.0, -2.0), settings.barGraphLimitValues.value)

        panel.click("Center/Span", -1)
        panel.reopenFromBar(button)
        panel.enterOnKeyboard(model.barGraphLimitValues.value!!.center, "0")
        // The span is 12 - (-2) = 14. Centre 0 with that span gives 7 and -7.
        assertEquals(DisplayLimitValue(7.0, -7.0, 14.0, 0.0), settings.barGraphLimitValues.value)
    }

    @Test
    fun histogramCountsTheReadingsAndTheRangeButtonSetsTheRange() {
        chartType("Histogram")
        panel.click("ON", -1)
        // Waits until at least three readings have been counted into the bins.
        assertTrue(panel.idleUntil { histogramDataList.sum() >= 3 })

        val measure = panel.activity.measureViewModel
        val (label, ranges) = measure.mainMeasureRange.value!!
        // Any range other than the current one is picked, so the set request is a real change. The
        // button is found by the label string from the view model.
        val other = ranges.first { it.value != panel.activity.measureDataSource.mainMeasureRange.value }
        panel.click(panel.activity.getString(label))
        panel.click(panel.activity.getString(other.strResId), -1)
        assertNotNull(panel.standIn.awaitRequest(API_MEASURE_RANGE_SET, 5000))
        // Field 1608 of the last range request carries the chosen range's value.
        assertEquals(other.value, panel.standIn.requests(API_MEASURE_RANGE_SET).last().data()[1608]!!.s32Val)
    }

    @Test
    fun histogramCountOutsideTheBinsDrawsTenBins() {
        chartType("Histogram")
        // Manual, so that the readings' auto scale leaves the count alone.
        settings.histogramBarHandleType.value = ScaleTypeEnum.SCALE_MANUAL.value1
        // Waits until both ON switches are on screen before clicking one of them.
        assertTrue(panel.idleUntil { panel.texts().count { it == "ON" } == 2 })
        panel.click("ON", -2)
        settings.histogramBarCount.value = BinEnum.BIN_400.value1
        assertTrue(panel.idleUntil { histogramDataList.size == 400 })

        // 6 is not among the offered counts (10, 20, 40, 100, 200, 400), and the histogram is then
        // drawn with 10 bins.
        settings.histogramBarCount.value = 6
        assertTrue(panel.idleUntil { histogramDataList.size == 10 })
    }

    private companion object {
        const val API_MEASURE_BUFFER_CLEAN = 268436490
        const val API_MEASURE_RANGE_SET = 268437064
        const val API_TRIGGER_AUTO_HOLD = 268439808
    }
}
