package com.galbero.bluedamsel

import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.stubs.InstrumentStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The panel's Up key steps the range. */
@RunWith(RobolectricTestRunner::class)
class PanelKeyViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn
    private val measureDataSource = MeasureDataSource()
    private lateinit var model: PanelKeyViewModel

    @Before
    fun start() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
        model = PanelKeyViewModel(
            RuntimeEnvironment.getApplication(), MenuDataSource(), GraphDisplayDataSource(),
            measureDataSource, PanelKeyDataSource(), PopupViewDataSource(), UtilityDataSource())
        standIn.clearRequests()
    }

    @After
    fun stopService() = standIn.stop()

    @Test
    fun upKeySendsTheNextRange() {
        measureDataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
        measureDataSource.mainMeasureRange.value = 2
        model.onPanelKeyUp(21)
        val request = standIn.awaitRequest(268437064, 5000)
        assertNotNull("no measureRangeSet reached the service", request)
        assertEquals(3, request.data()[1608]!!.s32Val)
    }

    @Test
    fun upKeyRefusedForContinuityDiodeAndSensor() {
        for (type in listOf(MeasureTypeEnum.TYPE_CONT, MeasureTypeEnum.TYPE_DIODE, MeasureTypeEnum.TYPE_SENSOR)) {
            measureDataSource.mainMeasureType.value = type.value1
            ShadowToast.reset()
            model.onPanelKeyUp(21)
            ShadowLooper.idleMainLooper()
            assertEquals(type.name, App.getStringById(R.string.inf_option_disabled), ShadowToast.getTextOfLatestToast())
        }
        assertNull(standIn.awaitRequest(268437064, 500))
    }
}
