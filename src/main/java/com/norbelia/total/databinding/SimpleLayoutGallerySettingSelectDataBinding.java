/*
 * Binds a LinearLayout root to two text views, a value and its title, looked up by id in bind. If
 * default_select_data is absent, the search ends at once and its name is thrown in a
 * NullPointerException. Otherwise default_select_data_title is checked the same way before the
 * private constructor stores both.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class SimpleLayoutGallerySettingSelectDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView defaultSelectData;

  @NonNull
  public final TextView defaultSelectDataTitle;

  private SimpleLayoutGallerySettingSelectDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView defaultSelectData, @NonNull TextView defaultSelectDataTitle) {
    this.rootView = rootView;
    this.defaultSelectData = defaultSelectData;
    this.defaultSelectDataTitle = defaultSelectDataTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingSelectDataBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below while id keeps
    // the failing value. With only two lookups, the message names either default_select_data or
    // default_select_data_title.
    missingId: {
      id = R.id.default_select_data;
      TextView defaultSelectData = ViewBindings.findChildViewById(rootView, id);
      if (defaultSelectData == null) {
        break missingId;
      }

      id = R.id.default_select_data_title;
      TextView defaultSelectDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (defaultSelectDataTitle == null) {
        break missingId;
      }

      return new SimpleLayoutGallerySettingSelectDataBinding((LinearLayout) rootView,
          defaultSelectData, defaultSelectDataTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
