package com.galbero.bluedamsel.main

import android.graphics.Bitmap
import android.graphics.Canvas
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.util.MappingHelper
import org.junit.Assert.assertEquals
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

/** The main screen's buttons from the start: range, rate, function, REL, Run/Hold and Single. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class MainScreenJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** What the utility library's own start-up provider does in the app: follow this test's application. */
    @Before
    fun followThisApplication() = Utils.init(RuntimeEnvironment.getApplication())

    @Test
    fun rangeRateAndFunctionChosenByTouchAreSentAndShown() = StartedPanel(folder.root.toPath()).use { panel ->
        val tenVolts = MappingHelper.getList(panel.activity, R.array.measure_range_dcv_arr).single { it.str == "10V" }
        panel.click("AUTO")
        panel.click("10V")
        assertTrue(panel.idleUntil { panel.standIn.requests(268437064).isNotEmpty() })
        assertEquals(tenVolts.value, panel.standIn.requests(268437064).last().data()[1608]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "10V" in panel.texts() && "AUTO" !in panel.texts() })

        val rate = MappingHelper.getList(panel.activity, R.array.measure_rate_arr).first { it.str != "Slow" }
        panel.click("Slow")
        panel.click(rate.str)
        assertTrue(panel.idleUntil { panel.standIn.requests(268437086).isNotEmpty() })
        assertEquals(rate.value, panel.standIn.requests(268437086).last().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { rate.str in panel.texts() && "Slow" !in panel.texts() })

        panel.click("DCV")
        panel.draw()
        panel.click("ACV")
        assertTrue(panel.idleUntil { panel.standIn.requests(268436492).isNotEmpty() })
        assertEquals(MeasureTypeEnum.TYPE_ACV.value1, panel.standIn.requests(268436492).last().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "ACV" in panel.texts() && "DCV" !in panel.texts() })
    }

    @Test
    fun relativeRunHoldAndSingleFromTheScreen() = StartedPanel(folder.root.toPath()).use { panel ->
        // REL asks for the opposite of the state the service pushed back (260).
        panel.click("Relative")
        assertTrue(panel.idleUntil { panel.standIn.requests(787).isNotEmpty() })
        assertTrue(panel.idleUntil { panel.activity.menuViewModel.mathRelState.value == true })
        panel.click("Relative")
        assertTrue(panel.idleUntil { panel.standIn.requests(787).size == 2 })
        assertEquals(listOf(true, false), panel.standIn.requests(787).map { it.data()[2062]!!.bVal })

        // Run/Hold: hold on, the top bar and the button say Hold, the hold view shows.
        panel.click("Run")
        assertTrue(panel.idleUntil { panel.standIn.requests(268439808).isNotEmpty() })
        assertTrue(panel.standIn.requests(268439808).last().data()[4352]!!.bVal)
        assertTrue(panel.texts().toString(), panel.idleUntil {
            panel.texts().first() == "Hold" && "Clear All" in panel.texts()
        })

        // Single leaves hold and arms one trigger.
        panel.click("SINGLE")
        assertTrue(panel.idleUntil { panel.standIn.requests(268439814).isNotEmpty() })
        assertEquals(1, panel.standIn.requests(268439814).last().data()[4358]!!.s32Val)
        assertEquals(false, panel.standIn.requests(268439808).last().data()[4352]!!.bVal)
        assertTrue(panel.idleUntil { panel.standIn.requests(268439813).isNotEmpty() })
        assertTrue(panel.texts().toString(), panel.idleUntil { "Single" in panel.texts() })
    }
}

/** Draws the window once: Compose lays out (and composes lazy lists) only when drawn. */
internal fun StartedPanel.draw() {
    val view = activity.window.decorView
    view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    idle(100)
}
