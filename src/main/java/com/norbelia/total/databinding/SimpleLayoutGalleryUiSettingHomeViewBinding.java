/*
 * Binds eleven child views under a LinearLayout root, where the other three bindings use
 * FlexboxLayout. Seven children are Buttons, two are editable fields and two are plain TextViews.
 * The static bind looks them up by id in alphabetical order, throws with the resource name of the
 * first one absent, and otherwise builds the instance through the private constructor, whose final
 * fields hold those views from then on.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class SimpleLayoutGalleryUiSettingHomeViewBinding implements ViewBinding {
  /**
   * A LinearLayout, so getRoot and the cast in bind both require the inflated root to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only toolbarElevationEt and toolbarTitleEt accept typed input. toolbarElevationTitle and
   * toolbarTitle are plain TextViews, and every other child is a Button.
   */
  @NonNull
  public final Button finderBgColor;

  @NonNull
  public final Button finderIcon;

  @NonNull
  public final Button rootViewBgColor;

  @NonNull
  public final Button statusBarColor;

  @NonNull
  public final Button toolbarBackIcon;

  @NonNull
  public final Button toolbarBgColor;

  @NonNull
  public final AppCompatEditText toolbarElevationEt;

  @NonNull
  public final TextView toolbarElevationTitle;

  @NonNull
  public final Button toolbarTextColor;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AppCompatEditText toolbarTitleEt;

  /**
   * Private, so callers get instances only through bind, after all eleven lookups succeeded.
   */
  private SimpleLayoutGalleryUiSettingHomeViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button finderBgColor, @NonNull Button finderIcon, @NonNull Button rootViewBgColor,
      @NonNull Button statusBarColor, @NonNull Button toolbarBackIcon,
      @NonNull Button toolbarBgColor, @NonNull AppCompatEditText toolbarElevationEt,
      @NonNull TextView toolbarElevationTitle, @NonNull Button toolbarTextColor,
      @NonNull TextView toolbarTitle, @NonNull AppCompatEditText toolbarTitleEt) {
    this.rootView = rootView;
    this.finderBgColor = finderBgColor;
    this.finderIcon = finderIcon;
    this.rootViewBgColor = rootViewBgColor;
    this.statusBarColor = statusBarColor;
    this.toolbarBackIcon = toolbarBackIcon;
    this.toolbarBgColor = toolbarBgColor;
    this.toolbarElevationEt = toolbarElevationEt;
    this.toolbarElevationTitle = toolbarElevationTitle;
    this.toolbarTextColor = toolbarTextColor;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleEt = toolbarTitleEt;
  }

  /**
   * Returns the root as a LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches only below the root. Passing a View that is not a ViewGroup makes
   * the first lookup return null, so the error names finder_bg_color even if the ids exist
   * elsewhere.
   */
  @NonNull
  public static SimpleLayoutGalleryUiSettingHomeViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in "id" for the error message.
    int id;
    // The ids run alphabetically from finder_bg_color to toolbar_title_et. If toolbar_title and
    // toolbar_title_et are both absent, the tenth check stops the block and the message names
    // toolbar_title.
    missingId: {
      id = R.id.finder_bg_color;
      Button finderBgColor = ViewBindings.findChildViewById(rootView, id);
      if (finderBgColor == null) {
        break missingId;
      }

      id = R.id.finder_icon;
      Button finderIcon = ViewBindings.findChildViewById(rootView, id);
      if (finderIcon == null) {
        break missingId;
      }

      id = R.id.root_view_bg_color;
      Button rootViewBgColor = ViewBindings.findChildViewById(rootView, id);
      if (rootViewBgColor == null) {
        break missingId;
      }

      id = R.id.status_bar_color;
      Button statusBarColor = ViewBindings.findChildViewById(rootView, id);
      if (statusBarColor == null) {
        break missingId;
      }

      id = R.id.toolbar_back_icon;
      Button toolbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_bg_color;
      Button toolbarBgColor = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBgColor == null) {
        break missingId;
      }

      id = R.id.toolbar_elevation_et;
      // The cast to the declared type happens at this assignment. A matching id on a view of
      // another class throws ClassCastException instead of breaking out.
      AppCompatEditText toolbarElevationEt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarElevationEt == null) {
        break missingId;
      }

      id = R.id.toolbar_elevation_title;
      TextView toolbarElevationTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarElevationTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_text_color;
      Button toolbarTextColor = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextColor == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title_et;
      AppCompatEditText toolbarTitleEt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleEt == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after every child is found. A root of another type throws
      // ClassCastException here, not the missing-view error.
      return new SimpleLayoutGalleryUiSettingHomeViewBinding((LinearLayout) rootView, finderBgColor,
          finderIcon, rootViewBgColor, statusBarColor, toolbarBackIcon, toolbarBgColor,
          toolbarElevationEt, toolbarElevationTitle, toolbarTextColor, toolbarTitle, toolbarTitleEt);
    }
    // Only a break reaches this line. The resource name has the package:id/entry form, for example
    // the package followed by ":id/toolbar_title_et".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
