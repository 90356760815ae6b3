package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.util.BlueDamselFormat
import com.galbero.bluedamsel.util.MappingHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The measure dialog (ParameterSettingsDialog): the rows each function shows and what they send. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class ParameterSettingsDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val screen by lazy { DialogScreen(folder.root.toPath()) }

    @After
    fun close() = screen.close()

    private fun showFor(type: MeasureTypeEnum) {
        screen.measureDataSource.mainMeasureType.value = type.value1
        screen.show { ParameterSettingsDialog() }
    }

    private fun request(code: Int) = checkNotNull(screen.standIn.awaitRequest(code, 5000)) { "no request $code" }.data()

    @Test
    fun dcvRangeListAndChosenRangeIsSent() {
        showFor(MeasureTypeEnum.TYPE_DCV)
        val app = screen.activity
        // The list the dropdown shows, and its callback as the dialog joins it.
        val list = screen.measureViewModel.mainMeasureRangeSpinnerList.value!!
        assertEquals(MappingHelper.getList(app, R.array.measure_range_dcv_arr).map { it.str }, list.map { it.str })

        val tenVolts = list.single { it.str == "10V" }
        MainMeasureRangeSet(tenVolts)
        assertEquals(tenVolts.value, request(268437064)[1608]!!.s32Val)
    }

    @Test
    fun dcFilterSwitchAsksForTheOppositeState() {
        showFor(MeasureTypeEnum.TYPE_DCV)
        screen.click("OFF")
        assertFalse(request(268437098)[0]!!.bVal)
    }

    @Test
    fun continuityThresholdFromTheNumberKeyboardIsSent() {
        showFor(MeasureTypeEnum.TYPE_CONT)
        screen.click(BlueDamselFormat.formatUnit(KeyboardInputTypeEnum.OHM, 10f))
        screen.keyboardViewModel.numberKeyBoardCallBack("50")
        assertEquals(50, request(268437059)[1603]!!.s32Val)
    }
}
