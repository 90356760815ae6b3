package com.galbero.bluedamsel.dialog.utility.selfcheck

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The frame of the touch-screen test: a ring of boxes along the screen edges (21 across, 13 down,
 * like the in-app test page). A box turns green once a finger passes over it, and the finger's
 * track is drawn. When every box is green, onAllTouched runs once.
 */
class SelfCheckBorderTouchViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val columns = 21
    private val rows = 13

    private val boxes = arrayListOf<RectF>()
    private val touched = hashSetOf<Int>()
    private val path = Path()

    private val boxPaint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 1f }
    private val touchedPaint = Paint().apply { style = Paint.Style.FILL; color = Color.GREEN }
    private val pathPaint = Paint().apply {
        style = Paint.Style.STROKE; color = Color.YELLOW; strokeWidth = 3f; isAntiAlias = true
    }

    /** Runs once, when the last box is touched. */
    var onAllTouched: (() -> Unit)? = null

    /** Boxes touched so far and the number of boxes in the frame. */
    val touchedCount: Int get() = touched.size
    val boxCount: Int get() = boxes.size

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        boxes.clear()
        touched.clear()
        path.reset()
        val boxWidth = w.toFloat() / columns
        val boxHeight = h.toFloat() / rows
        // Top and bottom rows, then the left and right columns without their corner boxes.
        for (i in 0 until columns) {
            boxes.add(RectF(i * boxWidth, 0f, (i + 1) * boxWidth, boxHeight))
            boxes.add(RectF(i * boxWidth, h - boxHeight, (i + 1) * boxWidth, h.toFloat()))
        }
        for (j in 1 until rows - 1) {
            boxes.add(RectF(0f, j * boxHeight, boxWidth, (j + 1) * boxHeight))
            boxes.add(RectF(w - boxWidth, j * boxHeight, w.toFloat(), (j + 1) * boxHeight))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
        }
        // Every pointer of the event counts, so a second finger fills boxes too.
        for (p in 0 until event.pointerCount) {
            markBoxAt(event.getX(p), event.getY(p))
        }
        invalidate()
        return true
    }

    private fun markBoxAt(x: Float, y: Float) {
        val index = boxes.indexOfFirst { it.contains(x, y) }
        if (index < 0 || !touched.add(index)) {
            return
        }
        if (touched.size == boxes.size) {
            onAllTouched?.invoke()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        boxes.forEachIndexed { index, box ->
            if (index in touched) {
                canvas.drawRect(box, touchedPaint)
            }
            canvas.drawRect(box, boxPaint)
        }
        canvas.drawPath(path, pathPaint)
    }
}
