package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.stubs.InstrumentStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The range and rate buttons of the main measure area. */
@RunWith(RobolectricTestRunner::class)
class PopupViewViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn
    private val model = PopupViewViewModel(PopupViewDataSource())

    @Before
    fun startService() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
    }

    @After
    fun stopService() = standIn.stop()

    @Test
    fun chosenRangeIsSentAndTheMenuCloses() {
        val tenVolts = MappingHelper.getList(RuntimeEnvironment.getApplication(), R.array.measure_range_dcv_arr)
            .single { it.str == "10V" }
        model.measureRangeOpen()
        assertTrue(model.measureRangeState.value!!)

        model.measureRangeSelect(tenVolts)
        val request = standIn.awaitRequest(268437064, 5000)
        assertNotNull("no measureRangeSet reached the service", request)
        assertEquals(tenVolts.value, request.data()[1608]!!.s32Val)
        assertFalse(model.measureRangeState.value!!)
    }

    @Test
    fun rateMenuRefusedWhileTheSecondMeasureIsOn() {
        model.measureRateOpen(true)
        ShadowLooper.idleMainLooper()
        assertFalse(model.measureRateState.value!!)
        assertEquals(RuntimeEnvironment.getApplication()
            .getString(R.string.inf_option_disabled), ShadowToast.getTextOfLatestToast())

        model.measureRateOpen(false)
        assertTrue(model.measureRateState.value!!)
    }
}
