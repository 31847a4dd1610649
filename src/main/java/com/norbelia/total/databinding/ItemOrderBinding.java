/*
 * Keeps typed references to the views of the order list item so callers can reach them without
 * repeated lookups. inflate builds R.layout.item_order, attaches it to a parent if asked, and
 * hands the root to bind. bind finds each required child by ID, then either builds a binding or
 * throws naming the first missing view. The fields are final and set once in the private
 * constructor, so a binding keeps the views found when it was built, and getRoot returns the card
 * at the top of that tree.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;

/**
 * Order list item ui template
 */
public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView, because bind casts the root itself instead of
   * searching for a child.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundTextView tvBuyAgain;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvIntegralTop;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final RoundTextView tvReceiptGoods;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubName;

  @NonNull
  public final RoundTextView tvViewLogistics;

  @NonNull
  public final View viewDivider;

  /**
   * Private, and called only from bind after every lookup has returned non-null, so each field is
   * guaranteed set.
   */
  private ItemOrderBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView icon, @NonNull RoundTextView tvBuyAgain, @NonNull TextView tvCount,
      @NonNull TextView tvIntegralTop, @NonNull TextView tvName,
      @NonNull RoundTextView tvReceiptGoods, @NonNull TextView tvStatus,
      @NonNull TextView tvSubName, @NonNull RoundTextView tvViewLogistics,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.icon = icon;
    this.tvBuyAgain = tvBuyAgain;
    this.tvCount = tvCount;
    this.tvIntegralTop = tvIntegralTop;
    this.tvName = tvName;
    this.tvReceiptGoods = tvReceiptGoods;
    this.tvStatus = tvStatus;
    this.tvSubName = tvSubName;
    this.tvViewLogistics = tvViewLogistics;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attach forced to false, so the parent only supplies layout
   * parameters; addView then attaches it when requested. parent must be non-null whenever
   * attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView or the first cast throws ClassCastException. A found view of the
   * wrong type also throws at its typed assignment. Lookups run in field order and stop at the
   * first gap: if both tvCount and tvName are absent, id still holds R.id.tvCount at the break, so
   * the exception names tvCount only.
   */
  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID to report it.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvBuyAgain;
      RoundTextView tvBuyAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyAgain == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvIntegralTop;
      TextView tvIntegralTop = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegralTop == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvReceiptGoods;
      RoundTextView tvReceiptGoods = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptGoods == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSubName;
      TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      id = R.id.tvViewLogistics;
      RoundTextView tvViewLogistics = ViewBindings.findChildViewById(rootView, id);
      if (tvViewLogistics == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ItemOrderBinding((CardView) rootView, cardView, icon, tvBuyAgain, tvCount,
          tvIntegralTop, tvName, tvReceiptGoods, tvStatus, tvSubName, tvViewLogistics,
          viewDivider);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
