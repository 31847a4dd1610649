/*
 * Holds references to two editable text fields and their title text views under a LinearLayout
 * root. bind looks up select_max, select_max_title, span_count and span_count_title in that order.
 * It constructs the binding when all four are found and otherwise throws a NullPointerException
 * naming the first missing id. The fields are public final, so callers reach the views directly
 * through them.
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

public final class SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText selectMax;

  @NonNull
  public final TextView selectMaxTitle;

  @NonNull
  public final AppCompatEditText spanCount;

  @NonNull
  public final TextView spanCountTitle;

  private SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText selectMax, @NonNull TextView selectMaxTitle,
      @NonNull AppCompatEditText spanCount, @NonNull TextView spanCountTitle) {
    this.rootView = rootView;
    this.selectMax = selectMax;
    this.selectMaxTitle = selectMaxTitle;
    this.spanCount = spanCount;
    this.spanCountTitle = spanCountTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Example: a layout that has select_max and select_max_title but lacks span_count breaks at
    // the third check. The exception message then carries span_count's resource name, and
    // span_count_title is never searched for.
    missingId: {
      id = R.id.select_max;
      AppCompatEditText selectMax = ViewBindings.findChildViewById(rootView, id);
      if (selectMax == null) {
        break missingId;
      }

      id = R.id.select_max_title;
      TextView selectMaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectMaxTitle == null) {
        break missingId;
      }

      id = R.id.span_count;
      AppCompatEditText spanCount = ViewBindings.findChildViewById(rootView, id);
      if (spanCount == null) {
        break missingId;
      }

      id = R.id.span_count_title;
      TextView spanCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (spanCountTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found. A root that is not a
      // LinearLayout fails with a ClassCastException instead of the missing-view message.
      return new SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding((LinearLayout) rootView,
          selectMax, selectMaxTitle, spanCount, spanCountTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
