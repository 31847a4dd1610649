/*
 * Maps activity_integral_system, whose root is a NestedScrollView with seven CardViews and a
 * LinearLayout somewhere beneath it. inflate creates the tree and defers to bind; bind casts the
 * root, then looks up the eight children in field order, leaving its labeled block at the first
 * null and building the message from the id it was checking. When all lookups succeed, the private
 * constructor stores the references, with the root held both as rootView and as AISSv.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

/**
 * Holds the views of activity_integral_system; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityIntegralSystemBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The root under its layout id; bind fills it by casting rootView, so it is the same object.
   */
  @NonNull
  public final NestedScrollView AISSv;

  @NonNull
  public final CardView cvAiExchangeVip;

  @NonNull
  public final CardView cvAiGift;

  @NonNull
  public final CardView cvAiOrderList;

  @NonNull
  public final CardView cvAiPointsDetail;

  @NonNull
  public final CardView cvAiShippingAddress;

  @NonNull
  public final CardView cvAiWithDraw;

  @NonNull
  public final CardView cvIntegral;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Reachable only from bind, after all eight lookups passed.
   */
  private ActivityIntegralSystemBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView AISSv, @NonNull CardView
      cvAiExchangeVip, @NonNull CardView cvAiGift, @NonNull CardView cvAiOrderList,
      @NonNull CardView cvAiPointsDetail, @NonNull CardView cvAiShippingAddress,
      @NonNull CardView cvAiWithDraw, @NonNull CardView cvIntegral, @NonNull
      LinearLayout llTop) {
    this.rootView = rootView;
    this.AISSv = AISSv;
    this.cvAiExchangeVip = cvAiExchangeVip;
    this.cvAiGift = cvAiGift;
    this.cvAiOrderList = cvAiOrderList;
    this.cvAiPointsDetail = cvAiPointsDetail;
    this.cvAiShippingAddress = cvAiShippingAddress;
    this.cvAiWithDraw = cvAiWithDraw;
    this.cvIntegral = cvIntegral;
    this.llTop = llTop;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntegralSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: returns a detached scroll view whose own layout_ attributes have no
    // parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntegralSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the scroll view itself; attaching, when asked, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_integral_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntegralSystemBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    missingId: {
      // A root of another class fails here with ClassCastException before any lookup runs.
      NestedScrollView AISSv = (NestedScrollView) rootView;

      // Checks run top to bottom; if cvAiGift and llTop are both absent, id is R.id.cvAiGift when
      // the block is left, so only that one is named.
      id = R.id.cvAiExchangeVip;
      CardView cvAiExchangeVip = ViewBindings.findChildViewById(rootView, id);
      if (cvAiExchangeVip == null) {
        break missingId;
      }

      id = R.id.cvAiGift;
      CardView cvAiGift = ViewBindings.findChildViewById(rootView, id);
      if (cvAiGift == null) {
        break missingId;
      }

      id = R.id.cvAiOrderList;
      CardView cvAiOrderList = ViewBindings.findChildViewById(rootView, id);
      if (cvAiOrderList == null) {
        break missingId;
      }

      id = R.id.cvAiPointsDetail;
      CardView cvAiPointsDetail = ViewBindings.findChildViewById(rootView, id);
      if (cvAiPointsDetail == null) {
        break missingId;
      }

      id = R.id.cvAiShippingAddress;
      CardView cvAiShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (cvAiShippingAddress == null) {
        break missingId;
      }

      id = R.id.cvAiWithDraw;
      CardView cvAiWithDraw = ViewBindings.findChildViewById(rootView, id);
      if (cvAiWithDraw == null) {
        break missingId;
      }

      id = R.id.cvIntegral;
      CardView cvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (cvIntegral == null) {
        break missingId;
      }

      // Final lookup; passing it means the constructor below gets no null argument.
      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      return new ActivityIntegralSystemBinding((NestedScrollView) rootView, AISSv,
          cvAiExchangeVip, cvAiGift, cvAiOrderList, cvAiPointsDetail, cvAiShippingAddress,
          cvAiWithDraw, cvIntegral, llTop);
    }
    // Only reached through a break; id still holds the failed lookup's resource id, which is
    // turned into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
