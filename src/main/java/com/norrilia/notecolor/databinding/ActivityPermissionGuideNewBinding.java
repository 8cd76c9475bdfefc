/*
 * Binds the activity_permission_guide_new layout, whose RelativeLayout root holds a Lottie
 * animation view and two LinearLayouts. inflate builds the tree, and bind finds the three children
 * by ID and takes loutMain from the root itself. The private constructor then stores them all. A
 * missing child makes bind throw a NullPointerException naming the resource.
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

import com.airbnb.lottie.LottieAnimationView;
import com.norrilia.notecolor.R;

public final class ActivityPermissionGuideNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Lottie's animation view; this binding only holds the reference and starts no playback.
   */
  @NonNull
  public final LottieAnimationView lottieAnimationLoading;

  @NonNull
  public final LinearLayout loutBottom;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout loutMain;

  @NonNull
  public final LinearLayout rLoutTop;

  private ActivityPermissionGuideNewBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView lottieAnimationLoading, @NonNull LinearLayout loutBottom,
      @NonNull RelativeLayout loutMain, @NonNull LinearLayout rLoutTop) {
    this.rootView = rootView;
    this.lottieAnimationLoading = lottieAnimationLoading;
    this.loutBottom = loutBottom;
    this.loutMain = loutMain;
    this.rLoutTop = rLoutTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionGuideNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds to parent only when attachToParent is true; true with a null
   * parent throws NullPointerException from parent.addView.
   */
  @NonNull
  public static ActivityPermissionGuideNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permission_guide_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionGuideNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.lottieAnimationLoading;
      LottieAnimationView lottieAnimationLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationLoading == null) {
        break missingId;
      }

      id = R.id.loutBottom;
      LinearLayout loutBottom = ViewBindings.findChildViewById(rootView, id);
      if (loutBottom == null) {
        break missingId;
      }

      // loutMain is the root, taken by a cast between the second and third lookups. A root of
      // another class throws ClassCastException before rLoutTop is checked.
      RelativeLayout loutMain = (RelativeLayout) rootView;

      id = R.id.rLoutTop;
      LinearLayout rLoutTop = ViewBindings.findChildViewById(rootView, id);
      if (rLoutTop == null) {
        break missingId;
      }

      return new ActivityPermissionGuideNewBinding((RelativeLayout) rootView,
          lottieAnimationLoading, loutBottom, loutMain, rLoutTop);
    }
    // Reports whichever of lottieAnimationLoading, loutBottom or rLoutTop was checked first and
    // found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
