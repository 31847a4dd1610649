/*
 * Turns activity_show_text into typed fields: a LinearLayout root holding an included toolbar and
 * a content TextView. bind finds the toolbar's view by id and wraps it in a nested
 * AgToolbarBinding, reuses the root itself as llAST, then finds tvAstContent. The private
 * constructor stores the results, so inflate or bind is the only way to get an instance.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

/**
 * Holds the views of activity_show_text; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityShowTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding object rather than a View, so the toolbar's own child views are
   * reached through it.
   */
  @NonNull
  public final AgToolbarBinding agToolbar;

  @NonNull
  public final LinearLayout llAST;

  @NonNull
  public final TextView tvAstContent;

  private ActivityShowTextBinding(@NonNull LinearLayout rootView, @NonNull AgToolbarBinding agToolbar, @NonNull
      LinearLayout llAST, @NonNull TextView tvAstContent) {
    this.rootView = rootView;
    this.agToolbar = agToolbar;
    this.llAST = llAST;
    this.tvAstContent = tvAstContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_show_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowTextBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    missingId: {
      id = R.id.agToolbar;
      View agToolbar = ViewBindings.findChildViewById(rootView, id);
      if (agToolbar == null) {
        break missingId;
      }
      // Runs before tvAstContent is looked up. Anything AgToolbarBinding.bind throws escapes ahead
      // of this method's own missing-view check and its message.
      AgToolbarBinding binding_agToolbar = AgToolbarBinding.bind(agToolbar);

      // No lookup: llAST is the root, so llAST == getRoot(). A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout llAST = (LinearLayout) rootView;

      id = R.id.tvAstContent;
      TextView tvAstContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAstContent == null) {
        break missingId;
      }

      return new ActivityShowTextBinding((LinearLayout) rootView, binding_agToolbar, llAST,
          tvAstContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
