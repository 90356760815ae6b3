package com.galbero.stubs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.galbero.bluedamsel.util.ImageUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A stand-in, for the tests, for the screen grab of the instrument's system image: ImageUtil takes
 * the picture through the hidden SurfaceControl.screenshot call, which only a platform app on the
 * device can make, from any thread. This Robolectric shadow draws the activity's window into a bitmap
 * of the display's size instead, always on the main thread (Compose allows no other): called from
 * another thread, it hands the drawing to the main looper and waits for the bitmap. The rest of
 * ImageUtil (grey, invert, header, the file) runs as written.
 * Named in src/test/resources/robolectric.properties, so every test and the start use it.
 */
@Implements(value = ImageUtil.class, isInAndroidSdk = false)
public class ShadowImageUtil {

    @Implementation
    protected Bitmap screenshot(Context context) {
        FutureTask<Bitmap> drawing = new FutureTask<>(() -> draw(context));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawing.run();
        } else {
            new Handler(Looper.getMainLooper()).post(drawing);
        }
        try {
            return drawing.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bitmap draw(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        ((Activity) context).getWindow().getDecorView().draw(new Canvas(bitmap));
        return bitmap;
    }
}
