package com.galbero.bluedamsel.dialog.utility

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.App
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.keyboard.input
import com.galbero.bluedamsel.dialog.keyboard.kerPressEvent
import com.galbero.bluedamsel.dialog.keyboard.keyboardViewModel
import com.galbero.bluedamsel.dialog.keyboard.context as keyboardContext
import com.galbero.keyboard.KeyboardManage
import com.galbero.keyboard.PanelKeyCodeParam
import com.galbero.stubs.InstrumentStandIn
import com.galbero.stubs.dnssd.DnsSdManager
import com.galbero.stubs.panel.PanelMcuStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale

/** The System dialog's jobs as its pages drive UtilityViewModel, against the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class UtilityJobsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn
    private lateinit var activity: ComponentActivity
    private val dnsSd = DnsSdManager()
    private lateinit var data: UtilityDataSource
    private lateinit var model: UtilityViewModel

    @Before
    fun start() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
        // The view model's init reaches the top activity from background threads.
        Utils.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The instrument image's DNS-SD service, as its system gives it to the activity.
        Shadow.extract<ShadowContextImpl>(activity.baseContext).setSystemService(DnsSdManager.DNS_SD_SERVICE, dnsSd)
        data = UtilityDataSource()
        model = UtilityViewModel(RuntimeEnvironment.getApplication(), data)
        idle()
        standIn.clearRequests()
    }

    @After
    fun stop() = standIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun sent(code: Int) = standIn.awaitRequest(code, 5000).data()

    private fun modes(dynamic: Boolean, auto: Boolean, static: Boolean) {
        data.dynamicIPState.value = dynamic
        data.autoIPState.value = auto
        data.staticIPState.value = static
    }

    private fun toast() = idle().let { ShadowToast.getTextOfLatestToast() }

    @Test
    fun addressFieldsTakeOnlyValidValuesAndOnlyInStaticMode() {
        modes(dynamic = true, auto = false, static = false)
        InterfaceSettingIpAddress(model)("192.168.1.20")
        idle()
        assertEquals("", data.ipAddress.value)

        modes(dynamic = false, auto = false, static = true)
        InterfaceSettingIpAddress(model)("192.168.1.300")
        assertEquals(App.getStringById(R.string.inf_invalidate_input), toast())
        InterfaceSettingSubnetMask(model)("0.255.255.255")
        assertEquals(App.getStringById(R.string.inf_invalidate_input), toast())
        assertEquals("", data.ipAddress.value)
        assertEquals("", data.mask.value)

        InterfaceSettingIpAddress(model)("192.168.1.20")
        InterfaceSettingSubnetMask(model)("255.255.255.0")
        InterfaceSettingDefaultGateway(model)("192.168.1.1")
        InterfaceSettingDns(model)("192.168.1.2")
        idle()
        assertEquals(listOf("192.168.1.20", "255.255.255.0", "192.168.1.1", "192.168.1.2"),
            listOf(data.ipAddress.value, data.mask.value, data.defaultGateway.value, data.dns.value))
    }

    @Test
    fun mdnsFollowsTheHostNameAndNamesAreSent() {
        data.ipAddress.value = "192.168.1.20"
        data.hostName.value = "bench"
        data.serviceName.value = "DMM"
        // Switched on (the switch itself: UtilityFromStartTest).
        data.mDNSState.value = true
        val deadline = System.currentTimeMillis() + 5000
        while (dnsSd.services.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        LxiSettingHostNameSelectListener(model)("lab-dmm")
        assertEquals("lab-dmm", sent(268440087)[4631]!!.strVal)
        while (dnsSd.hostname != "lab-dmm" && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("lab-dmm", dnsSd.hostname)
        LxiSettingServiceNameSelectListener(model)("Bench DMM")
        assertEquals("Bench DMM", sent(268440090)[4634]!!.strVal)
    }

    @Test
    fun hostNameOver30CharactersIsRefusedByTheKeyboard() {
        val keyboard = KeyboardViewModel(PinyinDataSource())
        keyboardViewModel = keyboard
        keyboardContext = activity
        // As the LXI page opens the soft keyboard for the host name.
        keyboard.showSoftwareKeyboard("System", "Host name", "", 30, LxiSettingHostNameSelectListener(model))
        input.value = TextFieldValue("h".repeat(31))
        kerPressEvent("OK")
        assertEquals(App.getStringById(R.string.warn_illegal_length) + "30", toast())
        assertTrue(standIn.requests(268440087).isEmpty())

        input.value = TextFieldValue("h".repeat(30))
        kerPressEvent("OK")
        assertEquals("h".repeat(30), sent(268440087)[4631]!!.strVal)
    }

    @Test
    fun pickedDateIsSentAndShown() {
        model.dateAndTime.observeForever { }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        BaseSettingDateSelected(mutableStateOf(data.currentDate.value), model, format)(2027, 0, 15)
        BaseSettingTimeSelected(mutableStateOf(data.currentTime.value), model, format)(8, 30)

        val sent = standIn.requests(268440111).map { it.data()[4655]!!.strVal }
        assertTrue(sent.toString(), sent[0].startsWith("2027-01-15 ") && sent[1].contains(" 08:30:"))
        assertEquals("2027-01-15", model.dateAndTime.value!!.first)
        assertTrue(model.dateAndTime.value!!.second.startsWith("08:30:"))
    }

    @Test
    fun baseSettingsSendTheirValues() {
        data.usbState.value = false
        model.toggleUSBState()
        assertEquals(true, sent(268440108)[4652]!!.bVal)
        model.toggleLanguage(1)
        assertEquals(1, sent(268440098)[4642]!!.s32Val)
        data.loadLastSettingState.value = false
        model.toggleLoadLastSettingState()
        assertEquals(true, sent(268440100)[4644]!!.bVal)
        data.decimal.value = 0
        model.toggleDecimalState()
        assertEquals(1, sent(268439553)[4097]!!.s32Val)
        data.buzzerState.value = true
        model.toggleBuzzerState()
        assertEquals(false, sent(1792)[1792]!!.bVal)
        model.toggleIntensityProgress(5)
        assertEquals(5, sent(268440064)[4608]!!.s32Val)
        data.displayTimeState.value = false
        model.toggleDisplayTimeState()
        assertEquals(true, sent(268440106)[4650]!!.bVal)
    }

    @Test
    fun keyboardTestTogglesThePressedKeysCellAndLed() {
        PanelMcuStandIn().use { panel ->
            System.setProperty("com.galbero.keyboard.port", panel.portPath())
            try {
                KeyboardManage.getInstance().init()
                // What was queued while no port was open goes out first, then init's "machine on".
                assertTrue(panel.awaitFrame(PanelMcuStandIn.frame(3, 0, 0), 20_000))
                val popups = PopupViewDataSource()
                val keys = PanelKeyDataSource()
                val panelKeys = PanelKeyViewModel(RuntimeEnvironment.getApplication(), MenuDataSource(),
                    GraphDisplayDataSource(), MeasureDataSource(), keys, popups, data)
                // The Self-test page's keyboard test is open.
                popups.utilityKeyboardDisplayState.value = true
                panelKeys.onPanelKeyUp(PanelKeyCodeParam.KEY_DCV)

                assertEquals(true, keys.keyTestDCVState.value)
                assertTrue(panel.awaitFrame(PanelMcuStandIn.frame(
                    PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_LED_MODE2.value,
                    PanelKeyCodeParam.PanelLedEnum.LED_DCV.value, 1), 5000))
                // Nothing else happens meanwhile: no function change reaches the instrument.
                assertTrue(standIn.requests().none { it.code() == 268436492 })
            } finally {
                System.clearProperty("com.galbero.keyboard.port")
            }
        }
    }

}
