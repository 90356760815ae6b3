package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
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
import org.robolectric.shadows.ShadowToast

/**
 * The secondary display from the start (Start menu → 2nd Measure, SecondMeasurePop2): on/off, the
 * function chosen while off and while on, and the refusals around it. The 2ND + function key
 * shortcut and its conflict toast are run in main/PanelKeyJobsTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class SecondMeasureDialogTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** What the utility library's own start-up provider does in the app: follow this test's application. */
    @Before
    fun followThisApplication() = Utils.init(RuntimeEnvironment.getApplication())

    private val func2Set = 268437045

    private fun StartedPanel.func2Requests() = standIn.requests(func2Set).map { it.data()[0]!!.s32Val }

    private fun StartedPanel.openSecondMeasure() {
        clickImage("Logo")
        click("2nd Measure")
    }

    @Test
    fun secondFunctionChosenWhileOffIsSentWhenSwitchedOnThenChangedAndOff() = StartedPanel(folder.root.toPath()).use { panel ->
        val secondOn = panel.activity.menuViewModel.dataSource.secondMeasureState
        panel.openSecondMeasure()
        assertTrue(panel.texts().toString(), panel.idleUntil { "Enable" in panel.texts() })

        // Chosen while off: kept here, nothing sent.
        panel.click("DCV", -1)
        panel.click("DCI", -1)
        panel.idle()
        assertEquals(emptyList<Int>(), panel.func2Requests())

        // On: the stored choice is sent; 259 turns the main + secondary layout on, the secondary
        // range labelled from the DCI ranges (its range 3 is 100 V among the main function's).
        panel.click("OFF", -1)
        assertTrue(panel.idleUntil { panel.func2Requests().isNotEmpty() })
        assertEquals(listOf(MeasureTypeEnum.TYPE_DCI.value1), panel.func2Requests())
        assertTrue(panel.idleUntil { secondOn.value == true })
        assertTrue(panel.texts().toString(), panel.idleUntil { "100mA" in panel.texts() })

        // Chosen while on: sent at once, and the secondary area shows it. The field opens once a second.
        Thread.sleep(1000)
        panel.click("DCI", -1)
        panel.click("ACV", -1)
        assertTrue(panel.idleUntil { panel.func2Requests().size == 2 })
        assertEquals(MeasureTypeEnum.TYPE_ACV.value1, panel.func2Requests().last())
        assertTrue(panel.texts().toString(), panel.idleUntil {
            panel.activity.measureViewModel.dataSource.secondMeasureType.value == MeasureTypeEnum.TYPE_ACV.value1 &&
                panel.texts().count { it == "ACV" } >= 2
        })

        // Off: the clear request (-1), and the main-only layout again.
        panel.click("ON", -1)
        assertTrue(panel.idleUntil { panel.func2Requests().size == 3 })
        assertEquals(-1, panel.func2Requests().last())
        assertTrue(panel.idleUntil { secondOn.value == false })
    }

    @Test
    fun rateRefusedWhileOnAndThePopupRefusedForContinuity() = StartedPanel(folder.root.toPath()).use { panel ->
        val refused = panel.activity.getString(R.string.inf_option_disabled)
        panel.openSecondMeasure()
        panel.click("OFF", -1)
        assertTrue(panel.idleUntil { panel.activity.menuViewModel.dataSource.secondMeasureState.value == true })
        panel.releaseKey(11)

        // The main-screen rate button only warns while the secondary display is on.
        ShadowToast.reset()
        panel.click("Slow")
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertFalse(panel.texts().toString(), "Fast" in panel.texts())

        // CONT has no secondary display: the Start-menu entry only warns.
        panel.releaseKey(4)
        assertTrue(panel.texts().toString(), panel.idleUntil { "CONT" in panel.texts() })
        ShadowToast.reset()
        panel.openSecondMeasure()
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertFalse("Enable" in panel.texts())
    }
}
