package com.galbero.bluedamsel.activity.utility.selfcheck

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.ScaleGestureDetector
import android.view.View
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.databinding.ActivityGalberoTouchTestBinding
import java.util.Locale

/**
 * The touch-screen test of the self-test page. First page: swipe over every box of the frame
 * (SelfCheckBorderTouchViewNew); its tip turns green when all are touched. Next: the multi-touch
 * page, where pinching and stretching scale the logo; each tip turns green once done, with the
 * pointer count and the scale shown below. Exit ends the test.
 */
class ActivityGalberoTouchTest : GalberoProjectKeyTextBaseActivity() {

    private lateinit var binding: ActivityGalberoTouchTestBinding
    private var scale = 1f

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalberoTouchTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.Informatica.setText(R.string.text_string_self_check_touch_screen)
        binding.touchTest.setText(R.string.text_string_self_check_touch_border_tip)
        binding.pinch.setText(R.string.text_string_self_check_touch_pinch)
        binding.stretch.setText(R.string.text_string_self_check_touch_stretch)
        binding.touchBorder.onAllTouched = { binding.touchTest.setTextColor(Color.GREEN) }
        binding.touchTestNext.setOnClickListener { showPinchPage(true) }
        binding.exitText.setOnClickListener { finish() }

        val detector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                scale = (scale * detector.scaleFactor).coerceIn(0.2f, 5f)
                binding.imageView.scaleX = scale
                binding.imageView.scaleY = scale
                binding.tvScaleValue.text = String.format(Locale.US, "%.2f", scale)
                if (scale < 1f) binding.pinch.setTextColor(Color.GREEN)
                if (scale > 1f) binding.stretch.setTextColor(Color.GREEN)
                return true
            }
        })
        // Reaches the container only on the second page, when the frame view is gone.
        binding.relaContainer.setOnTouchListener { _, event ->
            binding.tvPointerCount.text = event.pointerCount.toString()
            detector.onTouchEvent(event)
        }
        showPinchPage(false)
    }

    private fun showPinchPage(show: Boolean) {
        val page1 = if (show) View.GONE else View.VISIBLE
        val page2 = if (show) View.VISIBLE else View.GONE
        binding.touchBorder.visibility = page1
        binding.touchTest.visibility = page1
        binding.touchTestNext.visibility = page1
        binding.pinch.visibility = page2
        binding.stretch.visibility = page2
        binding.tvPointerCount.visibility = page2
        binding.tvScaleValue.visibility = page2
    }
}
