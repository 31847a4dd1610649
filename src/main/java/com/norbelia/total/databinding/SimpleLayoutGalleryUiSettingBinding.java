/*
 * Builds the binding for a scrolling settings screen whose NestedScrollView root holds four
 * included sub-layouts. inflate creates the layout, optionally adds it to a parent and hands the
 * root to bind. bind finds each include by id and immediately wraps it with that include's own
 * binding class, so the result is a tree of bindings reachable through four public fields. Lookups
 * run in a fixed order and stop at the first missing include, which is reported in a
 * NullPointerException.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class SimpleLayoutGalleryUiSettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SimpleLayoutGalleryUiSettingHomeViewBinding includeHome;

  @NonNull
  public final SimpleLayoutGalleryUiSettingHomeBottomViewBinding includeHomeBottom;

  @NonNull
  public final SimpleLayoutGalleryUiSettingHomeFinderItemBinding includeHomeFinder;

  @NonNull
  public final SimpleLayoutGalleryUiSettingPrevBottomBinding includePrevBottom;

  private SimpleLayoutGalleryUiSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull SimpleLayoutGalleryUiSettingHomeViewBinding includeHome,
      @NonNull SimpleLayoutGalleryUiSettingHomeBottomViewBinding includeHomeBottom,
      @NonNull SimpleLayoutGalleryUiSettingHomeFinderItemBinding includeHomeFinder,
      @NonNull SimpleLayoutGalleryUiSettingPrevBottomBinding includePrevBottom) {
    this.rootView = rootView;
    this.includeHome = includeHome;
    this.includeHomeBottom = includeHomeBottom;
    this.includeHomeFinder = includeHomeFinder;
    this.includePrevBottom = includePrevBottom;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGalleryUiSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which is what bind needs; when parent is non-null it still supplies the layout
    // params. The root is added by hand below, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.simple_layout_gallery_ui_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleLayoutGalleryUiSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each found view is passed to its nested bind before the next include is searched. An
    // exception thrown by a nested bind propagates out of this method as is, and the remaining
    // includes are not looked up.
    missingId: {
      id = R.id.include_home;
      View includeHome = ViewBindings.findChildViewById(rootView, id);
      if (includeHome == null) {
        break missingId;
      }
      SimpleLayoutGalleryUiSettingHomeViewBinding binding_includeHome = SimpleLayoutGalleryUiSettingHomeViewBinding.bind(includeHome);

      id = R.id.include_home_bottom;
      View includeHomeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeHomeBottom == null) {
        break missingId;
      }
      SimpleLayoutGalleryUiSettingHomeBottomViewBinding binding_includeHomeBottom = SimpleLayoutGalleryUiSettingHomeBottomViewBinding.bind(includeHomeBottom);

      id = R.id.include_home_finder;
      View includeHomeFinder = ViewBindings.findChildViewById(rootView, id);
      if (includeHomeFinder == null) {
        break missingId;
      }
      SimpleLayoutGalleryUiSettingHomeFinderItemBinding binding_includeHomeFinder = SimpleLayoutGalleryUiSettingHomeFinderItemBinding.bind(includeHomeFinder);

      id = R.id.include_prev_bottom;
      View includePrevBottom = ViewBindings.findChildViewById(rootView, id);
      if (includePrevBottom == null) {
        break missingId;
      }
      SimpleLayoutGalleryUiSettingPrevBottomBinding binding_includePrevBottom = SimpleLayoutGalleryUiSettingPrevBottomBinding.bind(includePrevBottom);

      // The root cast happens last, so a root that is not a NestedScrollView fails with a
      // ClassCastException only after all four includes have been found and bound.
      return new SimpleLayoutGalleryUiSettingBinding((NestedScrollView) rootView, binding_includeHome,
          binding_includeHomeBottom, binding_includeHomeFinder, binding_includePrevBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
