package com.galbero.bluedamsel

import com.galbero.keyboard.PanelKeyCodeParam
import com.galbero.keyboard.PanelKeyCodeParam.PanelLedEnum
import com.galbero.keyboard.PanelKeyCodeParam.UartSendCodeGroupEnum
import com.galbero.stubs.panel.PanelMcuStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The panel link from the start: keys from the panel's microcontroller drive the app through
 * PanelKeyViewModel, a frame with a bad CRC is dropped, and the LEDs follow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class PanelLinkTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun forgetPort() {
        System.clearProperty("com.galbero.keyboard.port")
    }

    @Test
    fun panelKeySelectsTheFunctionAndItsLedLights() = PanelMcuStandIn().use { mcu ->
        System.setProperty("com.galbero.keyboard.port", mcu.portPath())
        StartedPanel(folder.root.toPath()).use { panel ->
            // After the splash the keyboard manager opens the port and announces "machine on".
            assertTrue(mcu.awaitFrame(PanelMcuStandIn.frame(3, 0, 0), 5000))
            // A DCI key with a bad CRC is dropped, and so is a record of a group that the app does
            // not know; the ACV key after them gets through.
            val badCrc = PanelMcuStandIn.frame(1, PanelKeyCodeParam.KEY_DCI, PanelMcuStandIn.RELEASE)
            badCrc[4] = (badCrc[4] + 1).toByte()
            mcu.sendFrame(badCrc)
            mcu.sendFrame(PanelMcuStandIn.frame(2, PanelKeyCodeParam.KEY_DCI, PanelMcuStandIn.RELEASE))
            mcu.sendKey(PanelKeyCodeParam.KEY_ACV, PanelMcuStandIn.RELEASE)

            assertTrue(panel.idleUntil { panel.standIn.requests(268436492).isNotEmpty() })
            assertEquals(listOf(1), panel.standIn.requests(268436492).map { it.data()[0]!!.s32Val })
            assertTrue(panel.idleUntil { "ACV" in panel.texts() })
            val acvLed = PanelMcuStandIn.frame(UartSendCodeGroupEnum.GROUP_LED_MODE2.value, PanelLedEnum.LED_ACV.value, 1)
            // The LED follows the 258 that the main looper handles.
            assertTrue(panel.idleUntil { mcu.received().any { it.contentEquals(acvLed) } })

            // Records that arrive together each keep their key: DCI's press and release, then DCV.
            mcu.sendFrame(PanelMcuStandIn.frame(1, PanelKeyCodeParam.KEY_DCI, PanelMcuStandIn.PRESS) +
                PanelMcuStandIn.frame(1, PanelKeyCodeParam.KEY_DCI, PanelMcuStandIn.RELEASE) +
                PanelMcuStandIn.frame(1, PanelKeyCodeParam.KEY_DCV, PanelMcuStandIn.RELEASE))
            assertTrue(panel.idleUntil { panel.standIn.requests(268436492).size == 3 })
            assertEquals(listOf(1, 2, 0), panel.standIn.requests(268436492).map { it.data()[0]!!.s32Val })
        }
    }
}
