/*
 * Binds the simple_layout_gallery_raido_item_view layout, a FrameLayout root with one
 * GalleryImageView under the radio_view ID. Callers may inflate with or without a parent. Both
 * paths end in bind, which returns the holder or throws naming the missing ID.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.image.compat.widget.GalleryImageView;

public final class SimpleLayoutGalleryRaidoItemViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final GalleryImageView radioView;

  private SimpleLayoutGalleryRaidoItemViewBinding(FrameLayout rootView, GalleryImageView radioView) {
    this.rootView = rootView;
    this.radioView = radioView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGalleryRaidoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the container's layout parameters are not applied to the inflated root, and
    // the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleLayoutGalleryRaidoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is added only by the branch below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.simple_layout_gallery_raido_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleLayoutGalleryRaidoItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radio_view;
      GalleryImageView radioView = ViewBindings.findChildViewById(rootView, id);
      if (radioView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new SimpleLayoutGalleryRaidoItemViewBinding((FrameLayout) rootView, radioView);
    }
    // The only lookup is radio_view, so that is always the name reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
