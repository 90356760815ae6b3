package com.galbero.bluedamsel.main

import android.view.KeyEvent
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.blankj.utilcode.util.Utils
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The panel keys from the start: functions with Shift/2ND, range/rate steps and the refusals, Trig, Back and focus mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class PanelKeyJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** What the utility library's own start-up provider does in the app: follow this test's application. */
    @Before
    fun followThisApplication() = Utils.init(RuntimeEnvironment.getApplication())

    private fun StartedPanel.toastAfter(key: Int): String? {
        ShadowToast.reset()
        releaseKey(key)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun functionKeysWithShiftAnd2ndRangeAndRateKeysAndWhatDiodeRefuses() = StartedPanel(folder.root.toPath()).use { panel ->
        val funcSet = 268436492
        val rangeSet = 268437064
        // Shift + 2WR gives 4WR; the title follows the 258 that comes back.
        panel.releaseKey(10)
        assertTrue(panel.idleUntil { panel.activity.panelKeyViewModel.shiftState.value == true })
        panel.releaseKey(3)
        assertTrue(panel.idleUntil { panel.standIn.requests(funcSet).isNotEmpty() })
        assertEquals(MeasureTypeEnum.TYPE_OHM4.value1, panel.standIn.requests(funcSet).last().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "4WR" in panel.texts() })
        assertFalse(panel.activity.panelKeyViewModel.shiftState.value!!)

        // Up steps the range (from AUTO to the first, 100 Ω), Auto goes back to auto.
        panel.releaseKey(21)
        assertTrue(panel.idleUntil { panel.standIn.requests(rangeSet).isNotEmpty() })
        assertEquals(0, panel.standIn.requests(rangeSet).single().data()[1608]!!.s32Val)
        panel.releaseKey(25)
        assertTrue(panel.idleUntil { panel.standIn.requests(rangeSet).size == 2 })
        assertEquals(VoltageRangeEnum.VOLTAGE_AUTO.value1, panel.standIn.requests(rangeSet).last().data()[1608]!!.s32Val)

        // 2ND + a function key the main function lists turns the secondary display on; rate is then refused.
        panel.releaseKey(1)
        assertTrue(panel.idleUntil { "DCV" in panel.texts() })
        panel.releaseKey(5)
        panel.releaseKey(6)
        assertTrue(panel.idleUntil { panel.standIn.requests(268437045).any { it.data()[0]!!.s32Val == MeasureTypeEnum.TYPE_ACV.value1 } })
        assertTrue(panel.idleUntil { panel.activity.menuViewModel.dataSource.secondMeasureState.value == true })
        val refused = panel.activity.getString(R.string.inf_option_disabled)
        assertEquals(refused, panel.toastAfter(22))
        assertTrue(panel.standIn.requests(268437086).isEmpty())

        // Shift + CONT gives DIODE, which hides the range button and refuses range steps, any
        // secondary function and the trigger: the Trig, Run/Hold and Single keys and the bar's Trigger.
        assertTrue(panel.texts().toString(), "AUTO" in panel.texts())
        panel.releaseKey(10)
        panel.releaseKey(4)
        assertTrue(panel.texts().toString(), panel.idleUntil { "DIODE" in panel.texts() && "AUTO" !in panel.texts() })
        panel.standIn.clearRequests()
        assertEquals(refused, panel.toastAfter(21))
        panel.releaseKey(5)
        assertEquals(panel.activity.getString(R.string.e221_setting_conflict_m), panel.toastAfter(2))
        for (key in listOf(13, 19, 20)) assertEquals("key $key", refused, panel.toastAfter(key))
        ShadowToast.reset()
        panel.click(panel.activity.getString(R.string.navigationmenu_trigger))
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        panel.idle()
        assertFalse(panel.activity.popupViewViewModel.triggerState.value == true)
        for (code in listOf(rangeSet, 268437045, 268439808, 268439813, 268439814)) {
            assertTrue("$code", panel.standIn.requests(code).isEmpty())
        }
    }

    @Test
    fun trigOpensThePopupBackClosesItThenTogglesFocusModeWhereOkOpensTheStartMenu() = StartedPanel(folder.root.toPath()).use { panel ->
        val popups = panel.activity.popupViewViewModel
        panel.releaseKey(13)
        assertTrue(panel.idleUntil { popups.triggerState.value == true })
        panel.releaseKey(11)
        assertTrue(panel.idleUntil { popups.triggerState.value == false })
        assertFalse(panel.activity.panelKeyViewModel.isFocusMode.value == true)

        panel.releaseKey(11)
        assertTrue(panel.idleUntil { panel.activity.panelKeyViewModel.isFocusMode.value == true })
        // OK on the focused logo reaches it as a key event through the window.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            panel.activity.dispatchKeyEvent(KeyEvent(action, 0x40000000 + 12))
        }
        val shutdown = panel.activity.getString(R.string.navigationmenu_shutdown)
        assertTrue(panel.texts().toString(), panel.idleUntil { shutdown in panel.texts() })

        // Shift + 2ND opens the presets.
        panel.releaseKey(11)
        panel.releaseKey(10)
        panel.releaseKey(5)
        assertTrue(panel.idleUntil { popups.presetState.value == true })
    }
}

