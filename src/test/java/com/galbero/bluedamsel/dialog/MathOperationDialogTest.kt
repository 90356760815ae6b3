package com.galbero.bluedamsel.dialog

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galbero.bluedamsel.ComposeScreen
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.OperationTypeEnum
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.provide
import com.galbero.protodata.ProtoData
import com.galbero.stubs.InstrumentStandIn
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Math dialog (MathOperationDialog) sending each setting to the instrument service. */
@RunWith(RobolectricTestRunner::class)
class MathOperationDialogTest {
    private val standIn = InstrumentStandIn(Files.createTempDirectory("standin")).apply { start() }
    private val screen = ComposeScreen()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val menu = MenuDataSource()
    private val measure = MeasureDataSource()
    private val keyboard = activity.provide { KeyboardViewModel(PinyinDataSource()) }
    private val panelKeyViewModel = activity.provide {
        PanelKeyViewModel(activity.application, menu, GraphDisplayDataSource(), measure, PanelKeyDataSource(),
            PopupViewDataSource(), UtilityDataSource())
    }

    init {
        activity.provide { MenuViewModel(menu, GraphDisplayDataSource()) }
        // The main screen observes the reading; the limit rows read its unit from there.
        activity.provide { MeasureViewModel(activity.application, measure) }.mainMeasureData.observeForever {}
        activity.provide { UtilityViewModel(activity.application, UtilityDataSource()) }
    }

    @After
    fun stop() {
        panelKeyViewModel.stopFlashHoldLed()
        screen.close()
        standIn.stop()
    }

    /** The dialog for a DCV reading in volts, with the operation shown. */
    private fun show(type: OperationTypeEnum, function: MeasureTypeEnum = MeasureTypeEnum.TYPE_DCV) {
        menu.mathType.value = type.value1
        menu.pfLow.value = 0.5
        menu.pfHigh.value = 2.0
        measure.mainMeasureType.value = function.value1
        measure.mainMeasureData.value = Triple(2, "1.00000", "V")
        activity.setContent { BlueDamselTheme { MathOperationDialog() } }
        screen.idle()
    }

    /** The value the service got under key for the last request of code. */
    private fun sent(code: Int, key: Int): ProtoData.Value {
        assertNotNull("request $code did not reach the service", standIn.awaitRequest(code, 5000))
        return standIn.requests(code).last().data()[key]!!
    }

    /** Types the keys on the number keyboard that the field opened. */
    private fun enter(field: String, vararg keys: String) {
        screen.tap(field)
        assertTrue("$field opened no number keyboard", keyboard.numberKeyboardState.value == true)
        keys.forEach { keyboard.keyPressed(it) }
        screen.idle()
    }

    /** Opens the operation menu; the menu takes no second tap within a second of wall-clock time. */
    private fun openOperations(shown: String) {
        Thread.sleep(1000)
        screen.click(shown)
    }

    @Test
    fun enableSwitchTurnsTheChosenOperationOn() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        screen.click("ON", 0)
        assertTrue(sent(268443648, 8192).bVal)
    }

    @Test
    fun operationIsSetWhileMathIsOffAndSwitchedOnWhileOn() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        openOperations("Statistics")
        screen.click("Limit")
        assertEquals(8, sent(268437520, 2064).s32Val)

        menu.mathState.value = true
        openOperations("Statistics")
        screen.click("dB")
        assertTrue(sent(771, 2049).bVal)
    }

    @Test
    fun statisticsClearResetsTheCounts() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        screen.click("Clear")
        assertNotNull(standIn.awaitRequest(268443655, 5000))
    }

    @Test
    fun limitsFromTheKeyboardAreSentInTheReadingsUnit() {
        show(OperationTypeEnum.OPERATION_LIMIT)
        enter("2.0V", "5", "mV")
        assertEquals(0.005, sent(783, 2055).f64Val, 1e-12)
        enter("0.5V", "1", "V")
        assertEquals(1.0, sent(779, 2054).f64Val, 0.0)
    }

    @Test
    fun dbReferenceIsSent() {
        show(OperationTypeEnum.OPERATION_DB)
        enter("0.0dBm", "3", "enter")
        assertEquals(3.0, sent(769, 2048).f64Val, 0.0)
    }

    @Test
    fun dbmReferenceResistanceIsSentInWholeOhms() {
        show(OperationTypeEnum.OPERATION_DBM)
        enter("0Ω", "6", "0", "0", ".", "5", "enter")
        assertEquals(600, sent(774, 2051).u32Val)
    }

    @Test
    fun relativeSwitchAndOffsetAreSent() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        screen.click("ON", 1)
        assertTrue(sent(787, 2062).bVal)
        enter("0.0V", "2", "V")
        assertEquals(2.0, sent(785, 2061).f64Val, 0.0)
    }

    @Test
    fun dbAndDbmAreOfferedOnlyForVoltage() {
        show(OperationTypeEnum.OPERATION_STATISTICS, MeasureTypeEnum.TYPE_ACV)
        openOperations("Statistics")
        assertTrue(screen.texts().containsAll(listOf("Limit", "dBm", "dB")))
        screen.click("Limit")

        measure.mainMeasureType.value = MeasureTypeEnum.TYPE_DCI.value1
        openOperations("Statistics")
        assertTrue(screen.texts().contains("Limit"))
        assertFalse(screen.texts().any { it == "dB" || it == "dBm" })
    }
}
