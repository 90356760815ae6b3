package com.galbero.bluedamsel

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start: MainActivity beside the instrument-service stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class MainActivityStartTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun mainScreenShowsTheReadingThatTheServicePushes() = StartedPanel(folder.root.toPath()).use { panel ->
        // The stand-in's DC input is 1.2345 V, moving by less than 0.15 %; it pushes it on the
        // 10 V range with four decimals, as the screen shows it.
        val reading = Regex("1\\.23[3-6]\\d")
        assertTrue(panel.texts().toString(), panel.idleUntil { panel.texts().any { it.matches(reading) } })
    }
}
