package com.galbero.bluedamsel.dialog.trigger

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galbero.bluedamsel.ComposeScreen
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.provide
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.protodata.ProtoData
import com.galbero.stubs.InstrumentStandIn
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Trigger dialog (TriggerDialogContent) sending each setting to the instrument service. */
@RunWith(RobolectricTestRunner::class)
class TriggerDialogTest {
    private val standIn = InstrumentStandIn(Files.createTempDirectory("standin")).apply { start() }
    private val screen = ComposeScreen()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val menuDataSource = MenuDataSource()
    private val menuViewModel = activity.provide { MenuViewModel(menuDataSource, GraphDisplayDataSource()) }
    private val panelKeyDataSource = PanelKeyDataSource()
    private val panelKeyViewModel = activity.provide {
        PanelKeyViewModel(activity.application, menuDataSource, GraphDisplayDataSource(), MeasureDataSource(),
            panelKeyDataSource, PopupViewDataSource(), UtilityDataSource())
    }
    private val keyboardViewModel = activity.provide { KeyboardViewModel(PinyinDataSource()) }
    private val triggerViewModel = activity.provide { TriggerViewModel(activity.application, UtilityDataSource()) }

    @Before
    fun show() {
        menuViewModel.triggerString.observeForever {}
        activity.setContent {
            BlueDamselTheme {
                TriggerDialogContent(menuViewModel, panelKeyViewModel, keyboardViewModel, triggerViewModel)
            }
        }
        screen.idle()
    }

    @After
    fun stop() {
        panelKeyViewModel.stopFlashHoldLed()
        screen.close()
        standIn.stop()
    }

    /** The value the service got under key for the last request of code, after the dialog sent it. */
    private fun sent(code: Int, key: Int): ProtoData.Value {
        val request = standIn.awaitRequest(code, 5000)
        assertNotNull("request $code did not reach the service", request)
        return standIn.requests(code).last().data()[key]!!
    }

    /** Types the value on the number keyboard the field opened and presses Enter. */
    private fun enter(field: String, value: String) {
        screen.tap(field)
        assertTrue("$field opened no number keyboard", keyboardViewModel.numberKeyboardState.value == true)
        keyboardViewModel.numberKeyboardState.value = false
        keyboardViewModel.enterCallBack(value)
        screen.idle()
    }

    @Test
    fun singleSourceLeavesHoldAndArmsOneTriggerAndAutoRunsAgain() {
        screen.click("Single")
        assertFalse(sent(API_TRIGGER_AUTO_HOLD, 4352).bVal)
        assertEquals(1, sent(API_TRIGGER_SOURCE, 4358).s32Val)
        assertNotNull(standIn.awaitRequest(API_TRIGGER_SINGLE_TRIGGERED, 5000))
        assertEquals("Single", menuViewModel.triggerString.value)
        assertTrue(panelKeyDataSource.singleState.value == true && panelKeyDataSource.runHoldState.value == false)
        assertTrue(screen.texts().contains(activity.getString(R.string.trig_single_count)))

        screen.click("Auto")
        assertEquals(0, sent(API_TRIGGER_SOURCE, 4358).s32Val)
        assertEquals("Auto Trig", menuViewModel.triggerString.value)
        assertTrue(panelKeyDataSource.singleState.value == false && panelKeyDataSource.runHoldState.value == true)
    }

    @Test
    fun autoIntervalIsSentAndNotEditableWhileTheSecondDisplayIsOn() {
        enter("400ms", "-250")
        assertEquals(250, sent(API_TRIGGER_AUTO_INTERVAL, 4354).s32Val)

        menuDataSource.secondMeasureState.value = true
        screen.idle()
        screen.tap("400ms")
        assertFalse(keyboardViewModel.numberKeyboardState.value == true)
    }

    @Test
    fun autoHoldAndItsSensitivityAreSent() {
        screen.click("ON", 0)
        assertTrue(sent(API_TRIGGER_AUTO_HOLD, 4352).bVal)
        assertEquals("Hold", menuViewModel.triggerString.value)

        screen.click("0.01%")
        screen.click("1%")
        assertEquals(2, sent(API_TRIGGER_AUTO_HOLD_SENS, 4353).s32Val)
    }

    @Test
    fun singleSampleCountIsSent() {
        screen.click("Single")
        enter("1", "5")
        assertEquals(5, sent(API_TRIGGER_SINGLE_COUNT, 4356).s32Val)
    }

    @Test
    fun externalEdgeIsSent() {
        screen.click("External")
        assertEquals(2, sent(API_TRIGGER_SOURCE, 4358).s32Val)
        screen.click("Rising")
        screen.click("Falling")
        assertEquals(1, sent(API_TRIGGER_EXT_EDGE, 4355).s32Val)
    }

    @Test
    fun vmCompleteOutputPolarityAndPulseWidthAreSent() {
        screen.click("ON")
        assertTrue(sent(API_TRIGGER_VMC_STATE, 4359).bVal)
        screen.click("Positive")
        screen.click("Negative")
        assertEquals(1, sent(API_TRIGGER_VMC_POLAR, 4360).s32Val)
        enter("100ms", "20")
        assertEquals(20, sent(API_TRIGGER_VMC_PULSE_WIDTH, 4361).s32Val)
    }

    private companion object {
        const val API_TRIGGER_AUTO_HOLD = 268439808
        const val API_TRIGGER_AUTO_HOLD_SENS = 268439809
        const val API_TRIGGER_AUTO_INTERVAL = 268439810
        const val API_TRIGGER_EXT_EDGE = 268439811
        const val API_TRIGGER_SINGLE_COUNT = 268439812
        const val API_TRIGGER_SINGLE_TRIGGERED = 268439813
        const val API_TRIGGER_SOURCE = 268439814
        const val API_TRIGGER_VMC_STATE = 268439815
        const val API_TRIGGER_VMC_POLAR = 268439816
        const val API_TRIGGER_VMC_PULSE_WIDTH = 268439817
    }
}
