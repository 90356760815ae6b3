package com.galbero.bluedamsel.extras

import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.stubs.panel.PanelMcuStandIn
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Start menu's extras (help, custom slots, restart, shut down) and the two keyboards, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class StartMenuExtrasTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun forgetPort() {
        System.clearProperty("com.galbero.keyboard.port")
    }

    private fun StartedPanel.openStartMenu(entry: String) {
        clickImage("Logo")
        click(entry)
    }

    /**
     * The user guide opened in its PDF view: the view copies the asset into the cache for its
     * renderer (pdfium, whose native library does not load on the JVM, so nothing is drawn here).
     */
    private fun StartedPanel.guideLoads(): Boolean {
        val size = activity.assets.open("DM858_UserGuide_EN.pdf").use { it.readBytes().size.toLong() }
        val copy = File(activity.cacheDir, "DM858_UserGuide_EN.pdf-pdfview.pdf")
        return idleUntil { windowViews().any { it is PDFView && it.isAttachedToWindow } && copy.length() == size }
    }

    @Test
    fun helpShowsTheUserGuide() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openStartMenu("Help")
        assertTrue(panel.guideLoads())
    }

    @Test
    fun customSlotKeepsItsFunctionAcrossARestartAndRunsIt() {
        StartedPanel(folder.root.toPath()).use { panel ->
            panel.openStartMenu("Custom Menu")
            panel.click("Help")
            panel.click("OK")
        }
        StartedPanel(folder.root.toPath()).use { panel ->
            assertTrue(panel.texts().toString(), "Help" in panel.texts())
            panel.click("Help")
            assertTrue(panel.guideLoads())
        }
    }

    @Test
    fun restartAndShutDownReachThePanelOnlyAfterTheConfirm() = PanelMcuStandIn().use { mcu ->
        System.setProperty("com.galbero.keyboard.port", mcu.portPath())
        StartedPanel(folder.root.toPath()).use { panel ->
            assertTrue(mcu.received().map { it.toList() }.toString(), mcu.awaitFrame(PanelMcuStandIn.frame(3, 0, 0), 5000))
            val down = PanelMcuStandIn.frame(3, 1, 0)
            val cancel = PanelMcuStandIn.frame(3, 2, 0)
            val restart = PanelMcuStandIn.frame(3, 3, 0)

            // The confirm opens over the Start menu, which stays open behind it.
            panel.openStartMenu("Shut Down")
            panel.click("Cancel")
            assertTrue(mcu.awaitFrame(cancel, 5000))

            panel.click("Restart")
            panel.idle(500)
            assertFalse(mcu.received().any { it.contentEquals(restart) })
            panel.click("Yes")
            assertTrue(mcu.awaitFrame(restart, 5000))
            panel.releaseKey(11)

            panel.openStartMenu("Shut Down")
            panel.click("Yes")
            assertTrue(mcu.awaitFrame(down, 5000))
        }
    }

    @Test
    fun numberKeyboardTakesTheContinuityThresholdWithItsUnit() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.pushFunction(MeasureTypeEnum.TYPE_CONT)
        assertTrue(panel.texts().toString(), panel.idleUntil { "CONT" in panel.texts() })
        panel.click("Measure")
        val field = panel.texts().first { it.endsWith("Ω") }
        panel.tap(field)
        // The digits replace the value shown; the unit key confirms and closes the keyboard.
        for (key in listOf("2", "5", "kΩ")) panel.click(key)
        assertTrue(panel.texts().toString(), panel.idleUntil { panel.standIn.requests(268437059).isNotEmpty() })
        assertEquals(25000, panel.standIn.requests(268437059).last().data()[1603]!!.s32Val)
        assertFalse(panel.activity.keyboardViewModel.numberKeyboardState.value == true)
    }
}
