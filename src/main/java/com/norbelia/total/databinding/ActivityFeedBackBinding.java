/*
 * Typed access to the views of one inflated feedback layout: inflate builds the tree and hands it
 * to bind, which finds each child by id in declaration order and, only when every one is present,
 * passes all of them to the private constructor. The root RelativeLayout is exposed twice,
 * privately as rootView for getRoot and publicly as rvAFB. ivAfb1 to ivAfb5 each pair with an
 * ivAfbCancel view of the same number, while rlAfbIv fields exist only for 2 to 5.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;

/**
 * Holds the views of activity_feed_back; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as rvAFB.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar agToolbar;

  /**
   * A RoundTextView from this module, so bind requires the view with this id to be that class.
   */
  @NonNull
  public final RoundTextView btAfbCommit;

  @NonNull
  public final EditText edAfbProblem;

  @NonNull
  public final ImageView ivAfb1;

  @NonNull
  public final ImageView ivAfb2;

  @NonNull
  public final ImageView ivAfb3;

  @NonNull
  public final ImageView ivAfb4;

  @NonNull
  public final ImageView ivAfb5;

  @NonNull
  public final ImageView ivAfbCancel1;

  @NonNull
  public final ImageView ivAfbCancel2;

  @NonNull
  public final ImageView ivAfbCancel3;

  @NonNull
  public final ImageView ivAfbCancel4;

  @NonNull
  public final ImageView ivAfbCancel5;

  @NonNull
  public final RelativeLayout rlAfbIv2;

  @NonNull
  public final RelativeLayout rlAfbIv3;

  @NonNull
  public final RelativeLayout rlAfbIv4;

  @NonNull
  public final RelativeLayout rlAfbIv5;

  /**
   * Not looked up: bind assigns the root itself to this field.
   */
  @NonNull
  public final RelativeLayout rvAFB;

  @NonNull
  public final Spinner spinnerSocialMedia;

  @NonNull
  public final CardView topCard;

  @NonNull
  public final TextView tvAfbCurrentText;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRequired;

  /**
   * Private, so only bind constructs instances, after every view has been found.
   */
  private ActivityFeedBackBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar agToolbar, @NonNull RoundTextView
      btAfbCommit, @NonNull EditText edAfbProblem, @NonNull ImageView ivAfb1, @NonNull
      ImageView ivAfb2, @NonNull ImageView ivAfb3, @NonNull ImageView ivAfb4, @NonNull
      ImageView ivAfb5, @NonNull ImageView ivAfbCancel1, @NonNull ImageView
      ivAfbCancel2, @NonNull ImageView ivAfbCancel3, @NonNull ImageView ivAfbCancel4,
      @NonNull ImageView ivAfbCancel5, @NonNull RelativeLayout rlAfbIv2, @NonNull
      RelativeLayout rlAfbIv3, @NonNull RelativeLayout rlAfbIv4, @NonNull RelativeLayout
      rlAfbIv5, @NonNull RelativeLayout rvAFB, @NonNull Spinner spinnerSocialMedia,
      @NonNull CardView topCard, @NonNull TextView tvAfbCurrentText, @NonNull TextView
      tvDesc, @NonNull TextView tvRequired) {
    this.rootView = rootView;
    this.agToolbar = agToolbar;
    this.btAfbCommit = btAfbCommit;
    this.edAfbProblem = edAfbProblem;
    this.ivAfb1 = ivAfb1;
    this.ivAfb2 = ivAfb2;
    this.ivAfb3 = ivAfb3;
    this.ivAfb4 = ivAfb4;
    this.ivAfb5 = ivAfb5;
    this.ivAfbCancel1 = ivAfbCancel1;
    this.ivAfbCancel2 = ivAfbCancel2;
    this.ivAfbCancel3 = ivAfbCancel3;
    this.ivAfbCancel4 = ivAfbCancel4;
    this.ivAfbCancel5 = ivAfbCancel5;
    this.rlAfbIv2 = rlAfbIv2;
    this.rlAfbIv3 = rlAfbIv3;
    this.rlAfbIv4 = rlAfbIv4;
    this.rlAfbIv5 = rlAfbIv5;
    this.rvAFB = rvAFB;
    this.spinnerSocialMedia = spinnerSocialMedia;
    this.topCard = topCard;
    this.tvAfbCurrentText = tvAfbCurrentText;
    this.tvDesc = tvDesc;
    this.tvRequired = tvRequired;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater drops the root's layout_ attributes, so the caller sets its
    // size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching is asked for; the parent only supplies layout
    // parameters here.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    // A true attachToParent with a null parent fails inside addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the same bind runs, so a missing view throws after the root has already
    // been added.
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    // The labeled block turns every miss into one exit: id keeps the last id tried, and the
    // success path returns from inside, so code after the block means a miss.
    missingId: {
      // Lookups run in field order, so when several views are absent the error names the earliest.
      id = R.id.agToolbar;
      Toolbar agToolbar = ViewBindings.findChildViewById(rootView, id);
      if (agToolbar == null) {
        break missingId;
      }

      id = R.id.btAfbCommit;
      // The generic result is cast to the declared type at this line, so a plain TextView under
      // this id throws ClassCastException, not the missing-view error.
      RoundTextView btAfbCommit = ViewBindings.findChildViewById(rootView, id);
      if (btAfbCommit == null) {
        break missingId;
      }

      id = R.id.edAfbProblem;
      EditText edAfbProblem = ViewBindings.findChildViewById(rootView, id);
      if (edAfbProblem == null) {
        break missingId;
      }

      // The five ivAfb views come first, then their five cancel partners, each checked before the
      // next is tried.
      id = R.id.ivAfb1;
      ImageView ivAfb1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfb1 == null) {
        break missingId;
      }

      id = R.id.ivAfb2;
      ImageView ivAfb2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfb2 == null) {
        break missingId;
      }

      id = R.id.ivAfb3;
      ImageView ivAfb3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfb3 == null) {
        break missingId;
      }

      id = R.id.ivAfb4;
      ImageView ivAfb4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfb4 == null) {
        break missingId;
      }

      id = R.id.ivAfb5;
      ImageView ivAfb5 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfb5 == null) {
        break missingId;
      }

      id = R.id.ivAfbCancel1;
      ImageView ivAfbCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfbCancel1 == null) {
        break missingId;
      }

      id = R.id.ivAfbCancel2;
      ImageView ivAfbCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfbCancel2 == null) {
        break missingId;
      }

      id = R.id.ivAfbCancel3;
      ImageView ivAfbCancel3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfbCancel3 == null) {
        break missingId;
      }

      id = R.id.ivAfbCancel4;
      ImageView ivAfbCancel4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfbCancel4 == null) {
        break missingId;
      }

      id = R.id.ivAfbCancel5;
      ImageView ivAfbCancel5 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfbCancel5 == null) {
        break missingId;
      }

      // Only four rlAfbIv views are looked up, numbered 2 to 5; ivAfb1 has no such partner in this
      // binding.
      id = R.id.rlAfbIv2;
      RelativeLayout rlAfbIv2 = ViewBindings.findChildViewById(rootView, id);
      if (rlAfbIv2 == null) {
        break missingId;
      }

      id = R.id.rlAfbIv3;
      RelativeLayout rlAfbIv3 = ViewBindings.findChildViewById(rootView, id);
      if (rlAfbIv3 == null) {
        break missingId;
      }

      id = R.id.rlAfbIv4;
      RelativeLayout rlAfbIv4 = ViewBindings.findChildViewById(rootView, id);
      if (rlAfbIv4 == null) {
        break missingId;
      }

      id = R.id.rlAfbIv5;
      RelativeLayout rlAfbIv5 = ViewBindings.findChildViewById(rootView, id);
      if (rlAfbIv5 == null) {
        break missingId;
      }

      // The root fills rvAFB without a lookup; the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      RelativeLayout rvAFB = (RelativeLayout) rootView;

      // Spinner and CardView lookups follow the same rule: absent means the missing-view error,
      // wrong class means ClassCastException.
      id = R.id.spinnerSocialMedia;
      Spinner spinnerSocialMedia = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSocialMedia == null) {
        break missingId;
      }

      id = R.id.topCard;
      CardView topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      id = R.id.tvAfbCurrentText;
      TextView tvAfbCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (tvAfbCurrentText == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvRequired;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      // Many arguments share a type, ten of them ImageView, so a swapped pair would still compile;
      // the order must match the constructor's parameters.
      return new ActivityFeedBackBinding((RelativeLayout) rootView, agToolbar, btAfbCommit,
          edAfbProblem, ivAfb1, ivAfb2, ivAfb3, ivAfb4, ivAfb5, ivAfbCancel1, ivAfbCancel2,
          ivAfbCancel3, ivAfbCancel4, ivAfbCancel5, rlAfbIv2, rlAfbIv3, rlAfbIv4, rlAfbIv5,
          rvAFB, spinnerSocialMedia, topCard, tvAfbCurrentText, tvDesc, tvRequired);
    }
    // The id is turned into package:type/name form, so a missing tvRequired gives a message ending
    // in :id/tvRequired.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returned, so bind never yields a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
