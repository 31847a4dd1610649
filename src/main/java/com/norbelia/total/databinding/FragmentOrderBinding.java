/*
 * Wraps the fragment_order layout: inflate builds the tree under the parent's layout params, and
 * bind looks up an EmptyState, a SmartRefreshLayout and a RecyclerView by id. It throws a
 * NullPointerException that names the first one absent. The built object exposes the three views,
 * while getRoot returns the ConstraintLayout root.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.github.farzadfarazmand.emptystate.EmptyState;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyState emptyStateSample;

  @NonNull
  public final SmartRefreshLayout mAIDRefreshLayout;

  @NonNull
  public final RecyclerView mAIDRv;

  private FragmentOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyState emptyStateSample, @NonNull SmartRefreshLayout mAIDRefreshLayout,
      @NonNull RecyclerView mAIDRv) {
    this.rootView = rootView;
    this.emptyStateSample = emptyStateSample;
    this.mAIDRefreshLayout = mAIDRefreshLayout;
    this.mAIDRv = mAIDRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true adds the root below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    // On a missing view, id is left pointing at it for the error message.
    int id;
    missingId: {
      id = R.id.emptyStateSample;
      EmptyState emptyStateSample = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateSample == null) {
        break missingId;
      }

      id = R.id.mAIDRefreshLayout;
      // findChildViewById searches the root's descendants, so a view is still found when it is
      // nested inside another child rather than sitting directly under the root.
      SmartRefreshLayout mAIDRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mAIDRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mAIDRv;
      RecyclerView mAIDRv = ViewBindings.findChildViewById(rootView, id);
      // Checks run emptyStateSample, mAIDRefreshLayout, mAIDRv; with the first two present and
      // mAIDRv absent, the message names mAIDRv.
      if (mAIDRv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all three lookups succeed.
      return new FragmentOrderBinding((ConstraintLayout) rootView, emptyStateSample,
          mAIDRefreshLayout, mAIDRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
