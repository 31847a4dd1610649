/*
 * Turns the activity_order_detail layout into typed view fields. Each inflate overload builds the
 * view tree from the layout resource and passes its root to bind. bind looks up each child by id
 * in a fixed order and hands the results to the private constructor. The root is cast to
 * ConstraintLayout and stored twice: as rootView, which getRoot returns, and as clRootACD. All
 * fields are final, and the only way to get an instance is through inflate or bind.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;

/**
 * Holds the views of activity_order_detail; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is the same instance as clRootACD, because bind
   * casts the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This layout's toolbar is a plain Toolbar found by id, not a nested AgToolbarBinding as in the
   * other layouts here, so its child views have no typed fields.
   */
  @NonNull
  public final Toolbar agToolbar;

  @NonNull
  public final ConstraintLayout clGoodsDetail;

  /**
   * bind never looks this up by id. It assigns the root itself, so binding.clRootACD ==
   * binding.getRoot() holds for every instance.
   */
  @NonNull
  public final ConstraintLayout clRootACD;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvAddress;

  /**
   * tvBuyAgain, tvChange, tvReceiptGoods and tvViewLogistics are the four RoundTextView fields.
   * Their lookups in bind assign straight to that type, so a view of another class under one of
   * those ids fails with ClassCastException at that assignment.
   */
  @NonNull
  public final RoundTextView tvBuyAgain;

  @NonNull
  public final RoundTextView tvChange;

  @NonNull
  public final TextView tvCopyOrderId;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvDeliverytime;

  @NonNull
  public final TextView tvExpress;

  @NonNull
  public final TextView tvExpressNo;

  @NonNull
  public final TextView tvExpressNoCopy;

  @NonNull
  public final TextView tvIntegralTop;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNamePhoneArea;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final RoundTextView tvReceiptGoods;

  @NonNull
  public final TextView tvSubName;

  @NonNull
  public final TextView tvTransactiontime;

  @NonNull
  public final RoundTextView tvViewLogistics;

  /**
   * Many parameters share the TextView type, so swapping two arguments still compiles. The
   * argument list in bind must follow this parameter order exactly.
   */
  private ActivityOrderDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar agToolbar, @NonNull
      ConstraintLayout clGoodsDetail, @NonNull ConstraintLayout clRootACD, @NonNull
      ImageView icon, @NonNull TextView tvAddress, @NonNull RoundTextView tvBuyAgain,
      @NonNull RoundTextView tvChange, @NonNull TextView tvCopyOrderId, @NonNull
      TextView tvCount, @NonNull TextView tvCreateTime, @NonNull TextView
      tvDeliverytime, @NonNull TextView tvExpress, @NonNull TextView tvExpressNo,
      @NonNull TextView tvExpressNoCopy, @NonNull TextView tvIntegralTop, @NonNull
      TextView tvName, @NonNull TextView tvNamePhoneArea, @NonNull TextView tvOrderId,
      @NonNull TextView tvPayType, @NonNull RoundTextView tvReceiptGoods, @NonNull
      TextView tvSubName, @NonNull TextView tvTransactiontime, @NonNull RoundTextView
      tvViewLogistics) {
    this.rootView = rootView;
    this.agToolbar = agToolbar;
    this.clGoodsDetail = clGoodsDetail;
    this.clRootACD = clRootACD;
    this.icon = icon;
    this.tvAddress = tvAddress;
    this.tvBuyAgain = tvBuyAgain;
    this.tvChange = tvChange;
    this.tvCopyOrderId = tvCopyOrderId;
    this.tvCount = tvCount;
    this.tvCreateTime = tvCreateTime;
    this.tvDeliverytime = tvDeliverytime;
    this.tvExpress = tvExpress;
    this.tvExpressNo = tvExpressNo;
    this.tvExpressNoCopy = tvExpressNoCopy;
    this.tvIntegralTop = tvIntegralTop;
    this.tvName = tvName;
    this.tvNamePhoneArea = tvNamePhoneArea;
    this.tvOrderId = tvOrderId;
    this.tvPayType = tvPayType;
    this.tvReceiptGoods = tvReceiptGoods;
    this.tvSubName = tvSubName;
    this.tvTransactiontime = tvTransactiontime;
    this.tvViewLogistics = tvViewLogistics;
  }

  /**
   * The return type narrows ViewBinding's View to ConstraintLayout, so callers can use the root's
   * layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater gives the layout's root no layout params from a
   * parent. This suits callers that place the root themselves.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. inflate then returns the layout's root rather than the
    // parent, which is what bind needs. The parent, when given, still supplies the root's layout
    // params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw after it. Success returns
    // from inside, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in declaration order and stop at the first miss. If both tvAddress and tvCount
      // were absent, the error would name tvAddress, because it is checked first.
      id = R.id.agToolbar;
      Toolbar agToolbar = ViewBindings.findChildViewById(rootView, id);
      if (agToolbar == null) {
        break missingId;
      }

      id = R.id.clGoodsDetail;
      ConstraintLayout clGoodsDetail = ViewBindings.findChildViewById(rootView, id);
      if (clGoodsDetail == null) {
        break missingId;
      }

      // A cast with no lookup. It throws ClassCastException when the root is not a
      // ConstraintLayout, but only after agToolbar and clGoodsDetail were found.
      ConstraintLayout clRootACD = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBuyAgain;
      RoundTextView tvBuyAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyAgain == null) {
        break missingId;
      }

      id = R.id.tvChange;
      RoundTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvCopyOrderId;
      TextView tvCopyOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyOrderId == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCreateTime;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tvDeliverytime;
      TextView tvDeliverytime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliverytime == null) {
        break missingId;
      }

      id = R.id.tvExpress;
      TextView tvExpress = ViewBindings.findChildViewById(rootView, id);
      if (tvExpress == null) {
        break missingId;
      }

      id = R.id.tvExpressNo;
      TextView tvExpressNo = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressNo == null) {
        break missingId;
      }

      id = R.id.tvExpressNoCopy;
      TextView tvExpressNoCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressNoCopy == null) {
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

      id = R.id.tvNamePhoneArea;
      TextView tvNamePhoneArea = ViewBindings.findChildViewById(rootView, id);
      if (tvNamePhoneArea == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvPayType;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tvReceiptGoods;
      RoundTextView tvReceiptGoods = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptGoods == null) {
        break missingId;
      }

      id = R.id.tvSubName;
      TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      id = R.id.tvTransactiontime;
      TextView tvTransactiontime = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactiontime == null) {
        break missingId;
      }

      id = R.id.tvViewLogistics;
      RoundTextView tvViewLogistics = ViewBindings.findChildViewById(rootView, id);
      if (tvViewLogistics == null) {
        break missingId;
      }

      // The first argument casts the same root again, so rootView and clRootACD hold one object.
      return new ActivityOrderDetailBinding((ConstraintLayout) rootView, agToolbar,
          clGoodsDetail, clRootACD, icon, tvAddress, tvBuyAgain, tvChange, tvCopyOrderId,
          tvCount, tvCreateTime, tvDeliverytime, tvExpress, tvExpressNo, tvExpressNoCopy,
          tvIntegralTop, tvName, tvNamePhoneArea, tvOrderId, tvPayType, tvReceiptGoods,
          tvSubName, tvTransactiontime, tvViewLogistics);
    }
    // getResourceName gives the package:type/entry form, so a missing tvExpressNo yields a name
    // ending in ":id/tvExpressNo".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a complete binding or throws this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
