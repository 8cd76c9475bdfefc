/*
 * Binds the activity_location layout to typed references. inflate builds the tree and passes its
 * root to bind, which finds ten child views by ID in a fixed order and reuses the root itself as
 * the main field. Because main and getRoot() return the same LinearLayout, code may use either
 * one. A missing child stops bind with a NullPointerException naming the resource, so a partly
 * filled binding is never returned.
 */
package com.norrilia.notecolor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrilia.notecolor.R;

public final class ActivityLocationBinding implements ViewBinding {
  /**
   * Same object as main; both come from the rootView passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allowBtn;

  @NonNull
  public final TextView declineBtn;

  @NonNull
  public final TextView dontSellBtn;

  @NonNull
  public final TextView limitBtn;

  @NonNull
  public final TextView locationMessageText;

  /**
   * Refers to the root view, not a child, so it cannot be missing and bind never reports it.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout manageLayout;

  /**
   * The only RelativeLayout among the fields; the lookup result is cast to that class on
   * assignment.
   */
  @NonNull
  public final RelativeLayout moreLessLayout;

  @NonNull
  public final TextView moreSettingBtn;

  @NonNull
  public final TextView noticeBtn;

  @NonNull
  public final TextView permissionNote;

  private ActivityLocationBinding(@NonNull LinearLayout rootView, @NonNull TextView allowBtn,
      @NonNull TextView declineBtn, @NonNull TextView dontSellBtn, @NonNull TextView limitBtn,
      @NonNull TextView locationMessageText, @NonNull LinearLayout main,
      @NonNull LinearLayout manageLayout, @NonNull RelativeLayout moreLessLayout,
      @NonNull TextView moreSettingBtn, @NonNull TextView noticeBtn,
      @NonNull TextView permissionNote) {
    this.rootView = rootView;
    this.allowBtn = allowBtn;
    this.declineBtn = declineBtn;
    this.dontSellBtn = dontSellBtn;
    this.limitBtn = limitBtn;
    this.locationMessageText = locationMessageText;
    this.main = main;
    this.manageLayout = manageLayout;
    this.moreLessLayout = moreLessLayout;
    this.moreSettingBtn = moreSettingBtn;
    this.noticeBtn = noticeBtn;
    this.permissionNote = permissionNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds to parent only when attachToParent is true. A null parent with
   * true throws NullPointerException, and a failing bind leaves the root already added.
   */
  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      // Layout IDs here use underscores while fields are camel case, so allow_btn becomes
      // allowBtn; the error message reports the underscore form.
      id = R.id.allow_btn;
      TextView allowBtn = ViewBindings.findChildViewById(rootView, id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.id.decline_btn;
      TextView declineBtn = ViewBindings.findChildViewById(rootView, id);
      if (declineBtn == null) {
        break missingId;
      }

      id = R.id.dont_sell_btn;
      TextView dontSellBtn = ViewBindings.findChildViewById(rootView, id);
      if (dontSellBtn == null) {
        break missingId;
      }

      id = R.id.limit_btn;
      TextView limitBtn = ViewBindings.findChildViewById(rootView, id);
      if (limitBtn == null) {
        break missingId;
      }

      id = R.id.location_message_text;
      TextView locationMessageText = ViewBindings.findChildViewById(rootView, id);
      if (locationMessageText == null) {
        break missingId;
      }

      // main is the root itself, so it is taken by a cast rather than looked up among children. A
      // root that is not a LinearLayout throws ClassCastException here, before the remaining
      // lookups run.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.manage_layout;
      LinearLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageLayout == null) {
        break missingId;
      }

      id = R.id.more_less_layout;
      RelativeLayout moreLessLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLessLayout == null) {
        break missingId;
      }

      id = R.id.more_setting_btn;
      TextView moreSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingBtn == null) {
        break missingId;
      }

      id = R.id.notice_btn;
      TextView noticeBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeBtn == null) {
        break missingId;
      }

      id = R.id.permission_note;
      TextView permissionNote = ViewBindings.findChildViewById(rootView, id);
      if (permissionNote == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object as main.
      return new ActivityLocationBinding((LinearLayout) rootView, allowBtn, declineBtn, dontSellBtn,
          limitBtn, locationMessageText, main, manageLayout, moreLessLayout, moreSettingBtn,
          noticeBtn, permissionNote);
    }
    // Names the first missing ID in lookup order: if both limit_btn and notice_btn are absent,
    // only limit_btn appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
