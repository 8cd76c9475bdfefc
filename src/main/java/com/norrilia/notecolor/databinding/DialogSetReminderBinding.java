/*
 * Binds the dialog_set_reminder layout. inflate creates the view tree, and bind finds its four
 * TextViews by id and keeps them in final fields beside the LinearLayout root. All four views are
 * required. bind either returns a binding with every field set or throws before any instance is
 * built, so a binding never holds a null view.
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

public final class DialogSetReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView editTextDate;

  @NonNull
  public final TextView editTextPriority;

  @NonNull
  public final TextView okBtn;

  private DialogSetReminderBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView editTextDate, @NonNull TextView editTextPriority,
      @NonNull TextView okBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.editTextDate = editTextDate;
    this.editTextPriority = editTextPriority;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root here, even when attachToParent is true. The next step does
    // the attaching and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.dialog_set_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetReminderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in a fixed order: cancelBtn, edit_text_date, edit_text_priority, okBtn. id
    // always holds the id being tried, so the error names the first view that is missing. For
    // example, if cancelBtn is found but edit_text_date is not, the message names edit_text_date
    // and the last two ids are never searched.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.edit_text_date;
      TextView editTextDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextDate == null) {
        break missingId;
      }

      id = R.id.edit_text_priority;
      TextView editTextPriority = ViewBindings.findChildViewById(rootView, id);
      if (editTextPriority == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      return new DialogSetReminderBinding((LinearLayout) rootView, cancelBtn, editTextDate,
          editTextPriority, okBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
