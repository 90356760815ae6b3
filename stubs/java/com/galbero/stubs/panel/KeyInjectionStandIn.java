package com.galbero.stubs.panel;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * A stand-in for the system's key injection (part of the device's system image), as a Robolectric
 * shadow: Instrumentation.sendKeySync, which KeyCodeHandle calls for each panel key, hands the key
 * to the window that has focus, on the main thread, as the system's input dispatcher would. Tests
 * that run the panel link add it with {@code @Config(shadows = KeyInjectionStandIn.class)}.
 */
@Implements(Instrumentation.class)
public class KeyInjectionStandIn extends ShadowInstrumentation {

    @Implementation
    protected void sendKeySync(KeyEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            View target = null;
            for (View window : windows) {
                if (target == null || window.hasWindowFocus()) {
                    target = window;
                }
            }
            if (target != null) {
                target.dispatchKeyEvent(event);
            }
        });
    }
}
