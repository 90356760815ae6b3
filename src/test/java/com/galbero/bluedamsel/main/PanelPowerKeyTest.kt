/*
 * Presses the Power key on the started panel twice and checks where the shutdown question's
 * answers go. The first answer is Cancel and the second is Yes, and each must arrive as a frame at
 * the PanelMcuStandIn listening on the port path. The test sets the system property carrying that
 * path before creating StartedPanel, and forgetPort clears it after each test.
 */
package com.galbero.bluedamsel.main

import android.view.KeyEvent
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.keyboard.PanelKeyCodeParam.PowerManageEnum
import com.galbero.keyboard.PanelKeyCodeParam.UartSendCodeGroupEnum
import com.galbero.stubs.panel.PanelMcuStandIn
import org.junit.After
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

/** The Power key from the start: the shutdown question, answered on the screen, goes to the panel's microcontroller. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class PanelPowerKeyTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** What the utility library's own start-up provider does in the app: follow this test's application. */
    @Before
    fun followThisApplication() = Utils.init(RuntimeEnvironment.getApplication())

    /**
     * Clears the port property so a later test in the same JVM does not pick up the path of a
     * PanelMcuStandIn that use has already closed.
     */
    @After
    fun forgetPort() {
        System.clearProperty("com.galbero.keyboard.port")
    }

    @Test
    fun powerKeyAsksAndTheAnswerGoesToThePanel() = PanelMcuStandIn().use { mcu ->
        System.setProperty("com.galbero.keyboard.port", mcu.portPath())
        StartedPanel(folder.root.toPath()).use { panel ->
            val power = 0x40000000 + 255
            val question = panel.activity.getString(R.string.msg_alert_shutdown)
            val group = UartSendCodeGroupEnum.GROUP_POWER_CMD.value

            panel.activity.onKeyDown(power, KeyEvent(KeyEvent.ACTION_DOWN, power))
            // The failure message lists the texts on screen, so a missing dialog shows what was
            // there instead.
            assertTrue(panel.texts().toString(), panel.idleUntil { question in panel.texts() })
            panel.click(panel.activity.getString(R.string.text_string_cancel))
            // Cancelling is reported as well: a frame of the power command group with POWER_CANCEL
            // and 0, awaited for up to 20000 ms.
            assertTrue(mcu.awaitFrame(PanelMcuStandIn.frame(group, PowerManageEnum.POWER_CANCEL.value, 0), 20000))
            // The dialog must be gone before the second press; otherwise the wait on the next
            // question could pass on the first dialog still showing.
            assertTrue(panel.idleUntil { question !in panel.texts() })

            panel.activity.onKeyDown(power, KeyEvent(KeyEvent.ACTION_DOWN, power))
            assertTrue(panel.idleUntil { question in panel.texts() })
            panel.click(panel.activity.getString(R.string.text_string_yes))
            assertTrue(mcu.awaitFrame(PanelMcuStandIn.frame(group, PowerManageEnum.POWER_DOWN.value, 0), 20000))
        }
    }
}
