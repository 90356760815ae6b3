package com.galbero.bluedamsel

import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.stubs.InstrumentStandIn.b
import com.galbero.stubs.InstrumentStandIn.s32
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
    fun mainScreenShowsTheReadingAndUnitThatTheServicePushes() = StartedPanel(folder.root.toPath()).use { panel ->
        assertTrue(panel.texts().toString(), panel.idleUntil {
            val texts = panel.texts()
            "V" in texts && "DCV" in texts && texts.any { it.matches(Regex("-?\\d+\\.\\d{4}")) }
        })
    }

    @Test
    fun functionPushBecomesTheFunctionTitle() = StartedPanel(folder.root.toPath()).use { panel ->
        val acv = MeasureTypeEnum.TYPE_ACV.value1
        panel.standIn.pushEvent(258, mapOf(
            1036 to s32(acv), 1608 to s32(-1), 1630 to s32(0), 1646 to s32(0), 1603 to s32(10),
            1642 to b(true), 1647 to b(false)
        ))
        assertTrue(panel.texts().toString(), panel.idleUntil { "ACV" in panel.texts() && "DCV" !in panel.texts() })
    }
}
