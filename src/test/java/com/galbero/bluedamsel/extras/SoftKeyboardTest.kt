package com.galbero.bluedamsel.extras

import androidx.compose.ui.node.RootForTest
import com.galbero.bluedamsel.StartedPanel
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The soft keyboard in Chinese mode, opened from the Storage dialog's file name, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class SoftKeyboardTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The screen as laid out: a lazy row composes its items only when it is measured, and a change
     * that leaves the window's size alone is measured in the next draw, which Robolectric never
     * makes; laid out here as a frame would (and as Compose's own test rule does).
     */
    private fun StartedPanel.shown(): List<String> {
        windowViews().filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }
        return texts()
    }

    @Test
    fun pinyinShowsItsCandidatesAndLettersWithoutAnyShowNone() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.releaseKey(16)
        panel.tap("GalberoDM")
        panel.click("En/中")
        for (key in listOf("n", "i")) panel.click(key)
        assertTrue(panel.texts().toString(), panel.idleUntil { "ni:" in panel.shown() && "你" in panel.shown() })
        panel.click("你")
        assertTrue(panel.texts().toString(), panel.idleUntil { "GalberoDM你" in panel.shown() })

        for (key in listOf("n", "i", "x", "q")) panel.click(key)
        assertTrue(panel.texts().toString(), panel.idleUntil { "nixq:" in panel.shown() && "你" !in panel.shown() })
    }
}
