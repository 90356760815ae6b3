package com.galbero.bluedamsel.main.menu.math

import androidx.lifecycle.ViewModelProvider
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.stubs.InstrumentStandIn.b
import com.galbero.stubs.InstrumentStandIn.s32
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** From the start: the Math panel key per measurement function. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class MathResultsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun mathRefusedForContinuityAndDiode() = StartedPanel(folder.root.toPath()).use { panel ->
        val popups = ViewModelProvider(panel.activity)[PopupViewViewModel::class.java]
        val keys = ViewModelProvider(panel.activity)[PanelKeyViewModel::class.java]
        for (type in listOf(MeasureTypeEnum.TYPE_CONT, MeasureTypeEnum.TYPE_DIODE, MeasureTypeEnum.TYPE_DCV)) {
            panel.standIn.pushEvent(258, mapOf(
                1036 to s32(type.value1), 1608 to s32(-1), 1630 to s32(0), 1646 to s32(0), 1603 to s32(10),
                1642 to b(true), 1647 to b(false)
            ))
            assertTrue(panel.idleUntil { keys.measureDataSource.mainMeasureType.value == type.value1 })
            ShadowToast.reset()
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
