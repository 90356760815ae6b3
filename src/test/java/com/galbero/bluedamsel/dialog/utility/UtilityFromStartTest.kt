package com.galbero.bluedamsel.dialog.utility

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.KeyEvent
import com.galbero.bluedamsel.App
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.activity.utility.selfcheck.ActivityGalberoLcdTest
import com.galbero.bluedamsel.activity.utility.selfcheck.ActivityGalberoTouchTest
import com.galbero.keyboard.PanelKeyCodeParam
import com.galbero.protodata.ProtoData
import com.galbero.stubs.InstrumentStandIn.raw
import com.galbero.stubs.dnssd.DnsSdManager
import com.galbero.stubs.panel.PanelMcuStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The System dialog opened with the panel's Utility key, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class UtilityFromStartTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Sends a key-up for KEY_UTILITY, as a released panel key would. It then waits until the
     * System title is on screen and fails with the visible texts.
     */
    private fun StartedPanel.openSystem() {
        activity.panelKeyViewModel.onPanelKeyUp(PanelKeyCodeParam.KEY_UTILITY)
        val title = activity.getString(R.string.navigationmenu_system)
        assertTrue(texts().toString(), idleUntil { title in texts() })
    }

    @Test
    fun networkPageShowsTheMacAndVisaAddressThatArePushed() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        // The ProtoUtilityIOInfo is packed with raw under the same number as the event code. The
        // dialog should then show both strings.
        panel.standIn.pushEvent(2306, mapOf(2306 to raw(ProtoData.ProtoUtilityIOInfo.newBuilder()
            .setMStrMac("00:11:22:33:44:55").setMStrVisa("TCPIP0::10.0.0.7::5025::SOCKET").build())))

        assertTrue(panel.texts().toString(), panel.idleUntil {
            "00:11:22:33:44:55" in panel.texts() && "TCPIP0::10.0.0.7::5025::SOCKET" in panel.texts()
        })
    }

    @Test
    fun lanResetAfterYesTurnsDhcpAndAutoIpOnAndApplies() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        // Reset first shows a confirmation. Requests are cleared only after it appears, so the
        // awaits below see only what Yes sends.
        panel.click(panel.activity.getString(R.string.text_string_reset))
        assertTrue(panel.idleUntil { panel.activity.getString(R.string.msg_alert_reset) in panel.texts() })
        panel.standIn.clearRequests()
        panel.click(panel.activity.getString(R.string.text_string_yes))

        // Yes is expected to send three flags (true, true, false) and then request 268440066. The
        // data source then ends with DHCP and Auto IP on and static off.
        assertEquals(true, panel.standIn.awaitRequest(268440068, 5000).data()[4612]!!.bVal)
        assertEquals(true, panel.standIn.awaitRequest(268440070, 5000).data()[4614]!!.bVal)
        assertEquals(false, panel.standIn.awaitRequest(268440072, 5000).data()[4616]!!.bVal)
        panel.standIn.awaitRequest(268440066, 5000)!!
        val data = panel.activity.utilityDataSource
        assertTrue(panel.idleUntil { data.dynamicIPState.value == true && data.autoIPState.value == true && data.staticIPState.value == false })
    }

    @Test
    fun aboutPageShowsTheProductInfoThatIsPushed() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        panel.standIn.pushEvent(2310, mapOf(2310 to raw(ProtoData.ProtoProductInfo.newBuilder()
            .setMModel("DM800").setMSerialNum("SN-0042").setMSwVer("1.2.3.4").build())))
        // Waits for the pushed serial number to reach the data source before About is opened, so
        // the page is built with the new values.
        assertTrue(panel.idleUntil { panel.activity.utilityDataSource.serialize.value == "SN-0042" })
        panel.click(panel.activity.getString(R.string.text_string_about))

        assertTrue(panel.texts().toString(), panel.idleUntil { "SN-0042" in panel.texts() && "1.2.3.4" in panel.texts() })
    }

    @Test
    fun commandSetChosenOnItsPageIsSentAndShown() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        panel.click(panel.activity.getString(R.string.text_string_order_type))
        assertTrue(panel.texts().toString(), panel.idleUntil { "Galbero" in panel.texts() })
        // Clicking the current command set "Galbero" opens the list. Choosing "Agilent" sends 1,
        // and afterwards only "Agilent" is shown.
        panel.click("Galbero")
        panel.click("Agilent")

        assertEquals(1, panel.standIn.awaitRequest(268442624, 5000).data().values.single().s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "Agilent" in panel.texts() && "Galbero" !in panel.texts() })
    }

    @Test
    fun mdnsSwitchOnTheLxiPageReachesTheServiceAndTheDnsSdService() = StartedPanel(folder.root.toPath()).use { panel ->
        // The interface's own address, which the host's network gives the app.
        panel.activity.utilityDataSource.ipAddress.value = "192.168.1.20"
        // Taken from the activity's system services, so the test sees the same DnsSdManager the
        // app registers with.
        val dnsSd = panel.activity.getSystemService(DnsSdManager.DNS_SD_SERVICE) as DnsSdManager
        panel.openSystem()
        panel.click(panel.activity.getString(R.string.text_string_lxi))
        // -1 picks the last "ON" on the LXI page. The second click of the same switch below turns
        // mDNS off.
        panel.click("ON", -1)

        assertEquals(true, panel.standIn.awaitRequest(268440085, 5000).data()[4629]!!.bVal)
        assertTrue(panel.idleUntil { dnsSd.services.isNotEmpty() })
        // One service is expected, with the host "bluedamsel.".
        assertEquals(listOf("bluedamsel."), dnsSd.services.map { it.host })
        panel.standIn.clearRequests()
        panel.click("ON", -1)
        assertEquals(false, panel.standIn.awaitRequest(268440085, 5000).data()[4629]!!.bVal)
        // Turning mDNS off sends false, removes every service and clears the hostname.
        assertTrue(panel.idleUntil { dnsSd.services.isEmpty() && dnsSd.hostname == null })
    }

    @Test
    fun selfTestRowsStartTheTouchAndLcdTests() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        panel.click(panel.activity.getString(R.string.text_string_self_test))
        panel.click(panel.activity.getString(R.string.text_string_self_check_touch_screen))
        // nextStartedActivity takes the intent off Robolectric's queue, so the second check sees
        // only the LCD test's start.
        assertEquals(ActivityGalberoTouchTest::class.java.name, shadowOf(panel.activity).nextStartedActivity?.component?.className)

        panel.click(panel.activity.getString(R.string.text_string_self_check_screen))
        assertEquals(ActivityGalberoLcdTest::class.java.name, shadowOf(panel.activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun threeTapsOnAboutToggleFactoryModeAndAnotherItemStartsTheCountAgain() = StartedPanel(folder.root.toPath()).use { panel ->
        val data = panel.activity.utilityDataSource
        // The version is set before the dialog opens so About shows it in full. After factory mode
        // toggles, the test expects only "1.2.3".
        data.softwareVersion.value = "1.2.3.4567"
        panel.openSystem()
        val about = panel.activity.getString(R.string.text_string_about)
        // This click opens About and already counts as the first tap, so two more make three.
        panel.click(about)
        assertTrue(panel.texts().toString(), panel.idleUntil { "1.2.3.4567" in panel.texts() })
        panel.standIn.clearRequests()
        repeat(2) { panel.click(about) }

        // The third tap sends a single true value, shortens the version shown and shows the
        // factory-entry toast.
        assertEquals(true, panel.standIn.awaitRequest(268440131, 5000).data().values.single().bVal)
        assertTrue(panel.texts().toString(), panel.idleUntil { "1.2.3" in panel.texts() })
        assertEquals(App.getStringById(R.string.inf_utility_enter_factory), ShadowToast.getTextOfLatestToast())
        // Another item in between starts the count again.
        panel.click(about)
        panel.click(panel.activity.getString(R.string.text_string_net))
        panel.click(about)
        panel.click(about)
        assertTrue(panel.standIn.requests(268440131).size == 1)
        assertTrue("1.2.3" in panel.texts())
    }

    @Test
    fun ipModesOnTheNetPageKeepOneOnAndApplySendsThemThenLanApply() = StartedPanel(folder.root.toPath()).use { panel ->
        val data = panel.activity.utilityDataSource
        // Reads the three mode labels from resources in one step.
        val (dhcp, auto, static) = listOf(R.string.text_string_dynamic_ip, R.string.text_string_auto_ip,
            R.string.text_string_static_ip).map { panel.activity.getString(it) }
        panel.openSystem()
        // Auto IP starts on and is turned off, which leaves DHCP as the only mode on.
        panel.click(auto)
        assertTrue(panel.idleUntil { data.autoIPState.value == false })
        panel.standIn.clearRequests()
        // Clicking the only mode left on keeps it on and sends nothing for it.
        panel.click(dhcp)
        assertEquals(true, data.dynamicIPState.value)
        assertTrue(panel.standIn.requests(268440068).isEmpty())

        // Static mode and DHCP are then swapped. Exactly one request each is expected: static true
        // and DHCP false.
        panel.click(static)
        assertTrue(panel.idleUntil { data.staticIPState.value == true })
        panel.click(dhcp)
        assertTrue(panel.idleUntil { data.dynamicIPState.value == false })
        assertEquals(listOf(true), panel.standIn.requests(268440072).map { it.data()[4616]!!.bVal })
        assertEquals(listOf(false), panel.standIn.requests(268440068).map { it.data()[4612]!!.bVal })

        panel.standIn.clearRequests()
        panel.click(panel.activity.getString(R.string.text_string_apply))
        val lan = listOf(268440068, 268440070, 268440072, 268440066)
        assertTrue(panel.idleUntil { panel.standIn.requests(268440066).isNotEmpty() })
        // Keeps only the four LAN codes in the order recorded. Apply must send the three mode
        // flags and then 268440066 last.
        assertEquals(lan, panel.standIn.requests().map { it.code() }.filter { it in lan })
        assertEquals(true, panel.standIn.requests(268440072).single().data()[4616]!!.bVal)
    }

    @Test
    fun powerStatusSwitchOnTheBaseSettingsPageIsSentAndShown() = StartedPanel(folder.root.toPath()).use { panel ->
        val data = panel.activity.utilityDataSource
        // The value before the click, so the test holds whichever way the switch starts.
        val before = data.powerState.value!!
        panel.openSystem()
        panel.click(panel.activity.getString(R.string.text_string_base_settings))
        panel.click(panel.activity.getString(R.string.text_string_normally_open))

        assertEquals(!before, panel.standIn.awaitRequest(268440102, 5000).data()[4646]!!.bVal)
        assertTrue(panel.idleUntil { data.powerState.value == !before })
    }

    @Test
    fun keyboardTestOnTheSelfTestPageTogglesThePressedKeysCellAndLed() = PanelMcuStandIn().use { mcu ->
        System.setProperty("com.galbero.keyboard.port", mcu.portPath())
        try {
            StartedPanel(folder.root.toPath()).use { panel ->
                assertTrue(mcu.awaitFrame(PanelMcuStandIn.frame(3, 0, 0), 5000))
                panel.openSystem()
                panel.click(panel.activity.getString(R.string.text_string_self_test))
                panel.click(panel.activity.getString(R.string.text_string_self_check_keyboard))
                // Requests are cleared after the test page opens, so the check below covers only
                // the key release.
                panel.standIn.clearRequests()
                panel.releaseKey(PanelKeyCodeParam.KEY_DCV)

                // On the keyboard test, releasing DCV sets its test cell and sends an LED frame
                // for DCV with value 1.
                assertEquals(true, panel.activity.panelKeyViewModel.keyTestDCVState.value)
                assertTrue(mcu.awaitFrame(PanelMcuStandIn.frame(
                    PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_LED_MODE2.value,
                    PanelKeyCodeParam.PanelLedEnum.LED_DCV.value, 1), 5000))
                // Nothing else happens meanwhile: no function change reaches the instrument.
                assertTrue(panel.standIn.requests().none { it.code() == 268436492 })

                // Back on its full-screen window closes the test and opens nothing in its place.
                val popups = panel.activity.popupViewViewModel
                // The last PopupLayout among the window views is taken as the full-screen test
                // window. It gets a Back down and up, as a real press would.
                val window = panel.windowViews().last { it.javaClass.simpleName == "PopupLayout" }
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                assertTrue(panel.idleUntil { popups.utilityKeyboardDisplayState.value == false })
                assertEquals(false, popups.helpState.value)
            }
        } finally {
            System.clearProperty("com.galbero.keyboard.port")
        }
    }

    @Test
    fun hostNameOver30CharactersIsRefusedByTheKeyboard() = StartedPanel(folder.root.toPath()).use { panel ->
        val data = panel.activity.utilityDataSource
        // Thirty characters, the limit, are accepted and sent as the host name.
        val name = "h".repeat(30)
        data.ipAddress.value = "192.168.1.20"
        data.hostName.value = name
        data.mDNSState.value = true
        panel.openSystem()
        panel.click(panel.activity.getString(R.string.text_string_lxi))
        panel.tap(name)
        panel.click("OK", -1)
        assertEquals(name, panel.standIn.awaitRequest(268440087, 5000).data()[4631]!!.strVal)

        panel.standIn.clearRequests()
        panel.tap(name)
        // One more "h" makes 31 characters. OK then shows the length warning ending in 30.
        panel.click("h")
        panel.click("OK", -1)
        assertEquals(App.getStringById(R.string.warn_illegal_length) + "30", ShadowToast.getTextOfLatestToast())
        // Waits half a second so a late request would be recorded before checking that none was
        // sent.
        panel.idle(500)
        assertTrue(panel.standIn.requests(268440087).isEmpty())
    }

    @Test
    fun dateAndTimePickedOnTheBaseSettingsPageAreSentAndShown() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        panel.click(panel.activity.getString(R.string.text_string_base_settings))
        // The date text is the first of the pair the view model holds; tapping it opens a
        // DatePickerDialog.
        panel.tap(panel.activity.utilityViewModel.dateAndTime.value!!.first)
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        panel.afterClockTick()
        // DatePicker months are zero-based, so month 0 with day 15 is 2027-01-15.
        datePicker.apply { updateDate(2027, 0, 15) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val dateShown = panel.idleUntil { "2027-01-15" in panel.texts() }
        assertTrue(panel.texts().toString(), dateShown)
        panel.tap(panel.activity.utilityViewModel.dateAndTime.value!!.second)
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        panel.afterClockTick()
        timePicker.apply { updateTime(8, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Only hours and minutes are fixed, since the seconds keep moving with the clock.
        val timeShown = panel.idleUntil { panel.texts().any { it.startsWith("08:30:") } }
        assertTrue(panel.texts().toString(), timeShown)
        // Requests come in send order: the date pick is first and the time pick second.
        val sent = panel.standIn.requests(268440111).map { it.data()[4655]!!.strVal }
        assertTrue(sent.toString(), sent[0].startsWith("2027-01-15 ") && sent[1].contains(" 08:30:"))
    }

    /**
     * Waits for the status bar clock's tick, which sets the date and time shown back to the system clock once a
     * second (the service here leaves the system clock alone), so that a pick made now is shown for a second.
     */
    private fun StartedPanel.afterClockTick() {
        // The Calendar object is held once, and the loop waits until its time in milliseconds
        // changes, that is, until the next tick.
        val clock = activity.utilityDataSource.currentTime.value!!
        val last = clock.timeInMillis
        idleUntil { clock.timeInMillis != last }
    }

    @Test
    fun addressFieldsOpenTheKeyboardOnlyInStaticModeAndTakeOnlyValidValues() = StartedPanel(folder.root.toPath()).use { panel ->
        val data = panel.activity.utilityDataSource
        data.ipAddress.value = "10.0.0.1"
        data.mask.value = "255.255.255.0"
        panel.openSystem()
        // In the default mode, tapping the address opens no keyboard, so its CLR key is absent.
        panel.tap("10.0.0.1")
        assertTrue("CLR" !in panel.texts())

        // Switching to static mode by hand lets the address fields open the number keyboard.
        data.dynamicIPState.value = false
        data.autoIPState.value = false
        data.staticIPState.value = true
        val invalid = App.getStringById(R.string.inf_invalidate_input)
        // A field holding only "3" as an IP or "0" as a mask must be rejected with the
        // invalid-input toast and leave the stored value unchanged.
        for ((field, typed) in listOf("10.0.0.1" to "3", "255.255.255.0" to "0")) {
            panel.tap(field)
            assertTrue(panel.texts().toString(), panel.idleUntil { "CLR" in panel.texts() })
            panel.click(typed, -1)
            panel.click(enterKey(panel))
            assertEquals(invalid, ShadowToast.getTextOfLatestToast())
            // Resets the latest toast so the next pass cannot match the one before.
            ShadowToast.reset()
        }
        assertEquals(listOf("10.0.0.1", "255.255.255.0"), listOf(data.ipAddress.value, data.mask.value))

        // The Enter key takes one press in two seconds.
        Thread.sleep(2000)
        panel.tap("10.0.0.1")
        // Each character, digits and dots alike, is a separate key.
        for (key in "1.2.3.4") panel.click(key.toString(), -1)
        panel.click(enterKey(panel))
        assertTrue(panel.idleUntil { data.ipAddress.value == "1.2.3.4" })
    }

    /** The number keyboard's Enter key, which shows an image without a description: its one key 96 by 128 dp. */
    private fun enterKey(panel: StartedPanel) = panel.clickables().last { it.size.width * 4 == it.size.height * 3 }
}
