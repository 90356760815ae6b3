package com.galbero.bluedamsel.dialog.utility

import android.os.Looper
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.stubs.InstrumentStandIn
import com.galbero.stubs.dnssd.DnsSdManager
import org.junit.After
import org.junit.Assert.assertEquals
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
        // Runs the work the view model's init posted to the main looper, then drops every request
        // sent so far, so the requests each test awaits come only from its own calls.
        idle()
        standIn.clearRequests()
    }

    @After
    fun stop() = standIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Awaits a request with the given code, with 5000 as the wait limit, and returns its data map;
     * callers index it by key, and !! turns a missing key into a failure.
     */
    private fun sent(code: Int) = standIn.awaitRequest(code, 5000).data()

    @Test
    fun mdnsFollowsTheHostNameAndNamesAreSent() {
        data.ipAddress.value = "192.168.1.20"
        data.hostName.value = "bench"
        data.serviceName.value = "DMM"
        // Switched on (the switch itself: UtilityFromStartTest).
        data.mDNSState.value = true
        // One deadline bounds both this wait for a registered service and the later host-name
        // wait, so together they get 5 s of wall-clock time; the loops sleep without idling the
        // main looper.
        val deadline = System.currentTimeMillis() + 5000
        while (dnsSd.services.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // Calls the listener as a function with the new name; the test expects both a request
        // carrying that string and the DnsSdManager's hostname to follow it.
        LxiSettingHostNameSelectListener(model)("lab-dmm")
        assertEquals("lab-dmm", sent(268440087)[4631]!!.strVal)
        while (dnsSd.hostname != "lab-dmm" && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("lab-dmm", dnsSd.hostname)
        LxiSettingServiceNameSelectListener(model)("Bench DMM")
        assertEquals("Bench DMM", sent(268440090)[4634]!!.strVal)
    }

    @Test
    fun baseSettingsSendTheirValues() {
        // Each pair sets the current value and then toggles it, so the sent value is the inverse:
        // usbState false sends true, and decimal 0 sends 1.
        data.usbState.value = false
        model.toggleUSBState()
        assertEquals(true, sent(268440108)[4652]!!.bVal)
        // Language and intensity take the value as an argument and send it unchanged: 1 and 5.
        model.toggleLanguage(1)
        assertEquals(1, sent(268440098)[4642]!!.s32Val)
        data.loadLastSettingState.value = false
        model.toggleLoadLastSettingState()
        assertEquals(true, sent(268440100)[4644]!!.bVal)
        data.decimal.value = 0
        model.toggleDecimalState()
        assertEquals(1, sent(268439553)[4097]!!.s32Val)
        data.buzzerState.value = true
        // Buzzer starts true, so its toggle sends false.
        model.toggleBuzzerState()
        assertEquals(false, sent(1792)[1792]!!.bVal)
        model.toggleIntensityProgress(5)
        assertEquals(5, sent(268440064)[4608]!!.s32Val)
        data.displayTimeState.value = false
        model.toggleDisplayTimeState()
        assertEquals(true, sent(268440106)[4650]!!.bVal)
    }
}
