package com.galbero.bluedamsel.dialog

import android.os.Environment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.livedata.observeAsState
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

    /** The sensor page, and beside it the point editor when the page asks the main screen for it. */
    private fun showSensorPage() = screen.show {
        val editing = screen.popupViewViewModel.customizeSensorEditState.observeAsState()
        Row {
            Column(Modifier.width(630.dp)) { SensorDialogContent() }
            Box(Modifier.width(390.dp).height(200.dp)) { if (editing.value == true) CustomSensorEditDataDialog() }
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
        screen.idle()
        // The value read back from the service is the one the field shows.
        assertTrue(screen.texts().toString(), "250.0" in screen.texts())
    }

    @Test
    fun applySendsTheSensorSettings() {
        showSensorPage()
        screen.click(activity.getString(R.string.text_string_apply))
        request(268441352)
        screen.idle()
        assertNull(ShadowToast.getLatestToast())
    }

    /** The "+" row of the table, then the editor's two fields on the number keyboard, then OK. */
    private fun addPoint(measured: String, relative: String) {
        screen.click("+")
        screen.tap("0.0mV")
        screen.keyboardViewModel.numberKeyBoardCallBack(measured)
        screen.tap("0.0%")
        screen.keyboardViewModel.numberKeyBoardCallBack(relative)
        screen.click(activity.getString(R.string.text_string_ok))
    }

    @Test
    fun customPointsAreAppendedAndApplyNeedsTwoOfThem() {
        screen.measureDataSource.sensorTempOrCustom.value = false // the custom sensor, as the service reports it
        showSensorPage()
        screen.click(activity.getString(R.string.text_string_customize_sensor))

        addPoint("1.5", "10")
        screen.click(activity.getString(R.string.text_string_apply))
        screen.idle()
        assertTrue(ShadowToast.getTextOfLatestToast(),
            ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.e1004_seg_check_error_m)))

        ShadowToast.reset()
        addPoint("2.5", "20")
        val edits = screen.standIn.requests(268441345).map { it.data() }
        assertEquals(listOf(0, 1), edits.map { it[0]!!.s32Val })
        assertEquals(listOf(1.5, 2.5), edits.map { it[1]!!.f64Val })
        assertEquals(listOf(10.0, 20.0), edits.map { it[2]!!.f64Val })
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("1", "2")))
        screen.click(activity.getString(R.string.text_string_apply))
        assertEquals(2, screen.standIn.requests(268441352).size)
        screen.idle()
        assertNull(ShadowToast.getTextOfLatestToast())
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
        assertTrue(screen.texts().toString(), "Sensor1 (saved)" in screen.texts())

        screen.click(activity.getString(R.string.text_string_apply))
        assertEquals("/data/UserData/Sensor1.xsen", request(268439315)[3852]!!.strVal)

        screen.click(activity.getString(R.string.text_string_delete))
        screen.popupViewDataSource.onOKHandler() // the confirmation popup's OK
        assertEquals("/data/UserData/Sensor1.xsen", request(268439316)[3852]!!.strVal)
        assertFalse(file.toFile().exists())
        screen.idle()
        assertFalse(screen.texts().toString(), "Sensor1 (saved)" in screen.texts())
    }
}
