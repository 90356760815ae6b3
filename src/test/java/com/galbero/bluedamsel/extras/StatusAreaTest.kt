package com.galbero.bluedamsel.extras

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.view.MotionEvent
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.LanStatusEnum
import com.galbero.protodata.ProtoData
import com.galbero.stubs.InstrumentStandIn.b
import com.galbero.stubs.InstrumentStandIn.raw
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** The status area from the start: USB disk and LAN link, remote lockout, the clock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class StatusAreaTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun forgetMounts() {
        // The mounts property would otherwise point later tests at this test's deleted temporary
        // file.
        System.clearProperty("com.galbero.util.mounts")
    }

    @Test
    fun lanLinkFollowsTheNetworkCallback() = StartedPanel(folder.root.toPath()).use { panel ->
        val activity = panel.activity
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // One Network with id 1 is lost and then becomes available again on every registered
        // callback, and lanStatus must follow each change.
        val network = ShadowNetwork.newInstance(1)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        assertTrue(panel.idleUntil { activity.utilityDataSource.lanStatus.value == LanStatusEnum.LAN_DISCONNECTED.value1 })
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(panel.idleUntil { activity.utilityDataSource.lanStatus.value == LanStatusEnum.LAN_CONNECTED.value1 })
    }

    @Test
    fun usbDiskAttachAndDetachFollowTheBroadcasts() {
        // The property names this file as the mount list. It starts empty, so no usb image is
        // shown at first.
        val mounts = folder.newFile("mounts")
        System.setProperty("com.galbero.util.mounts", mounts.path)
        StartedPanel(folder.newFolder("service").toPath()).use { panel ->
            val activity = panel.activity
            assertFalse(panel.showsImage("usb"))
            // The mount line is written before the broadcast, so the attach handling finds a disk.
            // The directory list then holds D:\ next to C:\.
            mounts.writeText("/dev/sda1 /storage/udiskh vfat rw 0 0\n")
            activity.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED))
            assertTrue(panel.idleUntil { panel.showsImage("usb") })
            assertEquals(activity.getString(R.string.inf_usb_storage_connect), ShadowToast.getTextOfLatestToast())
            assertEquals(listOf("C:\\", "D:\\"), activity.utilityViewModel.fileDirArray.map { it.str })

            // Points the save path at the disk before detaching, so the test can check that it
            // falls back to C:\ once the mount list is empty again.
            activity.saveViewModel.savePath.value = "D:\\"
            mounts.writeText("")
            activity.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED))
            assertTrue(panel.idleUntil { !panel.showsImage("usb") })
            assertEquals(activity.getString(R.string.inf_usb_storage_disconnect), ShadowToast.getTextOfLatestToast())
            assertEquals("C:\\", activity.saveViewModel.savePath.value)
        }
    }

    @Test
    fun remoteLocksTouchAndKeysButSingleReturnsToLocal() = StartedPanel(folder.root.toPath()).use { panel ->
        val activity = panel.activity
        // The same key carries the state as a boolean: true shows "Local" and false shows "Rmt".
        panel.standIn.pushEvent(2313, mapOf(2313 to b(true)))
        assertTrue(panel.idleUntil { "Local" in panel.texts() })
        panel.standIn.pushEvent(2313, mapOf(2313 to b(false)))
        assertTrue(panel.idleUntil { "Rmt" in panel.texts() })

        // In Rmt, key 6 and an up touch at (10, 10) are still consumed, since both calls return
        // true. Yet after idling, no request with code 268436492 has gone out; clearing first
        // keeps earlier requests from counting.
        panel.standIn.clearRequests()
        assertTrue(panel.releaseKey(6))
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0)
        assertTrue(activity.dispatchTouchEvent(up))
        panel.idle()
        assertTrue(panel.standIn.requests(268436492).isEmpty())

        // Key 20 brings back Local, after which key 6 sends its request again.
        panel.releaseKey(20)
        assertTrue(panel.idleUntil { "Local" in panel.texts() })
        panel.releaseKey(6)
        assertTrue(panel.idleUntil { panel.standIn.requests(268436492).isNotEmpty() })
    }

    @Test
    fun clockShowsAndTicksWhenTheServiceTurnsDisplayTimeOn() = StartedPanel(folder.root.toPath()).use { panel ->
        val time = Regex("\\d\\d:\\d\\d:\\d\\d")
        assertTrue(panel.texts().none { it.matches(time) })
        // Pushes event 2307 with a serialized ProtoSystemInfo whose display-time flag is set. The
        // HH:MM:SS and YYYY-MM-DD texts then appear.
        panel.standIn.pushEvent(2307, mapOf(2307 to raw(ProtoData.ProtoSystemInfo.newBuilder().setMIsDisplayTime(true).build())))
        assertTrue(panel.idleUntil { panel.texts().any { it.matches(time) } })
        assertTrue(panel.texts().any { it.matches(Regex("\\d{4}-\\d\\d-\\d\\d")) })
        val shown = panel.texts().first { it.matches(time) }
        // The clock text must differ after panel.idle(2000), so it ticks at least once in that
        // span.
        panel.idle(2000)
        assertNotEquals(shown, panel.texts().first { it.matches(time) })
    }
}
