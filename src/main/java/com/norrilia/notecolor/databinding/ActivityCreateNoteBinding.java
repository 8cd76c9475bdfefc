/*
 * Binds the activity_create_note layout to typed view references. inflate builds the view tree and
 * hands its root to bind, which looks up each child view by ID in a fixed order and passes them,
 * with the root cast to LinearLayout, to the private constructor. Every field is final and
 * assigned once there, so an instance only ever refers to views of the one tree it was bound to.
 * If any lookup comes back empty, bind throws instead of returning a partly filled binding, so
 * callers get either every view or an exception.
 */
package com.norrilia.notecolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrilia.notecolor.R;
import com.github.onecode369.wysiwyg.WYSIWYG;

public final class ActivityCreateNoteBinding implements ViewBinding {
  /**
   * Root of the inflated tree; private, so outside code reaches it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Rich-text body editor of the library's WYSIWYG type, unlike the plain EditText used for
   * titleEt.
   */
  @NonNull
  public final WYSIWYG bodyEt;

  @NonNull
  public final LinearLayout bottomLinear;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnBold;

  @NonNull
  public final ImageView btnItalic;

  @NonNull
  public final ImageView btnLocation;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnReminder;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView btnUl;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final TextView currentDateTv;

  @NonNull
  public final ImageView deleteLoc;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final LinearLayout linearMain;

  @NonNull
  public final LinearLayout locRemindLayout;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final ImageView reminderImage;

  @NonNull
  public final LinearLayout reminderLayout;

  @NonNull
  public final TextView reminderTv;

  @NonNull
  public final EditText titleEt;

  @NonNull
  public final LinearLayout toolbarLinear;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each argument
   * is non-null when the fields are set.
   */
  private ActivityCreateNoteBinding(@NonNull LinearLayout rootView, @NonNull WYSIWYG bodyEt,
      @NonNull LinearLayout bottomLinear, @NonNull ImageView btnBack, @NonNull ImageView btnBold,
      @NonNull ImageView btnItalic, @NonNull ImageView btnLocation, @NonNull ImageView btnRedo,
      @NonNull ImageView btnReminder, @NonNull ImageView btnSave, @NonNull ImageView btnUl,
      @NonNull ImageView btnUndo, @NonNull TextView currentDateTv, @NonNull ImageView deleteLoc,
      @NonNull View divider1, @NonNull ImageView ivDate, @NonNull LinearLayout linearMain,
      @NonNull LinearLayout locRemindLayout, @NonNull LinearLayout locationContainer,
      @NonNull TextView locationTv, @NonNull ImageView reminderImage,
      @NonNull LinearLayout reminderLayout, @NonNull TextView reminderTv,
      @NonNull EditText titleEt, @NonNull LinearLayout toolbarLinear) {
    this.rootView = rootView;
    this.bodyEt = bodyEt;
    this.bottomLinear = bottomLinear;
    this.btnBack = btnBack;
    this.btnBold = btnBold;
    this.btnItalic = btnItalic;
    this.btnLocation = btnLocation;
    this.btnRedo = btnRedo;
    this.btnReminder = btnReminder;
    this.btnSave = btnSave;
    this.btnUl = btnUl;
    this.btnUndo = btnUndo;
    this.currentDateTv = currentDateTv;
    this.deleteLoc = deleteLoc;
    this.divider1 = divider1;
    this.ivDate = ivDate;
    this.linearMain = linearMain;
    this.locRemindLayout = locRemindLayout;
    this.locationContainer = locationContainer;
    this.locationTv = locationTv;
    this.reminderImage = reminderImage;
    this.reminderLayout = reminderLayout;
    this.reminderTv = reminderTv;
    this.titleEt = titleEt;
    this.toolbarLinear = toolbarLinear;
  }

  /**
   * Returns the same LinearLayout that bind received, typed more narrowly than the View declared
   * by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container from which to build the root's layout
   * params, and the caller must place getRoot() somewhere itself.
   */
  @NonNull
  public static ActivityCreateNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach; parent only shapes the root's layout params unless
   * attachToParent asks for the manual add below.
   */
  @NonNull
  public static ActivityCreateNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_note, parent, false);
    // Passing true with a null parent reaches parent.addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a lookup fails the root has already been added to
    // parent when the exception leaves this method.
    return bind(root);
  }

  /**
   * Checks IDs in declaration order, so when several views are missing, only the first one found
   * absent is named in the error (for example bodyEt rather than titleEt).
   */
  @NonNull
  public static ActivityCreateNoteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.bodyEt;
      // The lookup result is assigned to a typed variable without an explicit cast, so a view of
      // another class under this ID fails with ClassCastException instead of the missing-view
      // error.
      WYSIWYG bodyEt = ViewBindings.findChildViewById(rootView, id);
      if (bodyEt == null) {
        break missingId;
      }

      id = R.id.bottomLinear;
      LinearLayout bottomLinear = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinear == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBold;
      ImageView btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      id = R.id.btnItalic;
      ImageView btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      ImageView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      ImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnReminder;
      ImageView btnReminder = ViewBindings.findChildViewById(rootView, id);
      if (btnReminder == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnUl;
      ImageView btnUl = ViewBindings.findChildViewById(rootView, id);
      if (btnUl == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.currentDateTv;
      TextView currentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (currentDateTv == null) {
        break missingId;
      }

      id = R.id.deleteLoc;
      ImageView deleteLoc = ViewBindings.findChildViewById(rootView, id);
      if (deleteLoc == null) {
        break missingId;
      }

      id = R.id.divider1;
      // Looked up as a plain View, so a view of any class under this ID passes the check.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.ivDate;
      ImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.linearMain;
      LinearLayout linearMain = ViewBindings.findChildViewById(rootView, id);
      if (linearMain == null) {
        break missingId;
      }

      id = R.id.locRemindLayout;
      LinearLayout locRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (locRemindLayout == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.locationTv;
      TextView locationTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.reminderImage;
      ImageView reminderImage = ViewBindings.findChildViewById(rootView, id);
      if (reminderImage == null) {
        break missingId;
      }

      id = R.id.reminderLayout;
      LinearLayout reminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderLayout == null) {
        break missingId;
      }

      id = R.id.reminderTv;
      TextView reminderTv = ViewBindings.findChildViewById(rootView, id);
      if (reminderTv == null) {
        break missingId;
      }

      id = R.id.titleEt;
      EditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      id = R.id.toolbarLinear;
      LinearLayout toolbarLinear = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLinear == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a layout with another root class throws
      // ClassCastException even after every child was found.
      return new ActivityCreateNoteBinding((LinearLayout) rootView, bodyEt, bottomLinear, btnBack,
          btnBold, btnItalic, btnLocation, btnRedo, btnReminder, btnSave, btnUl, btnUndo,
          currentDateTv, deleteLoc, divider1, ivDate, linearMain, locRemindLayout, locationContainer,
          locationTv, reminderImage, reminderLayout, reminderTv, titleEt, toolbarLinear);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so a missing save button yields a message ending in id/btnSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
