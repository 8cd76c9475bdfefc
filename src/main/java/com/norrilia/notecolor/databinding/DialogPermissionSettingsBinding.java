/*
 * Binds the dialog_permission_settings layout. inflate builds a LinearLayout-rooted tree, and bind
 * looks up three text views by ID before the private constructor stores them. A missing child
 * makes bind throw a NullPointerException with the resource name instead of returning a binding.
 */
package com.norrilia.notecolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrilia.notecolor.R;

public final class DialogPermissionSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so a TextView or any subclass of it, Button included, under this ID
   * satisfies the lookup.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnGrant;

  @NonNull
  public final TextView msgText;

  private DialogPermissionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnGrant, @NonNull TextView msgText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGrant = btnGrant;
    this.msgText = msgText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds to parent only when attachToParent is true; true with a null
   * parent throws NullPointerException from parent.addView.
   */
  @NonNull
  public static DialogPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permission_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGrant;
      TextView btnGrant = ViewBindings.findChildViewById(rootView, id);
      if (btnGrant == null) {
        break missingId;
      }

      // The layout ID is msg_text while the field is msgText, so an error message would show
      // msg_text.
      id = R.id.msg_text;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      return new DialogPermissionSettingsBinding((LinearLayout) rootView, btnCancel, btnGrant,
          msgText);
    }
    // IDs are checked in the order btnCancel, btnGrant, msg_text, so the first absent one is the
    // one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
