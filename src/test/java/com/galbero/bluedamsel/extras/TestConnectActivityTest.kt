package com.galbero.bluedamsel.extras

import android.content.Intent
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.TestConnectActivity
import com.galbero.stubs.InstrumentStandIn
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast

/** The developer harness, started from its own launcher entry beside the instrument-service stand-in. */
@RunWith(RobolectricTestRunner::class)
class TestConnectActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Robolectric's spinner calls its listener on every setSelection, even to the item already
     * selected; the activity answers the service's every 258 push with such a call and the
     * service echoes each set with a 258, so the two would never stop. A real spinner reports
     * only a change, after its layout.
     */
    @Before
    fun realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun robolectricSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun idleUntil(done: () -> Boolean): Boolean {
        repeat(100) {
            if (done()) return true
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return done()
    }

    @Test
    fun controlsSendTheirRequestsAndTheReadingsShow() = InstrumentStandIn(folder.root.toPath()).use { standIn ->
        standIn.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entry = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
        assertTrue(entry.toString(), TestConnectActivity::class.java.name in entry)

        val controller = Robolectric.buildActivity(TestConnectActivity::class.java, launcher).setup()
        val activity = controller.get()
        activity.requireViewById<TextView>(R.id.connect_button).performClick()
        assertTrue(standIn.awaitEventClient(10_000))

        standIn.clearRequests()
        activity.requireViewById<Spinner>(R.id.spinner_function).setSelection(1)
        assertTrue(idleUntil { standIn.requests(268436492).any { it.data()[0]!!.s32Val == 1 } })
        activity.requireViewById<TextView>(R.id.trig_single_button).performClick()
        assertTrue(standIn.requests(268439813).isNotEmpty())
        // The point fields are empty: the edit is refused with a toast and the harness goes on.
        activity.requireViewById<TextView>(R.id.sensor_point_edit).performClick()
        assertEquals("input should be number", ShadowToast.getTextOfLatestToast())

        val reading = activity.requireViewById<TextView>(R.id.display)
        assertTrue(reading.text.toString(), idleUntil { reading.text.contains(Regex("\\d")) })
        controller.pause().stop().destroy()
        Unit
    }
}
