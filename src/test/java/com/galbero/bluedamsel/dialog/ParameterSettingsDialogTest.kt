package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.stubs.InstrumentStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The range row of the measure dialog (ParameterSettingsDialog.MainMeasureRange) for DCV. */
@RunWith(RobolectricTestRunner::class)
class ParameterSettingsDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn

    @Before
    fun startService() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
    }

    @After
    fun stopService() = standIn.stop()

    @Test
    fun dcvRangeListAndChosenRangeIsSent() {
        val app = RuntimeEnvironment.getApplication()
        val dataSource = MeasureDataSource()
        dataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
        val model = MeasureViewModel(app, dataSource)
        // The list the dropdown shows, and its callback as the dialog joins it.
        val list = model.mainMeasureRangeSpinnerList.value!!
        assertEquals(MappingHelper.getList(app, R.array.measure_range_dcv_arr).map { it.str }, list.map { it.str })

        val tenVolts = list.single { it.str == "10V" }
        MainMeasureRangeSet(tenVolts)
        val request = standIn.awaitRequest(268437064, 5000)
        assertNotNull("no measureRangeSet reached the service", request)
        assertEquals(tenVolts.value, request.data()[1608]!!.s32Val)
    }
}
