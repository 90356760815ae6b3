package com.galbero.bluedamsel.dialog

import android.os.Environment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.MappingHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** The SENSOR page of the measure dialog (SensorDialogContent), its point editor and the sensor manager. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class SensorDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val screen by lazy { DialogScreen(folder.root.toPath()) }
    private val activity get() = screen.activity

    @After
    fun close() = screen.close()

    /** The sensor page, and beside it the point editor that the main screen pops up for it. */
    private fun showSensorPage() = screen.show {
        Row {
            Column(Modifier.width(630.dp)) { SensorDialogContent() }
            Box(Modifier.width(390.dp).height(200.dp)) { CustomSensorEditDataDialog() }
        }
    }

    private fun request(code: Int) = checkNotNull(screen.standIn.awaitRequest(code, 5000)) { "no request $code" }.data()

    @Test
    fun radioButtonsChooseTemperatureOrCustomSensor() {
        showSensorPage()
        screen.click(activity.getString(R.string.text_string_customize_sensor))
        assertFalse(request(268441351)[5895]!!.bVal)
        screen.click(activity.getString(R.string.text_string_temperature_sensor))
        assertEquals(listOf(false, true), screen.standIn.requests(268441351).map { it.data()[5895]!!.bVal })
    }

    @Test
    fun choosingRtdMakesANewSensorMeasuringTwoWireResistance() {
        showSensorPage()
        // What the type dropdown's item callback calls with the RTD entry of sensor_temp_type_arr.
        screen.measureViewModel.toggleSensorTempType(MappingHelper.getList(activity, R.array.sensor_temp_type_arr)[1].value)
        assertEquals(1, request(268441358)[5902]!!.s32Val)
        assertEquals(4, request(268441348)[5892]!!.s32Val)
        request(268441347)
    }

    @Test
    fun r0FromTheNumberKeyboardIsSentAndTheReadBackShown() {
        screen.measureDataSource.sensorTempType.value = 1 // RTD, as the service reports it
        showSensorPage()
        screen.tap("100.0")
        screen.keyboardViewModel.numberKeyBoardCallBack("250")
        assertEquals(250f, request(268441355)[5899]!!.f32Val)
        // The value read back from the service is the one the field shows.
        assertEquals(250f, screen.measureDataSource.sensorTempRTDRes0.value)
    }

    @Test
    fun applySendsTheSensorSettings() {
        showSensorPage()
        screen.click(activity.getString(R.string.text_string_apply))
        request(268441352)
        screen.idle()
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun customPointFromTheEditorIsSentAndApplyWithTooFewPointsShowsE1004() {
        screen.measureDataSource.sensorTempOrCustom.value = false // the custom sensor, as the service reports it
        showSensorPage()
        screen.click("+")
        assertTrue(screen.popupViewDataSource.customizeSensorEditState.value!!)
        screen.tap("0.0", 0)
        screen.keyboardViewModel.numberKeyBoardCallBack("1.5")
        screen.tap("0.0", 1)
        screen.keyboardViewModel.numberKeyBoardCallBack("10")
        screen.click(activity.getString(R.string.text_string_ok))
        val edit = request(268441345)
        assertEquals(listOf(0, 1.5, 10.0, false), listOf(edit[0]!!.s32Val, edit[1]!!.f64Val, edit[2]!!.f64Val, edit[3]!!.bVal))
        assertEquals(listOf(1.5), screen.measureViewModel.sensorList.value!!.map { it.measuredValue })

        screen.click(activity.getString(R.string.text_string_customize_sensor))
        screen.click(activity.getString(R.string.text_string_apply))
        screen.idle()
        assertTrue(ShadowToast.getTextOfLatestToast(),
            ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.e1004_seg_check_error_m)))
    }

    @Test
    fun sensorManagerSavesAppliesAndDeletesTheSlotFile() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        val file = folder.root.toPath().resolve("Sensor1.xsen")
        file.toFile().writeBytes(ByteArray(0)) // a stored Sensor1, so the dialog offers Apply and Delete
        screen.measureViewModel.refreshSensor() // as the main screen does when it opens the manager
        screen.show { CustomizeSensorListDialog() }

        screen.click(activity.getString(R.string.text_string_save))
        assertEquals("/data/UserData/Sensor1.xsen", request(268439314)[3852]!!.strVal)
        assertTrue(file.toFile().length() > 0)
        assertTrue(screen.measureViewModel.customSensorList.value!![0].isSaved)

        screen.click(activity.getString(R.string.text_string_apply))
        assertEquals("/data/UserData/Sensor1.xsen", request(268439315)[3852]!!.strVal)

        screen.click(activity.getString(R.string.text_string_delete))
        screen.popupViewDataSource.onOKHandler() // the confirmation popup's OK
        assertEquals("/data/UserData/Sensor1.xsen", request(268439316)[3852]!!.strVal)
        assertFalse(file.toFile().exists())
        assertFalse(screen.measureViewModel.customSensorList.value!![0].isSaved)
    }
}
