package com.galbero.keyboard

import android.app.Instrumentation
import android.view.KeyEvent
import com.galbero.stubs.panel.PanelMcuStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A key frame from the panel's microcontroller goes through the UART, KeyboardManage's frame check
 * and KeyCodeHandle to the key event that the activity receives (PanelKeyViewModel, which takes it
 * from there, is not in the build yet). A frame with a bad CRC is dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PanelKeyFrameTest.KeyRecorder::class])
class PanelKeyFrameTest {

    /** Keeps the key events KeyCodeHandle injects. */
    @Implements(Instrumentation::class)
    class KeyRecorder : ShadowInstrumentation() {
        @Implementation
        protected fun sendKeySync(event: KeyEvent) {
            keys.add(event)
        }
    }

    companion object {
        val keys = LinkedBlockingQueue<KeyEvent>()
    }

    @After
    fun clear() {
        System.clearProperty("com.galbero.keyboard.port")
    }

    @Test
    fun keyFrameArrivesAsThatKeyAndBadCrcIsDropped() {
        PanelMcuStandIn().use { panel ->
            System.setProperty("com.galbero.keyboard.port", panel.portPath())
            KeyboardManage.getInstance().init()
            // init announces "machine on" (power group 3, inform 0) to the panel.
            assertTrue(panel.awaitFrame(PanelMcuStandIn.frame(3, 0, 0), 5000))

            val badCrc = PanelMcuStandIn.frame(1, 2, PanelMcuStandIn.RELEASE)
            badCrc[4] = (badCrc[4] + 1).toByte()
            panel.sendFrame(badCrc)
            Thread.sleep(100)
            panel.sendKey(PanelKeyCodeParam.KEY_DCV, PanelMcuStandIn.RELEASE)

            val key = keys.poll(5, TimeUnit.SECONDS)
            assertNotNull("no key event", key)
            assertEquals(PanelKeyCodeParam.KEY_DCV, KeyboardManage.getPanelKey(key!!.keyCode))
            assertEquals(KeyEvent.ACTION_UP, key.action)
            assertNull(keys.poll(200, TimeUnit.MILLISECONDS))
        }
    }
}
