/*
 * Binds the simple_layout_gallery_select_icon_item layout, a LinearLayout root holding an
 * ImageView iv and a TextView tv. inflate creates the tree and passes it to bind. bind looks up iv
 * first, then tv, and throws naming the first one missing.
 */
package com.norbelia.total.databinding;

import com.norbelia.total.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SimpleLayoutGallerySelectIconItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView iv;

  public final TextView tv;

  private SimpleLayoutGallerySelectIconItemBinding(LinearLayout rootView, ImageView iv,
      TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySelectIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the view is added to it below.
    View root = inflater.inflate(R.layout.simple_layout_gallery_select_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleLayoutGallerySelectIconItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides what is reported: if both views are absent, only iv is named.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // This line runs only when both lookups succeed. The root must be a LinearLayout, or the
      // cast throws.
      return new SimpleLayoutGallerySelectIconItemBinding((LinearLayout) rootView, iv, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
