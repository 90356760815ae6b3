package com.galbero.bluedamsel.main.menu.graphDisplay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.ui.unit.IntSize
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.OffSetTrend
import com.galbero.bluedamsel.data.OffSetTrendData
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class TrendSurfaceView(context: Context) : SurfaceView(context), SurfaceHolder.Callback  {

    private var mCanvas: Canvas? = null
    private var drawingThread: DrawingThread? = null
    /**
     * With size 0 and no points, getTrendOffsets returns an empty list and nothing is drawn.
     */
    private var offSetTrendData : OffSetTrendData = OffSetTrendData(

        maxPointX = 0f,
        vertMin = 0.0,
        vertMax = 0.0,
        points = CopyOnWriteArrayList(),
        size = IntSize(0, 0)

    )


    init {
        holder.addCallback(this)
        // A translucent format with z-order on top lets the cleared surface show the views
        // beneath.
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderOnTop(true)
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Start the drawing thread when the SurfaceView is created.
        drawingThread = DrawingThread(this.holder).apply {
            start()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

        drawingThread?.stopDrawing()
        // stopDrawing ends the loop, and interrupt wakes the one-second sleep so the thread exits
        // without waiting it out.
        this.drawingThread?.interrupt()
        drawingThread = null

    }

    fun updateOffsets(maxPointX: Float, vertMin: Double, vertMax: Double, points: CopyOnWriteArrayList<Double>, size: IntSize) {
        // A whole new snapshot replaces the old one instead of changing fields, and drawCurve
        // reads from whichever instance is current.
        synchronized(offSetTrendData) {
            offSetTrendData = OffSetTrendData(
                maxPointX = maxPointX,
                vertMin = vertMin,
                vertMax = vertMax,
                points = points,
                size = size
            )
        }
    }


    private fun drawCurve(canvas: Canvas?) {


        synchronized(offSetTrendData) {

            // Get the drawing Offsets
            val trendOffset = getTrendOffsets(
                offSetTrendData.maxPointX,
                offSetTrendData.vertMin,
                offSetTrendData.vertMax,
                offSetTrendData.points,
                offSetTrendData.size
            )

            //used to specify the style, color, stroke width, and other attributes of a graphic primitive
            val wavePaint = Paint().apply {
                color = resources.getColor(R.color.text_hint)
                style = Paint.Style.STROKE
                strokeWidth = 2f
            }

            // represents a path consisting of lines and curves.
            val wavePath = Path()

            // first point to draw
            if (trendOffset.isNotEmpty()) {
                wavePath.moveTo(trendOffset[0].xSet, trendOffset[0].ySet)
            }

            // Connect the points with lines
            for (i in 0..<trendOffset.size) {
                wavePath.lineTo(trendOffset[i].xSet, trendOffset[i].ySet)
            }

            // drawn on the Canvas
            canvas?.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            canvas?.drawPath(wavePath, wavePaint)
        }

    }

    private inner class DrawingThread(private val surfaceHolder: SurfaceHolder) : Thread() {
        private var isRunning: Boolean = true

        override fun run() {
            while (isRunning) {
                try {
                    // Lock the canvas, draw the curve, and unlock
                    mCanvas = surfaceHolder.lockCanvas()
                    synchronized(surfaceHolder) {
                        if (mCanvas != null) {
                                drawCurve(mCanvas)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Unlock the canvas to display the drawing
                    mCanvas?.let {
                        // Runs in finally so that a canvas locked before an exception is still
                        // released.
                        surfaceHolder.unlockCanvasAndPost(it)
                    }
                }
                try {
                    // The curve is redrawn once per second.
                    sleep(1000) // Adjust the sleep duration as needed
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        fun stopDrawing() {
            isRunning = false
        }
    }

    // Function to compute the offsets for drawing the trend graph based on the given parameters
    private fun getTrendOffsets(maxPointX: Float,
                                minY: Double, maxY: Double,
                                points: CopyOnWriteArrayList<Double>,
                                size: IntSize): ArrayList<OffSetTrend>
    {
        // Calculate the height of the graph, excluding padding
        val graphHeight = (size.height - 13).toFloat()
        // Calculate the width of the graph, excluding padding
        val graphWidth = (size.width - 30).toFloat()

        // Initialize an empty list to hold the computed offsets
        val trendOffsets = ArrayList<OffSetTrend>()

        // Calculate the vertical scale of the graph
        val verticalScale = graphHeight / (maxY - minY)
        // Calculate the horizontal scale of the graph
        // based on the number of points to display
        val horizontalScale = if (points.size > maxPointX)
            // When there are more points than maxPointX, they are spread over the full width. For
            // example, a width of 330 gives graphWidth 300, and 11 points give a scale of 30,
            // placing x from 300 down to 0. Otherwise each point gets graphWidth / maxPointX, so
            // fewer points fill only the right part.
            graphWidth / (points.size - 1)
        else
            graphWidth / maxPointX

        for (i in 0..<points.size) {
            if (i < points.size) {
                // Calculate the x-coordinate offset for the current point
                val xSet = (graphWidth - (i * horizontalScale))

                // Values are clamped so they never fall outside the plot. Above maxY maps to the
                // top (0) and below minY maps to graphHeight. For example, a height of 113 gives
                // graphHeight 100, so with range 0..10 a value of 2.5 lands at y = 75.
                val ySet =
                    if (points[i] >= maxY) {
                        (graphHeight - ((maxY - minY) * verticalScale)).toFloat()
                    } else if (points[i] <= minY) {
                        graphHeight
                    } else {
                        (graphHeight - ((points[i] - minY) * verticalScale)).toFloat()
                    }

                // Filter out points that are outside the graph boundaries
                if (xSet >= 0 && ySet >= 0 && xSet <= graphWidth && ySet <= graphHeight)
                        trendOffsets.add(OffSetTrend(xSet.toFloat(), ySet.toFloat()))
            }
        }
        return trendOffsets
    }
}
