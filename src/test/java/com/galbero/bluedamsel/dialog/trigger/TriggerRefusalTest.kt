package com.galbero.bluedamsel.dialog.trigger

import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.stubs.InstrumentStandIn
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Trig, Run/Hold and Single panel keys, and the Trigger button's state, per measurement function. */
@RunWith(RobolectricTestRunner::class)
class TriggerRefusalTest {
    private val standIn = InstrumentStandIn(Files.createTempDirectory("standin")).apply { start() }
    private val measureDataSource = MeasureDataSource()
    private val menuDataSource = MenuDataSource()
    private val popupViewDataSource = PopupViewDataSource()
    private val model = PanelKeyViewModel(
        RuntimeEnvironment.getApplication(), menuDataSource, GraphDisplayDataSource(), measureDataSource,
        PanelKeyDataSource(), popupViewDataSource, UtilityDataSource())
    private val measureViewModel = MeasureViewModel(RuntimeEnvironment.getApplication(), measureDataSource)

    @After
    fun stop() {
        model.stopFlashHoldLed()
        standIn.stop()
    }

    @Test
    fun triggerHoldAndSingleRefusedForContinuityDiodeAndCapacitance() {
        measureViewModel.isTriggerEnable.observeForever {}
        for (type in MeasureTypeEnum.entries) {
            measureDataSource.mainMeasureType.value = type.value1
            menuDataSource.trigger.value = 0
            menuDataSource.hold.value = false
            popupViewDataSource.triggerState.value = false
            standIn.clearRequests()

            model.onPanelKeyUp(13)
            model.onPanelKeyUp(19)
            model.onPanelKeyUp(20)

            val allowed = type != MeasureTypeEnum.TYPE_CONT && type != MeasureTypeEnum.TYPE_DIODE &&
                    type != MeasureTypeEnum.TYPE_CAP
            assertEquals(type.name, allowed, measureViewModel.isTriggerEnable.value)
            assertEquals(type.name, allowed, popupViewDataSource.triggerState.value)
            // Run/Hold turns hold on; Single leaves it and picks the single source.
            assertEquals(type.name, if (allowed) listOf(true, false) else emptyList(),
                standIn.requests(268439808).map { it.data()[4352]!!.bVal })
            assertEquals(type.name, if (allowed) listOf(1) else emptyList(),
                standIn.requests(268439814).map { it.data()[4358]!!.s32Val })
        }
    }
}
