/*
 * Wraps a LinearLayout section holding an AppCompatEditText and a TextView found by ID.
 * SimpleLayoutGallerySettingBinding calls bind on the view under include_crop_picture_name. bind
 * checks crop_picture_name before crop_picture_name_title and throws naming the first one missing.
 */
package com.norbelia.total.databinding;

import com.norbelia.total.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SimpleLayoutGallerySettingCropPictureNameBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatEditText cropPictureName;

  public final TextView cropPictureNameTitle;

  /**
   * Private; only bind constructs it, and only with both views present.
   */
  private SimpleLayoutGallerySettingCropPictureNameBinding(LinearLayout rootView,
      AppCompatEditText cropPictureName, TextView cropPictureNameTitle) {
    this.rootView = rootView;
    this.cropPictureName = cropPictureName;
    this.cropPictureNameTitle = cropPictureNameTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingCropPictureNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.crop_picture_name;
      AppCompatEditText cropPictureName = ViewBindings.findChildViewById(rootView, id);
      if (cropPictureName == null) {
        break missingId;
      }

      id = R.id.crop_picture_name_title;
      TextView cropPictureNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (cropPictureNameTitle == null) {
        break missingId;
      }

      // Both lookups have succeeded here. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new SimpleLayoutGallerySettingCropPictureNameBinding((LinearLayout) rootView,
          cropPictureName, cropPictureNameTitle);
    }
    // Because the edit field is checked first, a section missing both views reports
    // crop_picture_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
