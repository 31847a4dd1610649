/*
 * Maps activity_market_other_app: a LinearLayout root with a SmartRefreshLayout, a RecyclerView, a
 * TextView and an included toolbar beneath it. The toolbar is not stored as a view; bind finds it
 * by id and wraps it with AgToolbarBinding.bind, so that field is a nested binding. Lookups run in
 * field order inside a labeled block, and a null result jumps to code that throws with the failed
 * id's resource name.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of activity_market_other_app; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityMarketOtherAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root under its layout id; bind sets it by casting rootView, so it is the same object.
   */
  @NonNull
  public final LinearLayout llAMOA;

  @NonNull
  public final SmartRefreshLayout mRefreshLayout;

  @NonNull
  public final RecyclerView rvOtherApp;

  /**
   * A nested binding built from the view found under R.id.toolbar, not the view itself.
   */
  @NonNull
  public final AgToolbarBinding toolbar;

  @NonNull
  public final TextView tvNoContent;

  private ActivityMarketOtherAppBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAMOA, @NonNull
      SmartRefreshLayout mRefreshLayout, @NonNull RecyclerView rvOtherApp, @NonNull
      AgToolbarBinding toolbar, @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.llAMOA = llAMOA;
    this.mRefreshLayout = mRefreshLayout;
    this.rvOtherApp = rvOtherApp;
    this.toolbar = toolbar;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketOtherAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketOtherAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_market_other_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketOtherAppBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    missingId: {
      // A root that is not a LinearLayout fails this cast with ClassCastException before any
      // lookup.
      LinearLayout llAMOA = (LinearLayout) rootView;

      id = R.id.mRefreshLayout;
      SmartRefreshLayout mRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rvOtherApp;
      RecyclerView rvOtherApp = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherApp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, since only the nested bind below needs it and it takes a View.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only once the included view is known to exist, and before tvNoContent is looked up,
      // so anything this nested bind throws comes ahead of that lookup.
      AgToolbarBinding binding_toolbar = AgToolbarBinding.bind(toolbar);

      id = R.id.tvNoContent;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      // Receives the nested binding, not the raw toolbar view found above.
      return new ActivityMarketOtherAppBinding((LinearLayout) rootView, llAMOA,
          mRefreshLayout, rvOtherApp, binding_toolbar, tvNoContent);
    }
    // Reached only through a break; id names the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
