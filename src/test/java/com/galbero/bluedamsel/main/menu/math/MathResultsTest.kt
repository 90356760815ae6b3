/*
 * Checks the math results from start to finish. Popup clicks must send the expected request
 * values, which are read back through sentValue. The readings the running panel receives must then
 * appear as statistics, limit, dB and dBm texts on the main screen. The helpers are extensions on
 * StartedPanel. shows waits until every regex matches some visible text, and numberAfter reads the
 * number text that follows a label. enter taps a field, checks that it opened the number keyboard
 * and types keys. The last test checks that the Math key is refused for the diode function and
 * opens the popup for DCV.
 */
package com.galbero.bluedamsel.main.menu.math

import androidx.lifecycle.ViewModelProvider
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** From the start: math switched on in the Math popup, and its results on the main screen from the readings (256). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class MathResultsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each pattern must match a whole text (matches, not find), not necessarily the same one; on
     * timeout the message lists the texts seen.
     */
    private fun StartedPanel.shows(vararg patterns: String) = assertTrue(texts().toString(), idleUntil {
        val texts = texts()
        patterns.all { pattern -> texts.any { it.matches(Regex(pattern)) } }
    })

    /** The number shown after [label] on the main screen, e.g. the dB value after "dB : ". */
    private fun StartedPanel.numberAfter(label: String) =
        texts().let { texts -> texts.getOrNull(texts.indexOf(label) + 1)?.toDoubleOrNull() ?: Double.NaN }

    /** Types the keys on the number keyboard that the field showing [field] opened. */
    private fun StartedPanel.enter(field: String, vararg keys: String) {
        assertTrue(texts().toString(), idleUntil { field in texts() })
        tap(field)
        assertTrue("$field opened no number keyboard", activity.keyboardViewModel.numberKeyboardState.value == true)
        // Keys are clicked by their visible text, except "enter", which is handed to the keyboard
        // view model's keyPressed.
        keys.forEach { if (it == "enter") activity.keyboardViewModel.keyPressed(it) else click(it) }
        idle()
    }

    @Test
    fun statisticsShowOnTheMainScreenClearAndSwitchOff() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.click("Math")
        panel.click("ON", 0)
        // 268443648 is DeviceState's SET bit 0x10000000 plus 8192, the statistics switch, so
        // switching on must send true.
        assertTrue(panel.sentValue(268443648, 8192).bVal)
        // The patterns expect a point as decimal mark, which is DeviceState's default format
        // setting (4097 = 1).
        val number = "[-+]?\\d+\\.\\d+V"
        panel.shows("Max: $number", "Min: $number", "Avg: $number", "Std: $number", "Count: \\d+")

        // firstNotNullOf cannot fail here, since shows has already waited for a "Count: n" text.
        val count = { panel.texts().firstNotNullOf { Regex("Count: (\\d+)").matchEntire(it)?.groupValues?.get(1)?.toInt() } }
        // At least 10 readings are awaited so that the restart after Clear gives a visibly smaller
        // count even though readings keep arriving.
        assertTrue(panel.idleUntil { count() >= 10 })
        val before = count()
        panel.click("Clear")
        // 268443655 is SET plus 8199, which DeviceState answers by resetting the statistics.
        assertNotNull(panel.standIn.awaitRequest(268443655, 5000))
        assertTrue(panel.idleUntil { count() < before })

        panel.click("OFF", 0)
        assertFalse(panel.sentValue(268443648, 8192).bVal)
        assertTrue(panel.idleUntil { panel.texts().none { it.startsWith("Max: ") } })
    }

    @Test
    fun limitsChosenWhileOffThenSwitchedOnShowTheirResults() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.click("Math")
        panel.openMathOperations("Statistics")
        panel.click("Limit")
        // 268437520 is SET plus 2064; choosing Limit while math is off still sends the math
        // function 8, DeviceState's MATH_LIMIT.
        assertEquals(8, panel.sentValue(268437520, 2064).s32Val)
        // The upper limit field starts at 2.0 V; 1500 typed in mV must reach the service as 1.5 V
        // under payload key 2055.
        panel.enter("2.0V", "1", "5", "0", "0", "mV")
        assertEquals(1.5, panel.sentValue(783, 2055).f64Val, 1e-12)
        panel.enter("0.0V", "1", "V")
        assertEquals(1.0, panel.sentValue(779, 2054).f64Val, 0.0)
        panel.click("ON", 0)
        assertTrue(panel.sentValue(268443653, 8197).bVal)
        // The simulated DCV reading is about 1.2345 V, inside 1.0 to 1.5 V, so the status is pass
        // and the pass count must be at least 1.
        panel.shows("Lower Limit: 1.0V", "Upper Limit: 1.5V", "Lower Failures: 0", "Upper Failures: 0",
            "Status: pass", "Pass Count: [1-9]\\d*")

        // The app does not compare the limits itself: the service refuses an upper limit below the
        // lower one, the message shows and the limit on the screen stays.
        panel.standIn.answerWith(783, 131)
        ShadowToast.reset()
        // The upper limit field now shows 1.5V; 500 mV is sent as 0.5 and refused with the status
        // set just above.
        panel.enter("1.5V", "5", "0", "0", "mV")
        assertEquals(0.5, panel.sentValue(783, 2055).f64Val, 1e-12)
        assertTrue(panel.idleUntil { ShadowToast.getTextOfLatestToast() == "Below the lower limit" })
        // Both the "Upper Limit" text and the field itself must still show 1.5V after the refusal.
        panel.shows("Upper Limit: 1.5V", "1.5V")
    }

    @Test
    fun dbAndDbmSwitchedOnFromStatisticsShowAgainstTheirReferences() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.click("Math")
        panel.click("ON", 0)
        assertTrue(panel.sentValue(268443648, 8192).bVal)
        panel.openMathOperations("Statistics")
        panel.click("dB")
        // 771 is a plain code without the SET bit; DeviceState treats it as the dB switch and
        // keeps the flag under 2049.
        assertTrue(panel.sentValue(771, 2049).bVal)
        // 1.2345 V across the 600 Ω reference is 4.05 dBm; against 3 dBm that is 1.05 dB.
        panel.enter("0.0dBm", "3", "enter")
        // The dB reference is sent under 2048 as the plain number 3.0, without its unit.
        assertEquals(3.0, panel.sentValue(769, 2048).f64Val, 0.0)
        panel.shows("3.0dBm", "dB : ")
        // The range around 1.05 dB allows for the slow drift of the simulated input.
        assertTrue(panel.texts().toString(), panel.idleUntil { panel.numberAfter("dB : ") in 0.9..1.2 })

        panel.openMathOperations("dB")
        panel.click("dBm")
        assertTrue(panel.sentValue(776, 2052).bVal)
        // The reference resistance goes in whole ohms and comes back in 260; across 75 Ω the reading is 13.1 dBm.
        panel.enter("600Ω", "7", "5", ".", "5", "enter")
        // 75.5 typed becomes 75 sent as an unsigned integer under 2051.
        assertEquals(75, panel.sentValue(774, 2051).u32Val)
        panel.shows("75Ω", "dBm : ")
        assertTrue(panel.texts().toString(), panel.idleUntil { panel.numberAfter("dBm : ") in 12.9..13.3 })
    }

    @Test
    fun mathKeyRefusedForDiodeAndOpensThePopupOtherwise() = StartedPanel(folder.root.toPath()).use { panel ->
        val popups = ViewModelProvider(panel.activity)[PopupViewViewModel::class.java]
        // Both view models are taken from the activity's ViewModelProvider, so they are the
        // instances the activity itself uses.
        val keys = ViewModelProvider(panel.activity)[PanelKeyViewModel::class.java]
        for (type in listOf(MeasureTypeEnum.TYPE_DIODE, MeasureTypeEnum.TYPE_DCV)) {
            panel.pushFunction(type)
            // The reset makes the latest toast null unless this iteration shows one, which the DCV
            // case relies on.
            ShadowToast.reset()
            // The key enters through PanelKeyViewModel as a panel key release, not through the
            // activity's onKeyDown.
            keys.onPanelKeyUp(15)
            panel.idle()
            val allowed = type == MeasureTypeEnum.TYPE_DCV
            assertEquals(type.name, allowed, popups.mathState.value)
            assertEquals(type.name, allowed, "Operation" in panel.texts())
            assertEquals(type.name, if (allowed) null else "This option is not available now",
                ShadowToast.getTextOfLatestToast())
        }
    }
}
