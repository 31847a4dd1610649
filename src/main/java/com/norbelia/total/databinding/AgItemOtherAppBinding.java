/*
 * Wraps the ag_item_other_app layout, whose root is itself a CardView: inflate builds the tree
 * under the given parent's layout params, and bind collects the button, the logo and three text
 * views. It throws a NullPointerException that names the first id it cannot find. The root view is
 * stored twice, once as the private root and once as the public cardview field.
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

public final class AgItemOtherAppBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final RoundTextView downBtn;

  @NonNull
  public final ImageView ivIOALogo;

  @NonNull
  public final TextView tvIOATitle;

  @NonNull
  public final TextView tvIODesc;

  @NonNull
  public final TextView tvSize;

  private AgItemOtherAppBinding(@NonNull CardView rootView, @NonNull CardView cardview,
      @NonNull RoundTextView downBtn, @NonNull ImageView ivIOALogo, @NonNull TextView tvIOATitle,
      @NonNull TextView tvIODesc, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.downBtn = downBtn;
    this.ivIOALogo = ivIOALogo;
    this.tvIOATitle = tvIOATitle;
    this.tvIODesc = tvIODesc;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AgItemOtherAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching is done by addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.ag_item_other_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgItemOtherAppBinding bind(@NonNull View rootView) {
    // On a missing view, id is left pointing at it for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than the missing-view message; cardview2 and rootView are the
      // same object.
      CardView cardview2 = (CardView) rootView;

      // Checks run downBtn, ivIOALogo, tvIOATitle, tvIODesc, tvSize; if downBtn and ivIOALogo are
      // found but tvIOATitle is absent, the message names tvIOATitle and the later views are never
      // searched.
      id = R.id.downBtn;
      RoundTextView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.ivIOALogo;
      ImageView ivIOALogo = ViewBindings.findChildViewById(rootView, id);
      if (ivIOALogo == null) {
        break missingId;
      }

      id = R.id.tvIOATitle;
      TextView tvIOATitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIOATitle == null) {
        break missingId;
      }

      id = R.id.tvIODesc;
      TextView tvIODesc = ViewBindings.findChildViewById(rootView, id);
      if (tvIODesc == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new AgItemOtherAppBinding((CardView) rootView, cardview2, downBtn, ivIOALogo,
          tvIOATitle, tvIODesc, tvSize);
    }
    // getResourceName gives the package:id/entry form, so the message ends in, for example,
    // id/tvSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
