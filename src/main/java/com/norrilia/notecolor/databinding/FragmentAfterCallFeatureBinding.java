/*
 * Binds the fragment_after_call_feature layout, whose RelativeLayout root holds two required
 * LinearLayout views, loutCreateChecklist and loutCreateNotes. inflate builds the tree and hands
 * it to bind. bind finds both views by id and returns the binding. If either view is absent, it
 * throws a NullPointerException naming that view.
 */
package com.norrilia.notecolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrilia.notecolor.R;

public final class FragmentAfterCallFeatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loutCreateChecklist;

  @NonNull
  public final LinearLayout loutCreateNotes;

  private FragmentAfterCallFeatureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout loutCreateChecklist, @NonNull LinearLayout loutCreateNotes) {
    this.rootView = rootView;
    this.loutCreateChecklist = loutCreateChecklist;
    this.loutCreateNotes = loutCreateNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfterCallFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterCallFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters even when the root is
    // not attached here.
    View root = inflater.inflate(R.layout.fragment_after_call_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterCallFeatureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // loutCreateChecklist is checked before loutCreateNotes. If both are missing, only the
    // checklist id is reported, because the block exits at the first null.
    missingId: {
      id = R.id.loutCreateChecklist;
      LinearLayout loutCreateChecklist = ViewBindings.findChildViewById(rootView, id);
      if (loutCreateChecklist == null) {
        break missingId;
      }

      id = R.id.loutCreateNotes;
      LinearLayout loutCreateNotes = ViewBindings.findChildViewById(rootView, id);
      if (loutCreateNotes == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root. Any other root type throws ClassCastException, but
      // only after both lookups have succeeded.
      return new FragmentAfterCallFeatureBinding((RelativeLayout) rootView, loutCreateChecklist,
          loutCreateNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
