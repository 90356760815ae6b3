package com.galbero.bluedamsel.dialog

import android.os.Environment
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.protodata.ProtoData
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

/**
 * The sensor jobs from the start: SENSOR chosen from the function list, then the Measure popup's
 * sensor page (SensorDialogContent), its point editor and the sensor manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class SensorDialogTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun StartedPanel.string(id: Int) = activity.getString(id)

    /** The data of the last request with [code], waiting for one. */
    private fun StartedPanel.request(code: Int): Map<Int, ProtoData.Value> {
        assertTrue("no request $code", idleUntil { standIn.requests(code).isNotEmpty() })
        return standIn.requests(code).last().data()
    }

    /** SENSOR from the function list, then the Measure popup. */
    private fun StartedPanel.openSensorPage() {
        click("DCV")
        click("SENSOR")
        assertEquals(MeasureTypeEnum.TYPE_SENSOR.value1, request(268436492)[0]!!.s32Val)
        assertTrue(idleUntil { activity.measureViewModel.dataSource.mainMeasureType.value == MeasureTypeEnum.TYPE_SENSOR.value1 })
        click(string(R.string.navigationmenu_measure))
        assertTrue(texts().toString(), idleUntil { string(R.string.text_string_temperature_sensor) in texts() })
    }

    /** Digits on the number keyboard the field opened, then [unit], or else its Enter key (an icon: the call its onClick makes). */
    private fun StartedPanel.keys(digits: String, unit: String? = null) {
        assertTrue(texts().toString(), idleUntil { activity.keyboardViewModel.numberKeyboardState.value == true && "CLR" in texts() })
        digits.forEach { click(it.toString()) }
        if (unit != null) click(unit) else activity.keyboardViewModel.keyPressed("enter")
        idle()
    }

    @Test
    fun temperatureSensorTypeR0UnitAndApply() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSensorPage()
        val manager = panel.string(R.string.text_string_sensor_manager)
        // The radio buttons; the page follows the state the service sends back (262).
        panel.click(panel.string(R.string.text_string_customize_sensor))
        assertFalse(panel.request(268441351)[5895]!!.bVal)
        assertTrue(panel.texts().toString(), panel.idleUntil { manager in panel.texts() })
        panel.click(panel.string(R.string.text_string_temperature_sensor))
        assertEquals(listOf(false, true), panel.standIn.requests(268441351).map { it.data()[5895]!!.bVal })
        assertTrue(panel.texts().toString(), panel.idleUntil { manager !in panel.texts() })

        // RTD from the type dropdown makes a new sensor measuring two-wire resistance.
        panel.click("TC")
        panel.click("RTD")
        assertEquals(1, panel.request(268441358)[5902]!!.s32Val)
        assertEquals(MeasureTypeEnum.TYPE_OHM2.value1, panel.request(268441348)[5892]!!.s32Val)
        panel.request(268441347)

        // R0 on the number keyboard; the field shows the value read back.
        assertTrue(panel.texts().toString(), panel.idleUntil { "100.0" in panel.texts() })
        panel.tap("100.0")
        panel.keys("250", "Ω")
        assertEquals(250f, panel.request(268441355)[5899]!!.f32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "250.0" in panel.texts() })

        // The unit; the display switch, on as the service starts, shows the raw reading on the main screen; Apply.
        panel.click("℃")
        panel.click("℉")
        assertEquals("℉", panel.request(268441361)[5905]!!.strVal)
        assertTrue(panel.texts().toString(), panel.idleUntil { "℉" in panel.texts() && "℃" !in panel.texts() })
        val measured = panel.string(R.string.text_string_measured_value) + " : "
        assertTrue(panel.texts().toString(), panel.idleUntil { measured in panel.texts() })
        panel.click("ON")
        assertFalse(panel.request(268441357)[5901]!!.bVal)
        assertTrue(panel.texts().toString(), panel.idleUntil { measured !in panel.texts() })
        ShadowToast.reset()
        panel.click(panel.string(R.string.text_string_apply))
        panel.request(268441352)
        panel.idle()
        assertNull(ShadowToast.getLatestToast())
    }

    /** The "+" row of the table, then the editor's two fields on the number keyboard, then OK. */
    private fun StartedPanel.addPoint(measured: String, relative: String) {
        click("+")
        tap("0.0mV")
        keys(measured, "mV")
        tap("0.0%")
        keys(relative)
        click(string(R.string.text_string_ok))
    }

    @Test
    fun customSensorPointsThenTheSensorManagerSavesAppliesAndDeletesTheSlot() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSensorPage()
        panel.click(panel.string(R.string.text_string_customize_sensor))
        assertTrue(panel.idleUntil { panel.string(R.string.text_string_sensor_manager) in panel.texts() })

        // Points are appended; Apply wants two of them (E1004).
        panel.addPoint("15", "10")
        ShadowToast.reset()
        panel.click(panel.string(R.string.text_string_apply))
        assertTrue(panel.idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(ShadowToast.getTextOfLatestToast(),
            ShadowToast.getTextOfLatestToast().contains(panel.string(R.string.e1004_seg_check_error_m)))

        ShadowToast.reset()
        panel.addPoint("25", "20")
        val edits = panel.standIn.requests(268441345).map { it.data() }
        assertEquals(listOf(0, 1), edits.map { it[0]!!.s32Val })
        assertEquals(listOf(15.0, 25.0), edits.map { it[1]!!.f64Val })
        assertEquals(listOf(10.0, 20.0), edits.map { it[2]!!.f64Val })
        assertTrue(panel.texts().toString(), panel.idleUntil { panel.texts().containsAll(listOf("1", "2")) })
        panel.click(panel.string(R.string.text_string_apply))
        assertTrue(panel.idleUntil { panel.standIn.requests(268441352).size == 2 })
        panel.idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        // A row's × deletes it at the service and the table follows.
        panel.click("×", -1)
        assertEquals(1, panel.request(268441346)[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "1" in panel.texts() && "2" !in panel.texts() })

        // The sensor manager keeps the sensor in /data/UserData/Sensor1.xsen through the service.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        panel.click(panel.string(R.string.text_string_sensor_manager))
        panel.click(panel.string(R.string.text_string_save))
        assertEquals("/data/UserData/Sensor1.xsen", panel.request(268439314)[3852]!!.strVal)
        val file = folder.root.resolve("Sensor1.xsen")
        assertTrue(panel.idleUntil { file.length() > 0 })
        assertTrue(panel.texts().toString(), panel.idleUntil { "Sensor1 (saved)" in panel.texts() })

        panel.click(panel.string(R.string.text_string_apply), -1)
        assertEquals("/data/UserData/Sensor1.xsen", panel.request(268439315)[3852]!!.strVal)

        panel.click(panel.string(R.string.text_string_delete))
        panel.click(panel.string(R.string.text_string_yes))
        assertEquals("/data/UserData/Sensor1.xsen", panel.request(268439316)[3852]!!.strVal)
        assertTrue(panel.idleUntil { !file.exists() })
        assertTrue(panel.texts().toString(), panel.idleUntil { "Sensor1 (saved)" !in panel.texts() })
    }
}
