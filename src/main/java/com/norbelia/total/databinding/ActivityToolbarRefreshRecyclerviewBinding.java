/*
 * Turns activity_toolbar_refresh_recyclerview into typed fields. The layout has a LinearLayout
 * root holding an included toolbar, an EmptyState view, a SmartRefreshLayout and a RecyclerView.
 * inflate builds the tree and passes the root to bind. bind resolves the toolbar into a nested
 * AgToolbarBinding, reuses the root as atrcLl, then looks up the other three ids in order before
 * calling the private constructor. All fields are final, so a binding keeps the views found at
 * bind time.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.farzadfarazmand.emptystate.EmptyState;
import com.norbelia.total.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of activity_toolbar_refresh_recyclerview; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityToolbarRefreshRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View, so the toolbar's child views are reached through this object.
   */
  @NonNull
  public final AgToolbarBinding agToolbar;

  @NonNull
  public final LinearLayout atrcLl;

  @NonNull
  public final EmptyState emptyStateSample;

  @NonNull
  public final SmartRefreshLayout mAIDRefreshLayout;

  /**
   * Found by its own id from the root, not through mAIDRefreshLayout. findChildViewById searches
   * the root's descendants, so it resolves wherever this view sits beneath the root.
   */
  @NonNull
  public final RecyclerView mAIDRv;

  private ActivityToolbarRefreshRecyclerviewBinding(@NonNull LinearLayout rootView, @NonNull AgToolbarBinding agToolbar, @NonNull
      LinearLayout atrcLl, @NonNull EmptyState emptyStateSample, @NonNull
      SmartRefreshLayout mAIDRefreshLayout, @NonNull RecyclerView mAIDRv) {
    this.rootView = rootView;
    this.agToolbar = agToolbar;
    this.atrcLl = atrcLl;
    this.emptyStateSample = emptyStateSample;
    this.mAIDRefreshLayout = mAIDRefreshLayout;
    this.mAIDRv = mAIDRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolbarRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolbarRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_toolbar_refresh_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolbarRefreshRecyclerviewBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    missingId: {
      id = R.id.agToolbar;
      View agToolbar = ViewBindings.findChildViewById(rootView, id);
      if (agToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws escapes ahead of
      // this method's own missing-view message.
      AgToolbarBinding binding_agToolbar = AgToolbarBinding.bind(agToolbar);

      // atrcLl is the root itself, so atrcLl == getRoot(). A non-LinearLayout root fails with
      // ClassCastException here, after the toolbar was found.
      LinearLayout atrcLl = (LinearLayout) rootView;

      // The remaining checks run in the order emptyStateSample, mAIDRefreshLayout, mAIDRv. If both
      // of the last two were absent, the error would name mAIDRefreshLayout.
      id = R.id.emptyStateSample;
      EmptyState emptyStateSample = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateSample == null) {
        break missingId;
      }

      id = R.id.mAIDRefreshLayout;
      SmartRefreshLayout mAIDRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mAIDRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mAIDRv;
      RecyclerView mAIDRv = ViewBindings.findChildViewById(rootView, id);
      if (mAIDRv == null) {
        break missingId;
      }

      // The first argument casts the same root again, so the private rootView and atrcLl hold one
      // object.
      return new ActivityToolbarRefreshRecyclerviewBinding((LinearLayout) rootView,
          binding_agToolbar, atrcLl, emptyStateSample, mAIDRefreshLayout, mAIDRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
