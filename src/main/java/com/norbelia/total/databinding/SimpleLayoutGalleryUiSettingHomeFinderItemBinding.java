/*
 * Binds five child views under a FlexboxLayout root: two Buttons and three editable fields. The
 * static bind looks each one up by id, throws naming the first missing one, and otherwise passes
 * all five with the cast root to the private constructor. The constructor stores them in final
 * fields for the life of the binding.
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

public final class SimpleLayoutGalleryUiSettingHomeFinderItemBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * The two Buttons (bg color, text color) sit between the editable offset and width fields in
   * lookup order, not grouped by type.
   */
  @NonNull
  public final Button finderItemBgColor;

  @NonNull
  public final AppCompatEditText finderItemHorOffset;

  @NonNull
  public final Button finderItemTextColor;

  @NonNull
  public final AppCompatEditText finderItemVerOffset;

  @NonNull
  public final AppCompatEditText finderItemWidth;

  /**
   * Private, so instances exist only after bind has found all five children.
   */
  private SimpleLayoutGalleryUiSettingHomeFinderItemBinding(@NonNull FlexboxLayout rootView,
      @NonNull Button finderItemBgColor, @NonNull AppCompatEditText finderItemHorOffset,
      @NonNull Button finderItemTextColor, @NonNull AppCompatEditText finderItemVerOffset,
      @NonNull AppCompatEditText finderItemWidth) {
    this.rootView = rootView;
    this.finderItemBgColor = finderItemBgColor;
    this.finderItemHorOffset = finderItemHorOffset;
    this.finderItemTextColor = finderItemTextColor;
    this.finderItemVerOffset = finderItemVerOffset;
    this.finderItemWidth = finderItemWidth;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGalleryUiSettingHomeFinderItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in "id" for the error message.
    int id;
    // The ids are checked in alphabetical order. With both finder_item_width and
    // finder_item_bg_color missing, the first check fails, the message names finder_item_bg_color
    // and the other four lookups are skipped.
    missingId: {
      id = R.id.finder_item_bg_color;
      Button finderItemBgColor = ViewBindings.findChildViewById(rootView, id);
      if (finderItemBgColor == null) {
        break missingId;
      }

      id = R.id.finder_item_hor_offset;
      // A view with this id that is not an AppCompatEditText fails at this assignment with
      // ClassCastException, not with the missing-view error.
      AppCompatEditText finderItemHorOffset = ViewBindings.findChildViewById(rootView, id);
      if (finderItemHorOffset == null) {
        break missingId;
      }

      id = R.id.finder_item_text_color;
      Button finderItemTextColor = ViewBindings.findChildViewById(rootView, id);
      if (finderItemTextColor == null) {
        break missingId;
      }

      id = R.id.finder_item_ver_offset;
      AppCompatEditText finderItemVerOffset = ViewBindings.findChildViewById(rootView, id);
      if (finderItemVerOffset == null) {
        break missingId;
      }

      id = R.id.finder_item_width;
      AppCompatEditText finderItemWidth = ViewBindings.findChildViewById(rootView, id);
      if (finderItemWidth == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FlexboxLayout throws ClassCastException
      // only after all five children were found.
      return new SimpleLayoutGalleryUiSettingHomeFinderItemBinding((FlexboxLayout) rootView,
          finderItemBgColor, finderItemHorOffset, finderItemTextColor, finderItemVerOffset,
          finderItemWidth);
    }
    // getResourceName yields package:id/entry, so the text reads "Missing required view with ID: "
    // plus, for example, the package followed by ":id/finder_item_width".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
