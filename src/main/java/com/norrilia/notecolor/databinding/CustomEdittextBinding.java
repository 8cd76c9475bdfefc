/*
 * Binds the custom_edittext layout, whose root view is itself a CustomEditText. bind casts the
 * root and stores it twice, as the private root and as editCustomText, with no child lookups.
 * getRoot() and editCustomText therefore return the same object.
 */
package com.norrilia.notecolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilia.notecolor.R;
import com.norrilia.notecolor.utils.CustomEditText;

public final class CustomEdittextBinding implements ViewBinding {
  @NonNull
  private final CustomEditText rootView;

  /**
   * Same object as rootView. No lookup is done, so this field can never be reported missing.
   */
  @NonNull
  public final CustomEditText editCustomText;

  private CustomEdittextBinding(@NonNull CustomEditText rootView,
      @NonNull CustomEditText editCustomText) {
    this.rootView = rootView;
    this.editCustomText = editCustomText;
  }

  @Override
  @NonNull
  public CustomEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomEdittextBinding bind(@NonNull View rootView) {
    // For a null argument, this explicit check throws NullPointerException with the message
    // rootView, since there is no ID lookup that could fail.
    if (rootView == null) {
        throw new NullPointerException("rootView");
      }

    // A root of any other class throws ClassCastException here.
    CustomEditText editCustomText = (CustomEditText) rootView;

    return new CustomEdittextBinding((CustomEditText) rootView, editCustomText);
  }
}
