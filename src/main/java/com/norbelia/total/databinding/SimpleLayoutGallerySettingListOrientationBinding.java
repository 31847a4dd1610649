/*
 * Holds typed references to a radio group, its title text view and two radio buttons found under a
 * LinearLayout root. The static bind method looks up each child by resource id in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names it. Only
 * when all four are present does it build an instance through the private constructor. No inflate
 * method is offered, so the caller must pass a view whose children already carry these ids.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class SimpleLayoutGallerySettingListOrientationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup listOrientation;

  @NonNull
  public final TextView listOrientationTitle;

  @NonNull
  public final RadioButton orientationHorizontal;

  @NonNull
  public final RadioButton orientationVertical;

  private SimpleLayoutGallerySettingListOrientationBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup listOrientation, @NonNull TextView listOrientationTitle,
      @NonNull RadioButton orientationHorizontal, @NonNull RadioButton orientationVertical) {
    this.rootView = rootView;
    this.listOrientation = listOrientation;
    this.listOrientationTitle = listOrientationTitle;
    this.orientationHorizontal = orientationHorizontal;
    this.orientationVertical = orientationVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingListOrientationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, so id
    // still holds the id of the lookup that failed. Example: if list_orientation is found but
    // list_orientation_title is not, the second break runs and the message names
    // list_orientation_title; the two button lookups are never tried.
    missingId: {
      id = R.id.list_orientation;
      RadioGroup listOrientation = ViewBindings.findChildViewById(rootView, id);
      if (listOrientation == null) {
        break missingId;
      }

      id = R.id.list_orientation_title;
      TextView listOrientationTitle = ViewBindings.findChildViewById(rootView, id);
      if (listOrientationTitle == null) {
        break missingId;
      }

      id = R.id.orientation_horizontal;
      RadioButton orientationHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (orientationHorizontal == null) {
        break missingId;
      }

      id = R.id.orientation_vertical;
      RadioButton orientationVertical = ViewBindings.findChildViewById(rootView, id);
      if (orientationVertical == null) {
        break missingId;
      }

      return new SimpleLayoutGallerySettingListOrientationBinding((LinearLayout) rootView,
          listOrientation, listOrientationTitle, orientationHorizontal, orientationVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
