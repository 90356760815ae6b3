/*
 * Shows Compose content inside a PopupWindow by giving its ComposeView its own lifecycle,
 * ViewModel store and saved-state owner. The constructor wires these before any show. show moves
 * the lifecycle to STARTED and places the popup, and dismiss closes the window and then moves the
 * lifecycle to STOPPED. Subclasses fill the protected composeView and share myLifecycleOwner.
 */
package com.galbero.bluedamsel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import com.galbero.bluedamsel.R;
import com.galbero.bluedamsel.view.MyLifecycleOwner;

public class BasePopupView2 extends PopupWindow {
    protected ComposeView composeView;
    protected MyLifecycleOwner myLifecycleOwner = new MyLifecycleOwner();

    public BasePopupView2(Context context)   {
        super();
        setOutsideTouchable(true);
        setClippingEnabled(false);
        composeView = new ComposeView(context);
        setContentView(composeView);
        setStoreOwner(composeView);
    }

    /**
     * Restores with null saved state and reaches CREATED before the owners are attached, so
     * Compose finds a created lifecycle. It also finds a ViewModelStore that is new for each popup
     * and the saved-state registry through the view tag.
     */
    protected void setStoreOwner(View composeView) {
        final ViewModelStore store = new ViewModelStore();
        myLifecycleOwner.performRestore(null);
        myLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        ViewTreeLifecycleOwner.set(composeView, myLifecycleOwner);
        ViewTreeViewModelStoreOwner.set(composeView, () -> store);
        composeView.setId(android.R.id.content);
        composeView.setTag(R.id.view_tree_saved_state_registry_owner, myLifecycleOwner);
    }

    public void show(View parent) {
        myLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_START);
        showAtCenter(parent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        myLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    // Centers the popup on a 1024x600 screen.
    public void showAtCenter(View parent) {
        // Integer division truncates. For example, a width of 400 and a height of 201 give offsets
        // (1024-400)/2 = 312 and (600-201)/2 = 199.
        showAtLocation(parent, Gravity.NO_GRAVITY, (1024 - this.getWidth()) / 2, (600 - this.getHeight()) / 2);
    }
}
