/*
 * Holds typed references to thirteen child views under a FlexboxLayout root, so callers reach them
 * through fields instead of repeated id lookups. The static bind method is the only way to get an
 * instance: it looks up each child by resource id in a fixed order, stops at the first one not
 * found and throws with that child's resource name. Only when all thirteen are found does it pass
 * them, with the cast root, to the private constructor. Every field is final and set once there,
 * so a binding never later points at a different view.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.google.android.flexbox.FlexboxLayout;

public final class SimpleLayoutGalleryUiSettingHomeBottomViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object handed to bind, narrowed to FlexboxLayout.
   */
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * The finder views form three groups (btn, ok, prev), each with an editable text field, a Button
   * and an editable size field; only the ok and prev groups add two plain TextViews.
   */
  @NonNull
  public final AppCompatEditText finderBtnText;

  @NonNull
  public final Button finderBtnTextColor;

  @NonNull
  public final AppCompatEditText finderBtnTextSize;

  @NonNull
  public final AppCompatEditText finderOkText;

  @NonNull
  public final Button finderOkTextColor;

  @NonNull
  public final AppCompatEditText finderOkTextSize;

  @NonNull
  public final TextView finderOkTextSizeTitle;

  @NonNull
  public final TextView finderOkTextTitle;

  @NonNull
  public final AppCompatEditText finderPrevText;

  @NonNull
  public final Button finderPrevTextColor;

  @NonNull
  public final AppCompatEditText finderPrevTextSize;

  @NonNull
  public final TextView finderPrevTextSizeTitle;

  @NonNull
  public final TextView finderPrevTextTitle;

  /**
   * Private, so every instance comes from bind, which has already confirmed each argument is
   * non-null.
   */
  private SimpleLayoutGalleryUiSettingHomeBottomViewBinding(@NonNull FlexboxLayout rootView,
      @NonNull AppCompatEditText finderBtnText, @NonNull Button finderBtnTextColor,
      @NonNull AppCompatEditText finderBtnTextSize, @NonNull AppCompatEditText finderOkText,
      @NonNull Button finderOkTextColor, @NonNull AppCompatEditText finderOkTextSize,
      @NonNull TextView finderOkTextSizeTitle, @NonNull TextView finderOkTextTitle,
      @NonNull AppCompatEditText finderPrevText, @NonNull Button finderPrevTextColor,
      @NonNull AppCompatEditText finderPrevTextSize, @NonNull TextView finderPrevTextSizeTitle,
      @NonNull TextView finderPrevTextTitle) {
    this.rootView = rootView;
    this.finderBtnText = finderBtnText;
    this.finderBtnTextColor = finderBtnTextColor;
    this.finderBtnTextSize = finderBtnTextSize;
    this.finderOkText = finderOkText;
    this.finderOkTextColor = finderOkTextColor;
    this.finderOkTextSize = finderOkTextSize;
    this.finderOkTextSizeTitle = finderOkTextSizeTitle;
    this.finderOkTextTitle = finderOkTextTitle;
    this.finderPrevText = finderPrevText;
    this.finderPrevTextColor = finderPrevTextColor;
    this.finderPrevTextSize = finderPrevTextSize;
    this.finderPrevTextSizeTitle = finderPrevTextSizeTitle;
    this.finderPrevTextTitle = finderPrevTextTitle;
  }

  /**
   * Narrows the ViewBinding return type to FlexboxLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a FlexboxLayout whose subtree holds all thirteen ids.
   * ViewBindings.findChildViewById searches only the root's children and their descendants, so the
   * root's own id never matches. A root that is not a ViewGroup makes the first lookup return
   * null, so the error names finder_btn_text.
   */
  @NonNull
  public static SimpleLayoutGalleryUiSettingHomeBottomViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in "id" for the error message.
    int id;
    // The checks run in alphabetical id order, and that order decides the error. For example, with
    // finder_ok_text and finder_prev_text both absent, the fourth check fails first, so the
    // message names finder_ok_text and the later lookups never run.
    missingId: {
      id = R.id.finder_btn_text;
      // The cast to the declared type happens at this assignment. A view with this id that is not
      // an AppCompatEditText therefore throws ClassCastException instead of reaching the break.
      AppCompatEditText finderBtnText = ViewBindings.findChildViewById(rootView, id);
      if (finderBtnText == null) {
        break missingId;
      }

      id = R.id.finder_btn_text_color;
      Button finderBtnTextColor = ViewBindings.findChildViewById(rootView, id);
      if (finderBtnTextColor == null) {
        break missingId;
      }

      id = R.id.finder_btn_text_size;
      AppCompatEditText finderBtnTextSize = ViewBindings.findChildViewById(rootView, id);
      if (finderBtnTextSize == null) {
        break missingId;
      }

      id = R.id.finder_ok_text;
      AppCompatEditText finderOkText = ViewBindings.findChildViewById(rootView, id);
      if (finderOkText == null) {
        break missingId;
      }

      id = R.id.finder_ok_text_color;
      Button finderOkTextColor = ViewBindings.findChildViewById(rootView, id);
      if (finderOkTextColor == null) {
        break missingId;
      }

      id = R.id.finder_ok_text_size;
      AppCompatEditText finderOkTextSize = ViewBindings.findChildViewById(rootView, id);
      if (finderOkTextSize == null) {
        break missingId;
      }

      id = R.id.finder_ok_text_size_title;
      TextView finderOkTextSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (finderOkTextSizeTitle == null) {
        break missingId;
      }

      id = R.id.finder_ok_text_title;
      TextView finderOkTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (finderOkTextTitle == null) {
        break missingId;
      }

      id = R.id.finder_prev_text;
      AppCompatEditText finderPrevText = ViewBindings.findChildViewById(rootView, id);
      if (finderPrevText == null) {
        break missingId;
      }

      id = R.id.finder_prev_text_color;
      Button finderPrevTextColor = ViewBindings.findChildViewById(rootView, id);
      if (finderPrevTextColor == null) {
        break missingId;
      }

      id = R.id.finder_prev_text_size;
      AppCompatEditText finderPrevTextSize = ViewBindings.findChildViewById(rootView, id);
      if (finderPrevTextSize == null) {
        break missingId;
      }

      id = R.id.finder_prev_text_size_title;
      TextView finderPrevTextSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (finderPrevTextSizeTitle == null) {
        break missingId;
      }

      id = R.id.finder_prev_text_title;
      TextView finderPrevTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (finderPrevTextTitle == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A root of the wrong type therefore
      // fails here with ClassCastException rather than with the missing-view message.
      return new SimpleLayoutGalleryUiSettingHomeBottomViewBinding((FlexboxLayout) rootView,
          finderBtnText, finderBtnTextColor, finderBtnTextSize, finderOkText, finderOkTextColor,
          finderOkTextSize, finderOkTextSizeTitle, finderOkTextTitle, finderPrevText,
          finderPrevTextColor, finderPrevTextSize, finderPrevTextSizeTitle, finderPrevTextTitle);
    }
    // Reached only through a break. getResourceName returns the package:id/entry form, so a
    // missing finder_prev_text_title gives "Missing required view with ID: " followed by the
    // package, ":id/finder_prev_text_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
