/*
 * Builds the touch-test activity and presses and releases at the centre of every box of the
 * frame's border grid. It checks that the tip text turns green only after the last box.
 */
package com.galbero.bluedamsel.activity.utility.selfcheck

import android.graphics.Color
import android.view.MotionEvent
import android.widget.TextView
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.utility.selfcheck.SelfCheckBorderTouchViewNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The touch-screen test passes once a finger has been on every box of the frame. */
@RunWith(RobolectricTestRunner::class)
class ActivityGalberoTouchTestTest {

    @Test
    fun frameTipTurnsGreenOnlyWhenEveryBoxIsTouched() {
        val activity = Robolectric.buildActivity(ActivityGalberoTouchTest::class.java).setup().get()
        val frame = activity.findViewById<SelfCheckBorderTouchViewNew>(R.id.touch_border)!!
        val tip = activity.findViewById<TextView>(R.id.touch_test)!!
        // The centres of the frame's boxes (21 across, 13 down), corners once.
        val w = frame.width / 21f
        val h = frame.height / 13f
        // The top and bottom rows give 2 × 21 = 42 boxes, and rows 1 to 11 of the two side columns
        // give 2 × 11 = 22 more, 64 in all; starting at 1 and stopping before 12 keeps the corners
        // from being touched twice.
        val centres = (0 until 21).flatMap { listOf((it + 0.5f) * w to h / 2, (it + 0.5f) * w to frame.height - h / 2) } +
            (1 until 12).flatMap { listOf(w / 2 to (it + 0.5f) * h, frame.width - w / 2 to (it + 0.5f) * h) }

        // With every box touched but one, the tip must not be green yet.
        centres.dropLast(1).forEach { (x, y) -> touch(frame, x, y) }
        assertNotEquals(Color.GREEN, tip.currentTextColor)
        touch(frame, centres.last().first, centres.last().second)
        assertEquals(Color.GREEN, tip.currentTextColor)
    }

    private fun touch(view: SelfCheckBorderTouchViewNew, x: Float, y: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
    }
}
