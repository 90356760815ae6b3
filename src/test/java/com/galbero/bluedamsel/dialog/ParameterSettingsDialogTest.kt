package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.util.MappingHelper
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The measure popup (bottom bar "Measure") from the start: the rows each function shows, what they
 * send, and the state that comes back. The continuity threshold row is run from the start in
 * extras/StartMenuExtrasTest (number keyboard with units).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class ParameterSettingsDialogTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** What the utility library's own start-up provider does in the app: follow this test's application. */
    @Before
    fun followThisApplication() = Utils.init(RuntimeEnvironment.getApplication())

    private fun StartedPanel.sent(code: Int, count: Int = 1) =
        idleUntil { standIn.requests(code).size >= count }.let { standIn.requests(code) }


    @Test
    fun dcvRangeImpedanceRateAndFilterAreSentAndShown() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.click("Measure")
        assertTrue(panel.texts().toString(), panel.idleUntil { "DC Filter" in panel.texts() })
        assertFalse("Input Impedance" in panel.texts())

        // The 1 V range brings the input impedance row.
        val oneVolt = MappingHelper.getList(panel.activity, R.array.measure_range_dcv_arr).single { it.str == "1V" }
        panel.click("AUTO", -1)
        panel.click("1V", -1)
        assertEquals(oneVolt.value, panel.sent(268437064).last().data()[1608]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "1V" in panel.texts() && "Input Impedance" in panel.texts() })

        panel.click("10MΩ", -1)
        panel.click(">10GΩ", -1)
        assertEquals(1, panel.sent(268437102).last().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { ">10GΩ" in panel.texts() && "10MΩ" !in panel.texts() })

        panel.click("Slow", -1)
        panel.click("Fast", -1)
        assertEquals(2, panel.sent(268437086).last().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "Fast" in panel.texts() && "Slow" !in panel.texts() })

        // The DC filter asks for the opposite of the state the service pushed back (258).
        panel.click("ON", -1)
        panel.sent(268437098)
        assertTrue(panel.idleUntil { panel.activity.measureViewModel.dcFilter.value == false })
        panel.click("ON", -1)
        assertEquals(listOf(false, true), panel.sent(268437098, 2).map { it.data()[0]!!.bVal })
    }

    @Test
    fun resistanceDigitsOnHighRangesAndBeeperForContinuity() = StartedPanel(folder.root.toPath()).use { panel ->
        // 2WR: the digits switch shows only on a range above 100 kΩ at the Slow rate.
        panel.releaseKey(3)
        assertTrue(panel.texts().toString(), panel.idleUntil { "2WR" in panel.texts() })
        panel.click("Measure")
        assertTrue(panel.texts().toString(), panel.idleUntil { "Rate" in panel.texts() })
        assertFalse("Digits" in panel.texts())
        panel.click("AUTO", -1)
        panel.click("1MΩ", -1)
        assertTrue(panel.texts().toString(), panel.idleUntil { "Digits" in panel.texts() })
        panel.click("5½", -1)
        panel.sent(268437103)
        assertTrue(panel.idleUntil { panel.activity.measureViewModel.showFive.value == true })
        panel.click("5½", -1)
        assertEquals(listOf(true, false), panel.sent(268437103, 2).map { it.data()[1647]!!.bVal })

        // CONT: no range or rate rows; its beeper switch asks for the opposite of the pushed state (2307).
        panel.releaseKey(11)
        panel.releaseKey(4)
        assertTrue(panel.texts().toString(), panel.idleUntil { "CONT" in panel.texts() })
        panel.click("Measure")
        assertTrue(panel.texts().toString(), panel.idleUntil { "Beeper" in panel.texts() })
        assertFalse(panel.texts().toString(), "Range" in panel.texts() || "Rate" in panel.texts())
        panel.click("OFF", -1)
        panel.sent(1792)
        assertTrue(panel.idleUntil { panel.activity.utilityViewModel.buzzerState.value == false })
        panel.click("OFF", -1)
        assertEquals(listOf(false, true), panel.sent(1792, 2).map { it.data()[1792]!!.bVal })
    }
}
