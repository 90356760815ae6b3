package com.galbero.bluedamsel.dialog

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The secondary display: its dialog (SecondMeasurePop2) and the 2ND + function key shortcut. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class SecondMeasureDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val screen by lazy { DialogScreen(folder.root.toPath()) }

    @After
    fun close() = screen.close()

    private fun func2Requests() = screen.standIn.requests(268437045).map { it.data()[0]!!.s32Val }

    @Test
    fun switchingOnSendsTheStoredSecondFunction() {
        screen.measureDataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
        screen.measureDataSource.secondMeasureType.value = MeasureTypeEnum.TYPE_DCI.value1 // chosen while off
        screen.show { SecondMeasurePop2(onCancel = {}) }

        screen.click("ON")
        assertTrue(screen.menuDataSource.secondMeasureState.value!!)
        assertEquals(listOf(MeasureTypeEnum.TYPE_DCI.value1), func2Requests())
    }

    @Test
    fun secondFunctionTheMainFunctionDoesNotAllowShowsTheConflict() {
        screen.measureDataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
        screen.standIn.clearRequests()
        screen.panelKeyViewModel.onPanelKeyUp(5) // 2ND
        screen.panelKeyViewModel.onPanelKeyUp(8) // CAP
        ShadowLooper.idleMainLooper()
        assertEquals(screen.activity.getString(R.string.e221_setting_conflict_m), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.menuDataSource.secondMeasureState.value!!)
        assertEquals(emptyList<Int>(), func2Requests())
    }
}
