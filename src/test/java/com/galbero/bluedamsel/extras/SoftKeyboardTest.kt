package com.galbero.bluedamsel.extras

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

    @Test
    fun pinyinShowsItsCandidatesAndLettersWithoutAnyShowNone() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.releaseKey(16)
        panel.tap("GalberoDM")
        panel.click("En/中")
        for (key in listOf("n", "i")) panel.click(key)
        assertTrue(panel.texts().toString(), panel.idleUntil { "ni:" in panel.texts() && "你" in panel.texts() })
        panel.click("你")
        assertTrue(panel.texts().toString(), panel.idleUntil { "GalberoDM你" in panel.texts() })

        for (key in listOf("n", "i", "x", "q")) panel.click(key)
        assertTrue(panel.texts().toString(), panel.idleUntil { "nixq:" in panel.texts() && "你" !in panel.texts() })
        // The keyboard's mode is process-wide: back to English for the tests after this one.
        panel.click("中/En")
    }
}
