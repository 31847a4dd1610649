/*
 * Holds typed references to the exchange-gifts screen's views: an empty-state view, a refresh
 * layout wrapping a RecyclerView, a toolbar and a suggestion text. inflate builds
 * R.layout.activity_exchange_gifts detached, adds it to a parent only when asked, then passes the
 * root to bind. bind resolves the six required children in a fixed order and throws on the first
 * one it cannot find.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.github.farzadfarazmand.emptystate.EmptyState;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityExchangeGiftsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyState emptyStateSample;

  @NonNull
  public final LinearLayout llAEG;

  @NonNull
  public final SmartRefreshLayout mAIDRefreshLayout;

  @NonNull
  public final RecyclerView mAIDRv;

  @NonNull
  public final Toolbar tbAID;

  @NonNull
  public final TextView tvNewGiftSuggestion;

  /**
   * Private; bind calls it only after all six lookups succeed, so no field is ever null.
   */
  private ActivityExchangeGiftsBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyState emptyStateSample, @NonNull LinearLayout llAEG,
      @NonNull SmartRefreshLayout mAIDRefreshLayout, @NonNull RecyclerView mAIDRv,
      @NonNull Toolbar tbAID, @NonNull TextView tvNewGiftSuggestion) {
    this.rootView = rootView;
    this.emptyStateSample = emptyStateSample;
    this.llAEG = llAEG;
    this.mAIDRefreshLayout = mAIDRefreshLayout;
    this.mAIDRv = mAIDRv;
    this.tbAID = tbAID;
    this.tvNewGiftSuggestion = tvNewGiftSuggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeGiftsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's XML layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeGiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the inflated root; attaching, when wanted, happens
    // explicitly below.
    View root = inflater.inflate(R.layout.activity_exchange_gifts, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeGiftsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.emptyStateSample;
      // If both emptyStateSample and mAIDRv were missing, the first check would exit the block and
      // the error would name emptyStateSample.
      EmptyState emptyStateSample = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateSample == null) {
        break missingId;
      }

      id = R.id.llAEG;
      // findChildViewById searches only the root's descendants, so llAEG must be a child view; an
      // id on the root itself would not be found.
      LinearLayout llAEG = ViewBindings.findChildViewById(rootView, id);
      if (llAEG == null) {
        break missingId;
      }

      id = R.id.mAIDRefreshLayout;
      // A view with this id but of another type would fail the assignment with ClassCastException.
      SmartRefreshLayout mAIDRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mAIDRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mAIDRv;
      RecyclerView mAIDRv = ViewBindings.findChildViewById(rootView, id);
      if (mAIDRv == null) {
        break missingId;
      }

      id = R.id.tbAID;
      Toolbar tbAID = ViewBindings.findChildViewById(rootView, id);
      if (tbAID == null) {
        break missingId;
      }

      id = R.id.tvNewGiftSuggestion;
      TextView tvNewGiftSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewGiftSuggestion == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityExchangeGiftsBinding((LinearLayout) rootView, emptyStateSample, llAEG,
          mAIDRefreshLayout, mAIDRv, tbAID, tvNewGiftSuggestion);
    }
    // getResourceName gives the package-qualified name of the failing id, for example
    // com.norbelia.total:id/tbAID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
