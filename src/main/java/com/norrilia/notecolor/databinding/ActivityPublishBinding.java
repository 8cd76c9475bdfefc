/*
 * Binds the activity_publish layout, a LinearLayout root with one text view and one button.
 * inflate builds the tree, bind looks up both children by ID, and the private constructor keeps
 * them. If either is absent, bind throws a NullPointerException naming the missing resource.
 */
package com.norrilia.notecolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrilia.notecolor.R;

public final class ActivityPublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventMessageTextView;

  @NonNull
  public final Button openActivityBButton;

  private ActivityPublishBinding(@NonNull LinearLayout rootView,
      @NonNull TextView eventMessageTextView, @NonNull Button openActivityBButton) {
    this.rootView = rootView;
    this.eventMessageTextView = eventMessageTextView;
    this.openActivityBButton = openActivityBButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds to parent only when attachToParent is true; true with a null
   * parent throws NullPointerException from parent.addView.
   */
  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // eventMessageTextView is checked first, so when both views are absent the error names only
    // eventMessageTextView.
    missingId: {
      id = R.id.eventMessageTextView;
      TextView eventMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventMessageTextView == null) {
        break missingId;
      }

      id = R.id.openActivityBButton;
      // Typed as Button, so a view of another class under this ID fails with ClassCastException on
      // assignment rather than the missing-view error.
      Button openActivityBButton = ViewBindings.findChildViewById(rootView, id);
      if (openActivityBButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class throws ClassCastException.
      return new ActivityPublishBinding((LinearLayout) rootView, eventMessageTextView,
          openActivityBButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
