/*
 * Turns the activity_policy_agreement layout into typed fields: one RoundTextView and three
 * TextViews under a LinearLayout root. inflate builds the tree from the layout and passes the root
 * to bind. bind resolves the four ids in order and passes the views to the private constructor.
 * The root has no public field, so it is reached only through getRoot.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;

/**
 * Holds the views of activity_policy_agreement; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityPolicyAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView rtvAPAAgreeAndEnter;

  @NonNull
  public final TextView tvAPAInfoStr;

  @NonNull
  public final TextView tvAPAUnAgree;

  @NonNull
  public final TextView tvApaAppname;

  private ActivityPolicyAgreementBinding(@NonNull LinearLayout rootView, @NonNull RoundTextView rtvAPAAgreeAndEnter, @NonNull
      TextView tvAPAInfoStr, @NonNull TextView tvAPAUnAgree, @NonNull TextView
      tvApaAppname) {
    this.rootView = rootView;
    this.rtvAPAAgreeAndEnter = rtvAPAAgreeAndEnter;
    this.tvAPAInfoStr = tvAPAInfoStr;
    this.tvAPAUnAgree = tvAPAUnAgree;
    this.tvApaAppname = tvApaAppname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root for bind. Attaching, when
    // requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_policy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyAgreementBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    missingId: {
      // The ids differ in letter case (tvAPAUnAgree against tvApaAppname), and each lookup must
      // match the layout's id exactly. On a miss, the error message shows the id in that same
      // case.
      id = R.id.rtvAPAAgreeAndEnter;
      RoundTextView rtvAPAAgreeAndEnter = ViewBindings.findChildViewById(rootView, id);
      if (rtvAPAAgreeAndEnter == null) {
        break missingId;
      }

      id = R.id.tvAPAInfoStr;
      TextView tvAPAInfoStr = ViewBindings.findChildViewById(rootView, id);
      if (tvAPAInfoStr == null) {
        break missingId;
      }

      id = R.id.tvAPAUnAgree;
      TextView tvAPAUnAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAPAUnAgree == null) {
        break missingId;
      }

      id = R.id.tvApaAppname;
      TextView tvApaAppname = ViewBindings.findChildViewById(rootView, id);
      if (tvApaAppname == null) {
        break missingId;
      }

      // This is the only place the root is cast to LinearLayout. It happens after all four lookups
      // succeed, so a root of another type fails with ClassCastException only once every child was
      // found.
      return new ActivityPolicyAgreementBinding((LinearLayout) rootView, rtvAPAAgreeAndEnter,
          tvAPAInfoStr, tvAPAUnAgree, tvApaAppname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
