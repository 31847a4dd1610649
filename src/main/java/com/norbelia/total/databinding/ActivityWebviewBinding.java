/*
 * Turns activity_webview into typed fields: a LinearLayout root holding an included toolbar and a
 * ProgressWebView. bind resolves ag_toolbar into a nested AgToolbarBinding and forum_context into
 * the web view, then reuses the root as llAW. inflate and the private constructor follow the same
 * pattern as the other bindings.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.ProgressWebView;

/**
 * Holds the views of activity_webview; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AgToolbarBinding agToolbar;

  /**
   * Typed as the project's ProgressWebView, not a plain WebView. If the layout held another view
   * class under this id, bind would fail with ClassCastException at its assignment.
   */
  @NonNull
  public final ProgressWebView forumContext;

  @NonNull
  public final LinearLayout llAW;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull AgToolbarBinding agToolbar, @NonNull
      ProgressWebView forumContext, @NonNull LinearLayout llAW) {
    this.rootView = rootView;
    this.agToolbar = agToolbar;
    this.forumContext = forumContext;
    this.llAW = llAW;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    missingId: {
      // This layout uses snake_case ids (ag_toolbar, forum_context), while the fields use
      // camelCase. A missing toolbar is therefore reported as ag_toolbar, not agToolbar.
      id = R.id.ag_toolbar;
      View agToolbar = ViewBindings.findChildViewById(rootView, id);
      if (agToolbar == null) {
        break missingId;
      }
      AgToolbarBinding binding_agToolbar = AgToolbarBinding.bind(agToolbar);

      id = R.id.forum_context;
      ProgressWebView forumContext = ViewBindings.findChildViewById(rootView, id);
      if (forumContext == null) {
        break missingId;
      }

      // Here the root cast comes after both lookups. A non-LinearLayout root fails only once the
      // toolbar and web view were found.
      LinearLayout llAW = (LinearLayout) rootView;

      return new ActivityWebviewBinding((LinearLayout) rootView, binding_agToolbar,
          forumContext, llAW);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
