/*
 * Keeps typed references to the preview screen: toolbar, fragment container, a count label and a
 * bottom bar with a select action. inflate builds R.layout.material_gallery_activity_preview and
 * passes the root to bind. bind checks five children in order and throws naming the first one
 * missing. The root LinearLayout is exposed both through getRoot and as preRoot.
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

public final class MaterialGalleryActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final AppCompatTextView bottomViewSelect;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final FrameLayout preFragment;

  /**
   * The same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final LinearLayout preRoot;

  @NonNull
  public final Toolbar toolbar;

  private MaterialGalleryActivityPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomView, @NonNull AppCompatTextView bottomViewSelect,
      @NonNull AppCompatTextView count, @NonNull FrameLayout preFragment,
      @NonNull LinearLayout preRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.bottomViewSelect = bottomViewSelect;
    this.count = count;
    this.preFragment = preFragment;
    this.preRoot = preRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout detached from any parent, so the three-argument overload skips addView.
   */
  @NonNull
  public static MaterialGalleryActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only shapes layout parameters during inflation. A non-null parent is
   * needed when attachToParent is true.
   */
  @NonNull
  public static MaterialGalleryActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_gallery_activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow bottom_view, bottom_view_select, count, preFragment, toolbar and stop at the
   * first null. With count and toolbar both absent, the exception names count.
   */
  @NonNull
  public static MaterialGalleryActivityPreviewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID to report it.
    int id;
    missingId: {
      id = R.id.bottom_view;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.bottom_view_select;
      AppCompatTextView bottomViewSelect = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewSelect == null) {
        break missingId;
      }

      id = R.id.count;
      AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.preFragment;
      FrameLayout preFragment = ViewBindings.findChildViewById(rootView, id);
      if (preFragment == null) {
        break missingId;
      }

      // The root cast comes after four successful lookups, so a missing view among them is
      // reported before a wrong root type would throw ClassCastException.
      LinearLayout preRoot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MaterialGalleryActivityPreviewBinding((LinearLayout) rootView, bottomView,
          bottomViewSelect, count, preFragment, preRoot, toolbar);
    }
    // Reached only by a break. It reports the resource name of whichever ID id held at that
    // moment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
