/*
 * Robolectric tests for the Trigger popup opened from the bottom bar. Before each test, a
 * StartedPanel is built in a fresh temporary folder and the popup is opened. Each test clicks a
 * choice or types a value, then checks the value that panel.sentValue reports for a request code
 * from the companion. It then waits for the trigger, menu or panel-key state to show the new
 * setting. After each test, the popup's trigger state is set false and the looper idled before the
 * panel is closed.
 */
package com.galbero.bluedamsel.dialog.trigger

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Trigger popup (bottom bar "Trigger") from the start: each setting reaches the service and comes back in 261. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class TriggerDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var panel: StartedPanel
    /**
     * These are getters, not stored values, because panel is lateinit and only set in openTrigger;
     * reading it while the test object is built would throw.
     */
    private val trigger get() = panel.activity.triggerViewModel
    private val keyboard get() = panel.activity.keyboardViewModel
    private val button get() = panel.activity.getString(R.string.navigationmenu_trigger)

    @Before
    fun openTrigger() {
        panel = StartedPanel(folder.root.toPath())
        panel.openFromBar(button)
    }

    @After
    fun stop() {
        // Hides the popup through its data source and lets idle() process that before close()
        // runs.
        panel.activity.popupViewViewModel.dataSource.triggerState.value = false
        panel.idle()
        panel.close()
    }

    /**
     * The failure message is the list of texts on screen, so a failing wait shows what was visible
     * instead.
     */
    private fun shows(text: String) = assertTrue(panel.texts().toString(), panel.idleUntil { text in panel.texts() })

    @Test
    fun singleSourceLeavesHoldAndArmsOneTriggerAndAutoRunsAgain() {
        val panelKeys = panel.activity.panelKeyViewModel.panelKeyDataSource
        // Choosing Single is expected to send Auto Hold off and source 1, then a single-triggered
        // request within 5000 ms.
        panel.click("Single", -1)
        assertFalse(panel.sentValue(API_TRIGGER_AUTO_HOLD, 4352).bVal)
        assertEquals(1, panel.sentValue(API_TRIGGER_SOURCE, 4358).s32Val)
        assertNotNull(panel.standIn.awaitRequest(API_TRIGGER_SINGLE_TRIGGERED, 5000))
        shows(panel.activity.getString(R.string.trig_single_count))
        // Single arms the panel keys: the single lamp is on and run/hold is off.
        assertTrue(panel.idleUntil { panelKeys.singleState.value == true && panelKeys.runHoldState.value == false })
        assertEquals("Single", panel.activity.menuViewModel.triggerString.value)

        // Going back to Auto reverses both key states, sends source 0 and restores the menu text
        // "Auto Trig".
        panel.click("Auto", -1)
        assertEquals(0, panel.sentValue(API_TRIGGER_SOURCE, 4358).s32Val)
        assertTrue(panel.idleUntil { panelKeys.singleState.value == false && panelKeys.runHoldState.value == true })
        assertEquals("Auto Trig", panel.activity.menuViewModel.triggerString.value)
    }

    @Test
    fun autoIntervalIsSentAndNotEditableWhileTheSecondDisplayIsOn() {
        // The field is found by its current text, the interval plus "ms". Typing "-250" is
        // expected to send 250, not -250.
        panel.enterOnKeyboard("${trigger.triggerAutoInterval.value}ms", "-250")
        assertEquals(250, panel.sentValue(API_TRIGGER_AUTO_INTERVAL, 4354).s32Val)
        shows("250ms")

        // With the second display on, tapping the field must not open the number keyboard; the
        // check also passes if the state is null.
        panel.activity.menuDataSource.secondMeasureState.value = true
        panel.idle()
        panel.tap("250ms", -1)
        assertFalse(keyboard.numberKeyboardState.value == true)
    }

    @Test
    fun autoHoldAndItsSensitivityAreSent() {
        // The popup's switches are Hold, then the VM-complete output.
        panel.click("ON", -2)
        assertTrue(panel.sentValue(API_TRIGGER_AUTO_HOLD, 4352).bVal)
        assertTrue(panel.idleUntil { panel.activity.menuViewModel.triggerString.value == "Hold" })

        val sensitivities = trigger.triggerHoldSensitivityDropDownItems.value!!
        // Clicking the label of the current sensitivity opens the drop-down, then "10%" is picked,
        // which is sent as 3.
        panel.click(sensitivities.single { it.value == trigger.triggerAutoSensitivity.value }.str, -1)
        panel.click("10%", -1)
        assertEquals(3, panel.sentValue(API_TRIGGER_AUTO_HOLD_SENS, 4353).s32Val)
        assertTrue(panel.idleUntil { trigger.triggerAutoSensitivity.value == 3 })
    }

    @Test
    fun singleSampleCountIsSent() {
        panel.click("Single", -1)
        // Waits until the menu reports source 1, so the reopened popup is built with Single
        // applied and shows its count field.
        panel.idleUntil { panel.activity.menuViewModel.triggerSource.value == 1 }
        panel.reopenFromBar(button)
        panel.enterOnKeyboard("${trigger.triggerSingleCount.value}", "5")
        assertEquals(5, panel.sentValue(API_TRIGGER_SINGLE_COUNT, 4356).s32Val)
        assertTrue(panel.idleUntil { trigger.triggerSingleCount.value == 5 })
    }

    @Test
    fun externalEdgeIsSent() {
        panel.click("External", -1)
        assertEquals(2, panel.sentValue(API_TRIGGER_SOURCE, 4358).s32Val)
        // "Rising" is the current edge label, so clicking it opens the list; "Falling" is then
        // sent as edge 1.
        panel.click("Rising", -1)
        panel.click("Falling", -1)
        assertEquals(1, panel.sentValue(API_TRIGGER_EXT_EDGE, 4355).s32Val)
        assertTrue(panel.idleUntil { trigger.triggerExtEdge.value == 1 })
        // The closed menu leaves none of its observers on the panel keys' state.
        val keys = panel.activity.panelKeyViewModel
        assertTrue(panel.idleUntil { !keys.listMessageIDbool.hasObservers() && !keys.listState1.hasObservers() })
    }

    @Test
    fun vmCompleteOutputPolarityAndPulseWidthAreSent() {
        // -1 picks the last "ON", which by the order noted above is the VM-complete output switch.
        panel.click("ON", -1)
        assertTrue(panel.sentValue(API_TRIGGER_VMC_STATE, 4359).bVal)
        val polarities = trigger.triggerPolarDropDownItems.value!!
        // A polarity other than the current one is chosen, so the click is a real change that
        // produces a request.
        val other = polarities.first { it.value != trigger.triggerVMCPolar.value }
        panel.click(polarities.single { it.value == trigger.triggerVMCPolar.value }.str, -1)
        panel.click(other.str, -1)
        assertEquals(other.value, panel.sentValue(API_TRIGGER_VMC_POLAR, 4360).s32Val)
        panel.enterOnKeyboard("${trigger.triggerVMCPulseWidth.value}ms", "20")
        assertEquals(20, panel.sentValue(API_TRIGGER_VMC_PULSE_WIDTH, 4361).s32Val)
        shows("20ms")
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
