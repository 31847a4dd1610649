/*
 * Keeps typed references to one folder row in the gallery finder list: an icon container and two
 * text labels for name and file count. inflate builds R.layout.material_gallery_item_finder and
 * always takes parent arguments, then calls bind. bind finds the three children in order and
 * throws naming the first one missing.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class MaterialGalleryItemFinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a FrameLayout. The typed assignment in bind throws ClassCastException if the view with
   * this ID has another type.
   */
  @NonNull
  public final FrameLayout ivGalleryFinderIcon;

  @NonNull
  public final AppCompatTextView tvGalleryFinderFileCount;

  @NonNull
  public final AppCompatTextView tvGalleryFinderName;

  private MaterialGalleryItemFinderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ivGalleryFinderIcon,
      @NonNull AppCompatTextView tvGalleryFinderFileCount,
      @NonNull AppCompatTextView tvGalleryFinderName) {
    this.rootView = rootView;
    this.ivGalleryFinderIcon = ivGalleryFinderIcon;
    this.tvGalleryFinderFileCount = tvGalleryFinderFileCount;
    this.tvGalleryFinderName = tvGalleryFinderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered for the row layout. The parent supplies layout
   * parameters, and it must be non-null when attachToParent is true.
   */
  @NonNull
  public static MaterialGalleryItemFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_gallery_item_finder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, which is checked only by the final cast after all three
   * lookups succeed. If both text labels are missing, the exception names
   * tv_gallery_finder_file_count, because it is checked first.
   */
  @NonNull
  public static MaterialGalleryItemFinderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID to report it.
    int id;
    missingId: {
      id = R.id.iv_gallery_finder_icon;
      FrameLayout ivGalleryFinderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGalleryFinderIcon == null) {
        break missingId;
      }

      id = R.id.tv_gallery_finder_file_count;
      AppCompatTextView tvGalleryFinderFileCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryFinderFileCount == null) {
        break missingId;
      }

      id = R.id.tv_gallery_finder_name;
      AppCompatTextView tvGalleryFinderName = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryFinderName == null) {
        break missingId;
      }

      return new MaterialGalleryItemFinderBinding((LinearLayout) rootView, ivGalleryFinderIcon,
          tvGalleryFinderFileCount, tvGalleryFinderName);
    }
    // Only the break path arrives here, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
