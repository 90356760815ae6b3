/*
 * Binds the edit_layout layout, whose LinearLayoutCompat root contains one EditText with the id
 * numEdit. Both inflate methods end in bind. bind returns a binding holding both views, or throws
 * a NullPointerException naming the missing id and builds nothing.
 */
package com.galbero.bluedamsel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbero.bluedamsel.R;

public final class EditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText numEdit;

  private EditLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText numEdit) {
    this.rootView = rootView;
    this.numEdit = numEdit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so bind receives the
    // LinearLayoutCompat root itself rather than the parent.
    View root = inflater.inflate(R.layout.edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.numEdit;
      EditText numEdit = ViewBindings.findChildViewById(rootView, id);
      if (numEdit == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat.
      return new EditLayoutBinding((LinearLayoutCompat) rootView, numEdit);
    }
    // Reached only through the break, with id still R.id.numEdit, so the message ends in a name
    // such as com.galbero.bluedamsel:id/numEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
