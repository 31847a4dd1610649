/*
 * Typed access to the views of one inflated layout: inflate builds the view tree and hands it to
 * bind, which looks up each child by id in a fixed order and, once all are found, passes them to
 * the private constructor. The root ConstraintLayout doubles as clExpress, so getRoot and
 * clExpress return the same view. Lookups happen once; callers then read the final fields.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

/**
 * Holds the views of activity_express; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityExpressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clExpress;

  @NonNull
  public final RecyclerView rvExpress;

  @NonNull
  public final Toolbar tbAID;

  @NonNull
  public final TextView tvCopyExpress;

  @NonNull
  public final TextView tvCopyOrderId;

  @NonNull
  public final TextView tvExpressDetail;

  @NonNull
  public final TextView tvExpressInfo;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvReceiptAddress;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityExpressBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clExpress, @NonNull
      RecyclerView rvExpress, @NonNull Toolbar tbAID, @NonNull TextView tvCopyExpress,
      @NonNull TextView tvCopyOrderId, @NonNull TextView tvExpressDetail, @NonNull
      TextView tvExpressInfo, @NonNull TextView tvOrderNumber, @NonNull TextView
      tvReceiptAddress) {
    this.rootView = rootView;
    this.clExpress = clExpress;
    this.rvExpress = rvExpress;
    this.tbAID = tbAID;
    this.tvCopyExpress = tvCopyExpress;
    this.tvCopyOrderId = tvCopyOrderId;
    this.tvExpressDetail = tvExpressDetail;
    this.tvExpressInfo = tvExpressInfo;
    this.tvOrderNumber = tvOrderNumber;
    this.tvReceiptAddress = tvReceiptAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes, leaving the caller to
    // size it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the parent only supplies layout parameters, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_express, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    // Each failed lookup leaves id set to the missing view and breaks out; full success returns
    // from inside, so the code after the block runs only on a miss.
    missingId: {
      // The root is cast, not looked up; a different root type fails here with ClassCastException.
      ConstraintLayout clExpress = (ConstraintLayout) rootView;

      id = R.id.rvExpress;
      // findChildViewById searches below the root; the result type comes from the variable, so a
      // view of another class fails with ClassCastException instead.
      RecyclerView rvExpress = ViewBindings.findChildViewById(rootView, id);
      if (rvExpress == null) {
        break missingId;
      }

      id = R.id.tbAID;
      Toolbar tbAID = ViewBindings.findChildViewById(rootView, id);
      if (tbAID == null) {
        break missingId;
      }

      id = R.id.tvCopyExpress;
      TextView tvCopyExpress = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyExpress == null) {
        break missingId;
      }

      id = R.id.tvCopyOrderId;
      TextView tvCopyOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyOrderId == null) {
        break missingId;
      }

      id = R.id.tvExpressDetail;
      TextView tvExpressDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressDetail == null) {
        break missingId;
      }

      id = R.id.tvExpressInfo;
      TextView tvExpressInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressInfo == null) {
        break missingId;
      }

      id = R.id.tvOrderNumber;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tvReceiptAddress;
      TextView tvReceiptAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptAddress == null) {
        break missingId;
      }

      return new ActivityExpressBinding((ConstraintLayout) rootView, clExpress, rvExpress,
          tbAID, tvCopyExpress, tvCopyOrderId, tvExpressDetail, tvExpressInfo, tvOrderNumber,
          tvReceiptAddress);
    }
    // getResourceName gives the package:type/name form, so a missing toolbar yields a message
    // ending in :id/tbAID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
