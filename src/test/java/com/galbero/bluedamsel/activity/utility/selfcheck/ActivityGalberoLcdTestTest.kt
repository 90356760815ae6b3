/*
 * Starts the LCD colour test with an explicit intent and steps through LCD_COLORS by clicking the
 * colour view. It checks the background after the first click, and that the activity finishes once
 * it passes the last colour.
 */
package com.galbero.bluedamsel.activity.utility.selfcheck

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.galbero.bluedamsel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The LCD test started as the self-test page starts it: first colour, a tap for each next one. */
@RunWith(RobolectricTestRunner::class)
class ActivityGalberoLcdTestTest {

    @Test
    fun startsOnFirstColourAndEndsAfterTheLast() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityGalberoLcdTest::class.java)
        val activity = Robolectric.buildActivity(ActivityGalberoLcdTest::class.java, intent).setup().get()
        val screen = activity.findViewById<TextView>(R.id.lcd_color)!!
        val colors = ActivityGalberoLcdTest.LCD_COLORS

        assertEquals(colors[0], (screen.background as ColorDrawable).color)
        screen.performClick()
        assertEquals(colors[1], (screen.background as ColorDrawable).color)
        // With n colours this makes n clicks in all: clicks 1 to n-1 show colours 1 to n-1, and
        // click n finishes the activity; with five colours, the fifth click ends it.
        repeat(colors.size - 1) { screen.performClick() }
        assertTrue(activity.isFinishing)
    }
}
