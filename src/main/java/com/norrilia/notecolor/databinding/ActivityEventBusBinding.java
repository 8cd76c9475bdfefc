/*
 * Binds the activity_event_bus layout, a ConstraintLayout root holding one button. inflate builds
 * the tree and passes its root to bind, which requires the postEventButton child and throws,
 * naming the resource, if it is absent.
 */
package com.norrilia.notecolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrilia.notecolor.R;

public final class ActivityEventBusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button postEventButton;

  private ActivityEventBusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button postEventButton) {
    this.rootView = rootView;
    this.postEventButton = postEventButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only when attachToParent is true; true with a
   * null parent throws NullPointerException from parent.addView.
   */
  @NonNull
  public static ActivityEventBusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_bus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.postEventButton;
      Button postEventButton = ViewBindings.findChildViewById(rootView, id);
      if (postEventButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout with another root class throws
      // ClassCastException.
      return new ActivityEventBusBinding((ConstraintLayout) rootView, postEventButton);
    }
    // Reached only when the lookup failed. The message carries the full resource name, ending in
    // id/postEventButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
