/*
 * Wraps the dialog_confirm_or_cancel layout: inflate creates the tree, and bind collects nine
 * views from the ConstraintLayout root, among them a barrier, a circular icon, and the affirm and
 * cancel RoundTextViews. Lookups stop at the first absent id and throw a NullPointerException
 * carrying its resource name. Otherwise every field is set and non-null.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogConfirmOrCancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierActionBottom;

  @NonNull
  public final ImageView ivDcocBg;

  @NonNull
  public final CircleImageView ivTipIcon;

  @NonNull
  public final RoundTextView tvAffirm;

  @NonNull
  public final RoundTextView tvCancel;

  @NonNull
  public final TextView tvTipDesc;

  @NonNull
  public final TextView tvTipSamll;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final View viewBottom;

  private DialogConfirmOrCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierActionBottom, @NonNull ImageView ivDcocBg,
      @NonNull CircleImageView ivTipIcon, @NonNull RoundTextView tvAffirm,
      @NonNull RoundTextView tvCancel, @NonNull TextView tvTipDesc, @NonNull TextView tvTipSamll,
      @NonNull TextView tvTipTitle, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.barrierActionBottom = barrierActionBottom;
    this.ivDcocBg = ivDcocBg;
    this.ivTipIcon = ivTipIcon;
    this.tvAffirm = tvAffirm;
    this.tvCancel = tvCancel;
    this.tvTipDesc = tvTipDesc;
    this.tvTipSamll = tvTipSamll;
    this.tvTipTitle = tvTipTitle;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmOrCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmOrCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only lends layout params; attachToParent true
    // therefore needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.dialog_confirm_or_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmOrCancelBinding bind(@NonNull View rootView) {
    // On a missing view, id is left pointing at it for the error message.
    int id;
    missingId: {
      // A Barrier is a ConstraintLayout helper view, so it is found by id like the others and must
      // exist in the layout.
      id = R.id.barrier_action_bottom;
      Barrier barrierActionBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierActionBottom == null) {
        break missingId;
      }

      id = R.id.ivDcocBg;
      ImageView ivDcocBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDcocBg == null) {
        break missingId;
      }

      id = R.id.iv_tip_icon;
      // The declared type drives the generic lookup, so a view with this id that is not a
      // CircleImageView fails with ClassCastException at this assignment rather than with the
      // missing-view message.
      CircleImageView ivTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipIcon == null) {
        break missingId;
      }

      id = R.id.tv_affirm;
      RoundTextView tvAffirm = ViewBindings.findChildViewById(rootView, id);
      if (tvAffirm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      RoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_tip_desc;
      TextView tvTipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTipDesc == null) {
        break missingId;
      }

      // Ids are checked in field order; if tv_cancel and tv_tip_samll are both absent, the message
      // names tv_cancel and this lookup never runs.
      id = R.id.tv_tip_samll;
      TextView tvTipSamll = ViewBindings.findChildViewById(rootView, id);
      if (tvTipSamll == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root cast runs last, after all nine lookups succeed.
      return new DialogConfirmOrCancelBinding((ConstraintLayout) rootView, barrierActionBottom,
          ivDcocBg, ivTipIcon, tvAffirm, tvCancel, tvTipDesc, tvTipSamll, tvTipTitle, viewBottom);
    }
    // getResourceName turns the saved id into its package:id/entry form, such as one ending in
    // id/view_bottom when that is the only missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
