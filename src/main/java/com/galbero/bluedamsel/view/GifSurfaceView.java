/*
 * Plays an animated GIF from the app's assets on a SurfaceView using a background drawing thread.
 * When the surface is created, the asset at the given path is decoded into a Movie. If decoding
 * succeeds, a thread starts that repeatedly locks the canvas, draws the current frame scaled to
 * the view height and moves the frame time forward from the wall clock. The volatile isDrawing
 * flag is what the loop checks; surfaceDestroyed and stop clear it to end drawing.
 */
package com.galbero.bluedamsel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class GifSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Declared volatile so the draw loop sees writes made on the UI thread.
     */
    private volatile Boolean isDrawing = false;
    private Movie movie;
    private SurfaceHolder holder;
    private Thread drawThread;
    private String path;
    private float scale;

    public GifSurfaceView(Context context, String gifPath) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        path = gifPath;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Decoding runs on every surface creation, so the asset is read again and scale is
        // recomputed from the current view height each time.
        initView();
        if (movie == null) {
            return;
        }
        isDrawing = true;
        drawThread = new Thread(gifRunnable);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isDrawing = false;
    }

    private void initView() {
        InputStream inputStream = null;
        try {
            inputStream = getContext().getAssets().open(path);
            movie = Movie.decodeStream(inputStream);
            if (movie == null) {
                return;
            }
            // Ratio of the GIF height to the view height
            scale = (float) movie.height() / getHeight();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final Runnable gifRunnable = new Runnable() {
        @Override
        public void run() {

            while (isDrawing) {
                Canvas canvas = holder.lockCanvas();
                if (null != canvas) {
                    // Scale the GIF to fit the view height
                    canvas.save();
                    canvas.scale(1 / scale, 1 / scale);
                    movie.draw(canvas, 0, 0);
                    canvas.restore();

                    holder.unlockCanvasAndPost(canvas);
                    int duration = movie.duration();
                    // Setting the time after posting chooses the frame for the next pass. The wall
                    // clock modulo the duration loops the animation, and a zero duration holds
                    // frame 0.
                    movie.setTime(duration > 0 ? (int) (System.currentTimeMillis() % duration) : 0);
                }
            }

        }
    };


    public void stop(){
        LogUtils.d("GifSurfaceView stop");
        isDrawing = false;
        if(drawThread!=null){
            // The loop ends by seeing the cleared flag on its next check.
            drawThread.interrupt();
        }
    }

}
