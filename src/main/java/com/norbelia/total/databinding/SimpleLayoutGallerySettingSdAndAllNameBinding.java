/*
 * Wraps a LinearLayout root and its two editable text fields, each with a title text view, so that
 * settings code can reach them through typed fields. bind finds all_name, all_name_title, sd_name
 * and sd_name_title in that order and builds the instance only when all four exist. The first
 * missing one stops the search and is reported by name in a NullPointerException.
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

public final class SimpleLayoutGallerySettingSdAndAllNameBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, narrowed to LinearLayout; getRoot returns it
   * as the binding's root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText allName;

  @NonNull
  public final TextView allNameTitle;

  @NonNull
  public final AppCompatEditText sdName;

  @NonNull
  public final TextView sdNameTitle;

  private SimpleLayoutGallerySettingSdAndAllNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText allName, @NonNull TextView allNameTitle,
      @NonNull AppCompatEditText sdName, @NonNull TextView sdNameTitle) {
    this.rootView = rootView;
    this.allName = allName;
    this.allNameTitle = allNameTitle;
    this.sdName = sdName;
    this.sdNameTitle = sdNameTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingSdAndAllNameBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.all_name;
      AppCompatEditText allName = ViewBindings.findChildViewById(rootView, id);
      if (allName == null) {
        break missingId;
      }

      id = R.id.all_name_title;
      TextView allNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (allNameTitle == null) {
        break missingId;
      }

      id = R.id.sd_name;
      AppCompatEditText sdName = ViewBindings.findChildViewById(rootView, id);
      if (sdName == null) {
        break missingId;
      }

      id = R.id.sd_name_title;
      TextView sdNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (sdNameTitle == null) {
        break missingId;
      }

      return new SimpleLayoutGallerySettingSdAndAllNameBinding((LinearLayout) rootView, allName,
          allNameTitle, sdName, sdNameTitle);
    }
    // This line is only reached through a break, so id is the one that failed. A layout missing
    // all four views reports all_name, the first id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
