package com.galbero.bluedamsel.activity.utility.selfcheck

import android.graphics.Color
import android.os.Bundle
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.databinding.ActivityGalberoLcdTestBinding

/**
 * The LCD test of the self-test page: the whole screen in one colour after another. A tap shows
 * the next colour, a tap on the last one (or on Exit) ends the test.
 */
class ActivityGalberoLcdTest : GalberoProjectKeyTextBaseActivity() {

    private lateinit var binding: ActivityGalberoLcdTestBinding
    private var colorIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalberoLcdTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lcdText.setText(R.string.text_string_self_check_screen_tip)
        binding.lcdColor.setOnClickListener { showColor(colorIndex + 1) }
        binding.exitText.setOnClickListener { finish() }
        showColor(0)
    }

    private fun showColor(index: Int) {
        if (index >= LCD_COLORS.size) {
            finish()
            return
        }
        colorIndex = index
        binding.lcdColor.setBackgroundColor(LCD_COLORS[index])
        binding.lcdText0.text = "${index + 1}/${LCD_COLORS.size}"
    }

    companion object {
        /** The colours in the order they are shown. */
        val LCD_COLORS = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK)
    }
}
