package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Math popup (MathOperationDialog) from the start: relative and the operations offered. The
 * switch, operation, limits, dB and dBm and their results are in main/menu/math/MathResultsTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class MathOperationDialogTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun relativeSwitchAndOffsetComeBackInTheDialogAndTheReading() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.click("Math")
        // Index 1 picks the second innermost clickable holding ON, in screen order.
        panel.click("ON", 1)
        assertTrue(panel.sentValue(787, 2062).bVal)
        panel.tap("0.0V")
        assertTrue("no number keyboard", panel.activity.keyboardViewModel.numberKeyboardState.value == true)
        panel.click("2")
        panel.click("V")
        // Typing 2 and the unit V sends 2.0 under key 2061 of request 785; with the input at about
        // 1.2345 V, the relative reading is 1.2345 - 2.0 = -0.7655, which the check below matches.
        assertEquals(2.0, panel.sentValue(785, 2061).f64Val, 0.0)
        // The offset comes back in 260 and the service takes it off the 1.23 V reading.
        assertTrue(panel.texts().toString(), panel.idleUntil {
            "2.0V" in panel.texts() && panel.texts().any { it.matches(Regex("-0\\.7\\d+")) }
        })
    }

    @Test
    fun dbAndDbmAreOfferedOnlyForVoltage() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.pushFunction(MeasureTypeEnum.TYPE_ACV)
        panel.click("Math")
        // Clicking Limit afterwards makes Limit the text the menu shows, which is why the DCI part
        // opens the menu by Limit.
        panel.openMathOperations("Statistics")
        assertTrue(panel.texts().toString(), panel.texts().containsAll(listOf("Limit", "dBm", "dB")))
        panel.click("Limit")

        panel.pushFunction(MeasureTypeEnum.TYPE_DCI)
        panel.openMathOperations("Limit")
        assertTrue(panel.texts().toString(), "Statistics" in panel.texts())
        assertFalse(panel.texts().toString(), panel.texts().any { it == "dB" || it == "dBm" })
    }
}
