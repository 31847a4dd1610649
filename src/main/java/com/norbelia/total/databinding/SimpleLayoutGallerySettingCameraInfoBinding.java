/*
 * Wraps a LinearLayout section holding eight views: four Buttons, two AppCompatEditText fields and
 * two TextViews. It has only bind, which SimpleLayoutGallerySettingBinding calls with the view
 * found under include_camera_info. bind looks up the eight IDs in a fixed order and throws with
 * the first one absent.
 */
package com.norbelia.total.databinding;

import com.norbelia.total.R;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SimpleLayoutGallerySettingCameraInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button cameraBgColor;

  public final Button cameraIcon;

  public final AppCompatEditText cameraName;

  public final TextView cameraNameTitle;

  public final Button cameraTextColor;

  public final Button emptyIcon;

  public final AppCompatEditText titleSize;

  public final TextView titleSizeTitle;

  /**
   * Private, and called only from bind once all eight views are found.
   */
  private SimpleLayoutGallerySettingCameraInfoBinding(LinearLayout rootView, Button cameraBgColor,
      Button cameraIcon, AppCompatEditText cameraName, TextView cameraNameTitle,
      Button cameraTextColor, Button emptyIcon, AppCompatEditText titleSize,
      TextView titleSizeTitle) {
    this.rootView = rootView;
    this.cameraBgColor = cameraBgColor;
    this.cameraIcon = cameraIcon;
    this.cameraName = cameraName;
    this.cameraNameTitle = cameraNameTitle;
    this.cameraTextColor = cameraTextColor;
    this.emptyIcon = emptyIcon;
    this.titleSize = titleSize;
    this.titleSizeTitle = titleSizeTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingCameraInfoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so the first missing one in declaration
    // order is the one reported.
    missingId: {
      id = R.id.camera_bg_color;
      Button cameraBgColor = ViewBindings.findChildViewById(rootView, id);
      if (cameraBgColor == null) {
        break missingId;
      }

      id = R.id.camera_icon;
      Button cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.camera_name;
      // findChildViewById returns the view cast to the declared type. If camera_name is some other
      // widget class, the assignment throws ClassCastException rather than breaking out.
      AppCompatEditText cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.camera_name_title;
      TextView cameraNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraNameTitle == null) {
        break missingId;
      }

      id = R.id.camera_text_color;
      Button cameraTextColor = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextColor == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      Button emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.title_size;
      AppCompatEditText titleSize = ViewBindings.findChildViewById(rootView, id);
      if (titleSize == null) {
        break missingId;
      }

      id = R.id.title_size_title;
      TextView titleSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleSizeTitle == null) {
        break missingId;
      }

      // All eight views are non-null here. The root passed in by the settings binding must be a
      // LinearLayout for this cast to succeed.
      return new SimpleLayoutGallerySettingCameraInfoBinding((LinearLayout) rootView, cameraBgColor,
          cameraIcon, cameraName, cameraNameTitle, cameraTextColor, emptyIcon, titleSize,
          titleSizeTitle);
    }
    // For example, if title_size is absent but the six earlier views exist, the message names
    // title_size, and title_size_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
