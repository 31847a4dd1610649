/*
 * Holds typed references to the views of R.layout.activity_agadsetting. inflate creates the tree
 * detached, adds it to a parent only on request, then calls bind. bind resolves the six required
 * children by id in a fixed order, throwing on the first missing one. getRoot hands back the root
 * LinearLayout.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class ActivityAgadsettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aaLl;

  @NonNull
  public final Toolbar agToolbar;

  @NonNull
  public final Switch checkbox;

  @NonNull
  public final LinearLayout llCloseContainer;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, so every field is non-null once an instance exists.
   */
  private ActivityAgadsettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aaLl,
      @NonNull Toolbar agToolbar, @NonNull Switch checkbox, @NonNull LinearLayout llCloseContainer,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.aaLl = aaLl;
    this.agToolbar = agToolbar;
    this.checkbox = checkbox;
    this.llCloseContainer = llCloseContainer;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgadsettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root keeps no layout params from its XML attributes until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgadsettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the branch below does so, keeping the return
    // value the new root.
    View root = inflater.inflate(R.layout.activity_agadsetting, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, or addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgadsettingBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Order matters only for the error: if agToolbar and tvTitle were both missing, the
      // exception would name agToolbar.
      id = R.id.aaLl;
      LinearLayout aaLl = ViewBindings.findChildViewById(rootView, id);
      if (aaLl == null) {
        break missingId;
      }

      id = R.id.agToolbar;
      Toolbar agToolbar = ViewBindings.findChildViewById(rootView, id);
      if (agToolbar == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // checkbox is looked up as a Switch; a view of another type at this id would fail the
      // assignment with ClassCastException.
      Switch checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.llCloseContainer;
      LinearLayout llCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCloseContainer == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast to succeed.
      return new ActivityAgadsettingBinding((LinearLayout) rootView, aaLl, agToolbar, checkbox,
          llCloseContainer, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
