/*
 * Binds a LinearLayout root to one editable text field and its title text view. bind finds
 * take_picture_name and then take_picture_name_title, building the instance when both exist and
 * otherwise throwing a NullPointerException naming the first missing id.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class SimpleLayoutGallerySettingTakePictureNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText takePictureName;

  @NonNull
  public final TextView takePictureNameTitle;

  private SimpleLayoutGallerySettingTakePictureNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText takePictureName, @NonNull TextView takePictureNameTitle) {
    this.rootView = rootView;
    this.takePictureName = takePictureName;
    this.takePictureNameTitle = takePictureNameTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingTakePictureNameBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each null check breaks to the throw below instead of returning, so id still holds the failed
    // lookup's value. Example: a layout with take_picture_name but no title reports
    // take_picture_name_title.
    missingId: {
      id = R.id.take_picture_name;
      AppCompatEditText takePictureName = ViewBindings.findChildViewById(rootView, id);
      if (takePictureName == null) {
        break missingId;
      }

      id = R.id.take_picture_name_title;
      TextView takePictureNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (takePictureNameTitle == null) {
        break missingId;
      }

      // This is reached only when both lookups are non-null; rootView itself must be a
      // LinearLayout or this cast throws.
      return new SimpleLayoutGallerySettingTakePictureNameBinding((LinearLayout) rootView,
          takePictureName, takePictureNameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
