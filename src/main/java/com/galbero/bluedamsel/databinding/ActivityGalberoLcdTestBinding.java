/*
 * Binds the activity_galbero_lcd_test layout to typed fields. inflate() builds the view tree, and
 * bind() then looks up four TextViews under the root, returning a binding only if every one is
 * found. The root must be a FrameLayout, and the fields stay fixed after construction.
 */
package com.galbero.bluedamsel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbero.bluedamsel.R;

/**
 * Galbero LCD测试界面
 */
public final class ActivityGalberoLcdTestBinding implements ViewBinding {
  /**
   * This is the inflated layout's root, which getRoot() returns to the caller to place on screen.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView exitText;

  @NonNull
  public final TextView lcdColor;

  @NonNull
  public final TextView lcdText;

  @NonNull
  public final TextView lcdText0;

  private ActivityGalberoLcdTestBinding(@NonNull FrameLayout rootView, @NonNull TextView exitText,
      @NonNull TextView lcdColor, @NonNull TextView lcdText, @NonNull TextView lcdText0) {
    this.rootView = rootView;
    this.exitText = exitText;
    this.lcdColor = lcdColor;
    this.lcdText = lcdText;
    this.lcdText0 = lcdText0;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalberoLcdTestBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and does not attach, so the caller must add getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalberoLcdTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToRoot false so that the method can return the layout
    // root itself. When attachToParent is true, it is added here, and parent must then be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_galbero_lcd_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalberoLcdTestBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.exitText;
      TextView exitText = ViewBindings.findChildViewById(rootView, id);
      if (exitText == null) {
        break missingId;
      }

      id = R.id.lcd_color;
      TextView lcdColor = ViewBindings.findChildViewById(rootView, id);
      if (lcdColor == null) {
        break missingId;
      }

      id = R.id.lcd_text;
      TextView lcdText = ViewBindings.findChildViewById(rootView, id);
      if (lcdText == null) {
        break missingId;
      }

      id = R.id.lcd_text0;
      TextView lcdText0 = ViewBindings.findChildViewById(rootView, id);
      if (lcdText0 == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout root is not a FrameLayout. It runs
      // only after all four lookups have succeeded.
      return new ActivityGalberoLcdTestBinding((FrameLayout) rootView, exitText, lcdColor, lcdText,
          lcdText0);
    }
    // id still holds the ID from the lookup that broke out. For example, if lcd_text is absent,
    // the message names lcd_text, not lcd_text0, which was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
