/*
 * Keeps typed references to the gallery screen: toolbar, fragment frame and the bottom bar with
 * its three text actions. inflate builds R.layout.material_gallery_activity_gallery, either
 * detached or with a parent, then calls bind. bind looks up six children in order and throws
 * naming the first one missing. The layout's snake_case IDs map to camelCase fields, for example
 * finder_all to finderAll.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class MaterialGalleryActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final AppCompatTextView finderAll;

  @NonNull
  public final FrameLayout galleryFrame;

  /**
   * The same LinearLayout as rootView; bind casts the root instead of looking up a child.
   */
  @NonNull
  public final LinearLayout galleryRootView;

  @NonNull
  public final AppCompatTextView openPrev;

  @NonNull
  public final AppCompatTextView select;

  @NonNull
  public final Toolbar toolbar;

  private MaterialGalleryActivityGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomView, @NonNull AppCompatTextView finderAll,
      @NonNull FrameLayout galleryFrame, @NonNull LinearLayout galleryRootView,
      @NonNull AppCompatTextView openPrev, @NonNull AppCompatTextView select,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.finderAll = finderAll;
    this.galleryFrame = galleryFrame;
    this.galleryRootView = galleryRootView;
    this.openPrev = openPrev;
    this.select = select;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the view is built detached with no parent layout
   * parameters, and the attach branch is never taken.
   */
  @NonNull
  public static MaterialGalleryActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is called on it.
   * Inflation itself always passes false and leaves attaching to that addView.
   */
  @NonNull
  public static MaterialGalleryActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_gallery_activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any looked-up view whose type differs from its field fails with ClassCastException at the
   * assignment. Lookups stop at the first gap, so with both open_prev and toolbar absent, id is
   * R.id.open_prev when the block exits.
   */
  @NonNull
  public static MaterialGalleryActivityGalleryBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID to report it.
    int id;
    missingId: {
      id = R.id.bottom_view;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.finder_all;
      AppCompatTextView finderAll = ViewBindings.findChildViewById(rootView, id);
      if (finderAll == null) {
        break missingId;
      }

      id = R.id.galleryFrame;
      FrameLayout galleryFrame = ViewBindings.findChildViewById(rootView, id);
      if (galleryFrame == null) {
        break missingId;
      }

      // Sits between lookups, so a root that is not a LinearLayout fails here only after
      // bottom_view, finder_all and galleryFrame were all found. A missing one of those is
      // reported first.
      LinearLayout galleryRootView = (LinearLayout) rootView;

      id = R.id.open_prev;
      AppCompatTextView openPrev = ViewBindings.findChildViewById(rootView, id);
      if (openPrev == null) {
        break missingId;
      }

      id = R.id.select;
      AppCompatTextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MaterialGalleryActivityGalleryBinding((LinearLayout) rootView, bottomView,
          finderAll, galleryFrame, galleryRootView, openPrev, select, toolbar);
    }
    // Reached only by a break. The resource name of the last ID tried becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
