/*
 * Collects two radio buttons, a radio group, a title text view and an editable text field found
 * under a LinearLayout root into one object with public final fields. bind resolves the five ids
 * in the order dcim, picture, picture_out_path_title, picture_path_suffix, picture_path_title. It
 * returns a new instance only when every lookup succeeds; the first null ends the search and
 * becomes a NullPointerException naming that id. The constructor is private, so bind is the only
 * way to obtain an instance.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class SimpleLayoutGallerySettingPictureOutPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton dcim;

  @NonNull
  public final RadioButton picture;

  @NonNull
  public final TextView pictureOutPathTitle;

  @NonNull
  public final AppCompatEditText picturePathSuffix;

  @NonNull
  public final RadioGroup picturePathTitle;

  private SimpleLayoutGallerySettingPictureOutPathBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton dcim, @NonNull RadioButton picture,
      @NonNull TextView pictureOutPathTitle, @NonNull AppCompatEditText picturePathSuffix,
      @NonNull RadioGroup picturePathTitle) {
    this.rootView = rootView;
    this.dcim = dcim;
    this.picture = picture;
    this.pictureOutPathTitle = pictureOutPathTitle;
    this.picturePathSuffix = picturePathSuffix;
    this.picturePathTitle = picturePathTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingPictureOutPathBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dcim;
      RadioButton dcim = ViewBindings.findChildViewById(rootView, id);
      if (dcim == null) {
        break missingId;
      }

      id = R.id.picture;
      RadioButton picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.picture_out_path_title;
      TextView pictureOutPathTitle = ViewBindings.findChildViewById(rootView, id);
      if (pictureOutPathTitle == null) {
        break missingId;
      }

      id = R.id.picture_path_suffix;
      AppCompatEditText picturePathSuffix = ViewBindings.findChildViewById(rootView, id);
      if (picturePathSuffix == null) {
        break missingId;
      }

      id = R.id.picture_path_title;
      RadioGroup picturePathTitle = ViewBindings.findChildViewById(rootView, id);
      if (picturePathTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only after all five lookups succeed, so a root of
      // another type still passes the id checks and then fails here with a ClassCastException
      // rather than the missing-view message.
      return new SimpleLayoutGallerySettingPictureOutPathBinding((LinearLayout) rootView, dcim,
          picture, pictureOutPathTitle, picturePathSuffix, picturePathTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message reads as a
    // resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
