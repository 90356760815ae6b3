/*
 * Binds the dialog_utility layout, whose LinearLayout root holds one ComposeView with the id
 * composeview. Both inflate methods create the views detached, add the root to a parent if asked,
 * and then call bind. bind either returns a binding holding the root and the ComposeView or throws
 * a NullPointerException naming the absent id.
 */
package com.galbero.bluedamsel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbero.bluedamsel.R;

public final class DialogUtilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A host for Compose content. This binding only locates it and sets no content on it.
   */
  @NonNull
  public final ComposeView composeview;

  private DialogUtilityBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeview) {
    this.rootView = rootView;
    this.composeview = composeview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUtilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUtilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_utility, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUtilityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.composeview;
      ComposeView composeview = ViewBindings.findChildViewById(rootView, id);
      if (composeview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of another class throws a
      // ClassCastException here.
      return new DialogUtilityBinding((LinearLayout) rootView, composeview);
    }
    // Reached only after the break, with id naming the missing view, for example
    // com.galbero.bluedamsel:id/composeview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
