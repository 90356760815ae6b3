/*
 * Binds the activity_galbero_touch_test layout to typed fields, including a
 * SelfCheckBorderTouchViewNew, an ImageView and several TextViews. inflate() builds the view tree
 * and passes its root to bind(), which looks each child up by ID in a fixed order and builds the
 * binding only when all are found. The relaContainer field is not looked up; it is the root
 * itself, so it and rootView refer to the same RelativeLayout.
 */
package com.galbero.bluedamsel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbero.bluedamsel.R;
import com.galbero.bluedamsel.dialog.utility.selfcheck.SelfCheckBorderTouchViewNew;

/**
 * Binding for activity_galbero_touch_test. All eleven views are required, and bind() fails on the
 * first one missing, in lookup order.
 */
public final class ActivityGalberoTouchTestBinding implements ViewBinding {
  /**
   * This is the root RelativeLayout, and it is also the object stored in relaContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Informatica;

  @NonNull
  public final TextView exitText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView pinch;

  /**
   * This is the root view, not a child; bind() fills it by casting rootView.
   */
  @NonNull
  public final RelativeLayout relaContainer;

  @NonNull
  public final TextView stretch;

  /**
   * This field is the project's own border-touch view type, so the layout element with ID
   * touch_border must be of that class for the assignment to succeed.
   */
  @NonNull
  public final SelfCheckBorderTouchViewNew touchBorder;

  @NonNull
  public final TextView touchTest;

  @NonNull
  public final TextView touchTestNext;

  @NonNull
  public final TextView tvPointerCount;

  @NonNull
  public final TextView tvScaleValue;

  private ActivityGalberoTouchTestBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView Informatica, @NonNull TextView exitText, @NonNull ImageView imageView,
      @NonNull TextView pinch, @NonNull RelativeLayout relaContainer, @NonNull TextView stretch,
      @NonNull SelfCheckBorderTouchViewNew touchBorder, @NonNull TextView touchTest,
      @NonNull TextView touchTestNext, @NonNull TextView tvPointerCount,
      @NonNull TextView tvScaleValue) {
    this.rootView = rootView;
    this.Informatica = Informatica;
    this.exitText = exitText;
    this.imageView = imageView;
    this.pinch = pinch;
    this.relaContainer = relaContainer;
    this.stretch = stretch;
    this.touchBorder = touchBorder;
    this.touchTest = touchTest;
    this.touchTestNext = touchTestNext;
    this.tvPointerCount = tvPointerCount;
    this.tvScaleValue = tvScaleValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalberoTouchTestBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and does not attach, so the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalberoTouchTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the returned root is the layout root itself.
    // When attachToParent is true, the code adds it explicitly, and parent must then be non-null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_galbero_touch_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalberoTouchTestBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.Informatica;
      TextView Informatica = ViewBindings.findChildViewById(rootView, id);
      if (Informatica == null) {
        break missingId;
      }

      id = R.id.exitText;
      TextView exitText = ViewBindings.findChildViewById(rootView, id);
      if (exitText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pinch;
      TextView pinch = ViewBindings.findChildViewById(rootView, id);
      if (pinch == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break to the missing-ID error. A root that is
      // not a RelativeLayout throws a ClassCastException at this point instead. The first four
      // lookups run before this cast, so a missing pinch is still reported by its ID first.
      RelativeLayout relaContainer = (RelativeLayout) rootView;

      id = R.id.stretch;
      TextView stretch = ViewBindings.findChildViewById(rootView, id);
      if (stretch == null) {
        break missingId;
      }

      id = R.id.touch_border;
      SelfCheckBorderTouchViewNew touchBorder = ViewBindings.findChildViewById(rootView, id);
      if (touchBorder == null) {
        break missingId;
      }

      id = R.id.touch_test;
      TextView touchTest = ViewBindings.findChildViewById(rootView, id);
      if (touchTest == null) {
        break missingId;
      }

      id = R.id.touch_test_next;
      TextView touchTestNext = ViewBindings.findChildViewById(rootView, id);
      if (touchTestNext == null) {
        break missingId;
      }

      id = R.id.tv_PointerCount;
      TextView tvPointerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPointerCount == null) {
        break missingId;
      }

      id = R.id.tv_ScaleValue;
      TextView tvScaleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleValue == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, the same object as relaContainer.
      return new ActivityGalberoTouchTestBinding((RelativeLayout) rootView, Informatica, exitText,
          imageView, pinch, relaContainer, stretch, touchBorder, touchTest, touchTestNext,
          tvPointerCount, tvScaleValue);
    }
    // id keeps the ID from the lookup that broke out. For example, if touch_border is missing, the
    // message names touch_border, and touch_test and the later IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
