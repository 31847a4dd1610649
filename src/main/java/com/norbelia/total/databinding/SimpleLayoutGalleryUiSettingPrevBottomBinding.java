/*
 * Binds six child views under a FlexboxLayout root, in two groups ("count" and plain "select"),
 * each with an editable text field, a Button and an editable size field. The static bind looks the
 * six up by id in alphabetical order, throws naming the first missing one, and otherwise passes
 * them with the cast root to the private constructor. The final fields then keep those views for
 * the life of the binding.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.google.android.flexbox.FlexboxLayout;

public final class SimpleLayoutGalleryUiSettingPrevBottomBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * Each "count" field pairs with a plain "select" field of the same kind: text, text color and
   * text size.
   */
  @NonNull
  public final AppCompatEditText prevBottomSelectCountText;

  @NonNull
  public final Button prevBottomSelectCountTextColor;

  @NonNull
  public final AppCompatEditText prevBottomSelectCountTextSize;

  @NonNull
  public final AppCompatEditText prevBottomSelectText;

  @NonNull
  public final Button prevBottomSelectTextColor;

  @NonNull
  public final AppCompatEditText prevBottomSelectTextSize;

  /**
   * Private, so every instance comes from bind, after all six children were found non-null.
   */
  private SimpleLayoutGalleryUiSettingPrevBottomBinding(@NonNull FlexboxLayout rootView,
      @NonNull AppCompatEditText prevBottomSelectCountText,
      @NonNull Button prevBottomSelectCountTextColor,
      @NonNull AppCompatEditText prevBottomSelectCountTextSize,
      @NonNull AppCompatEditText prevBottomSelectText, @NonNull Button prevBottomSelectTextColor,
      @NonNull AppCompatEditText prevBottomSelectTextSize) {
    this.rootView = rootView;
    this.prevBottomSelectCountText = prevBottomSelectCountText;
    this.prevBottomSelectCountTextColor = prevBottomSelectCountTextColor;
    this.prevBottomSelectCountTextSize = prevBottomSelectCountTextSize;
    this.prevBottomSelectText = prevBottomSelectText;
    this.prevBottomSelectTextColor = prevBottomSelectTextColor;
    this.prevBottomSelectTextSize = prevBottomSelectTextSize;
  }

  /**
   * Returns the root narrowed to FlexboxLayout, the type bind casts it to.
   */
  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a FlexboxLayout (a ViewGroup) whose subtree holds all six ids.
   * The root's own id is not searched, and a non-ViewGroup root fails at the first check.
   */
  @NonNull
  public static SimpleLayoutGalleryUiSettingPrevBottomBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in "id" for the error message.
    int id;
    // The count ids sort before the plain select ids. If prev_bottom_select_count_text_size and
    // prev_bottom_select_text are both missing, the third check fails first, so the message names
    // the count size field.
    missingId: {
      id = R.id.prev_bottom_select_count_text;
      AppCompatEditText prevBottomSelectCountText = ViewBindings.findChildViewById(rootView, id);
      if (prevBottomSelectCountText == null) {
        break missingId;
      }

      id = R.id.prev_bottom_select_count_text_color;
      Button prevBottomSelectCountTextColor = ViewBindings.findChildViewById(rootView, id);
      if (prevBottomSelectCountTextColor == null) {
        break missingId;
      }

      id = R.id.prev_bottom_select_count_text_size;
      // The declared type is enforced at this assignment. A view with this id that is not an
      // AppCompatEditText throws ClassCastException rather than reaching the break.
      AppCompatEditText prevBottomSelectCountTextSize = ViewBindings.findChildViewById(rootView, id);
      if (prevBottomSelectCountTextSize == null) {
        break missingId;
      }

      id = R.id.prev_bottom_select_text;
      AppCompatEditText prevBottomSelectText = ViewBindings.findChildViewById(rootView, id);
      if (prevBottomSelectText == null) {
        break missingId;
      }

      id = R.id.prev_bottom_select_text_color;
      Button prevBottomSelectTextColor = ViewBindings.findChildViewById(rootView, id);
      if (prevBottomSelectTextColor == null) {
        break missingId;
      }

      id = R.id.prev_bottom_select_text_size;
      AppCompatEditText prevBottomSelectTextSize = ViewBindings.findChildViewById(rootView, id);
      if (prevBottomSelectTextSize == null) {
        break missingId;
      }

      // The root is cast only once all six children exist, so a root of the wrong type fails here
      // with ClassCastException.
      return new SimpleLayoutGalleryUiSettingPrevBottomBinding((FlexboxLayout) rootView,
          prevBottomSelectCountText, prevBottomSelectCountTextColor, prevBottomSelectCountTextSize,
          prevBottomSelectText, prevBottomSelectTextColor, prevBottomSelectTextSize);
    }
    // Resolves the id left by the failed step into package:id/entry form and throws it as a
    // NullPointerException, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
