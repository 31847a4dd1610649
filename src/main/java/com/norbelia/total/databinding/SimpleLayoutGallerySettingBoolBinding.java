/*
 * Wraps a LinearLayout section holding five RadioButtons found by ID. It has no inflate method, so
 * it is bound only from a view that already exists, as SimpleLayoutGallerySettingBinding does with
 * its include_bool view. bind checks crop, custom_camera, hide_camera, radio and take_picture_crop
 * in that order and throws with the first ID not found.
 */
package com.norbelia.total.databinding;

import com.norbelia.total.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SimpleLayoutGallerySettingBoolBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RadioButton crop;

  public final RadioButton customCamera;

  public final RadioButton hideCamera;

  public final RadioButton radio;

  public final RadioButton takePictureCrop;

  /**
   * Private; bind is the only caller and passes five non-null buttons.
   */
  private SimpleLayoutGallerySettingBoolBinding(LinearLayout rootView, RadioButton crop,
      RadioButton customCamera, RadioButton hideCamera, RadioButton radio,
      RadioButton takePictureCrop) {
    this.rootView = rootView;
    this.crop = crop;
    this.customCamera = customCamera;
    this.hideCamera = hideCamera;
    this.radio = radio;
    this.takePictureCrop = takePictureCrop;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingBoolBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the missing button. For
    // example, it holds hide_camera when crop and custom_camera were found but hide_camera was
    // not.
    missingId: {
      id = R.id.crop;
      RadioButton crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.custom_camera;
      RadioButton customCamera = ViewBindings.findChildViewById(rootView, id);
      if (customCamera == null) {
        break missingId;
      }

      id = R.id.hide_camera;
      RadioButton hideCamera = ViewBindings.findChildViewById(rootView, id);
      if (hideCamera == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.take_picture_crop;
      RadioButton takePictureCrop = ViewBindings.findChildViewById(rootView, id);
      if (takePictureCrop == null) {
        break missingId;
      }

      // The root handed in from include_bool must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new SimpleLayoutGallerySettingBoolBinding((LinearLayout) rootView, crop, customCamera,
          hideCamera, radio, takePictureCrop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
