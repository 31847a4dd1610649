/*
 * Wraps the item_gift_exchange layout: inflate builds the tree, and bind gathers an image and four
 * text views from the ConstraintLayout root. It throws a NullPointerException that names the first
 * missing id. The public parentView field is not looked up but is the root itself, so it and
 * getRoot return the same object.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class ItemGiftExchangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIGE;

  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final TextView tvButCount;

  @NonNull
  public final TextView tvIGEIntegral;

  @NonNull
  public final TextView tvIGEName;

  @NonNull
  public final TextView tvIGEPrice;

  private ItemGiftExchangeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIGE,
      @NonNull ConstraintLayout parentView, @NonNull TextView tvButCount,
      @NonNull TextView tvIGEIntegral, @NonNull TextView tvIGEName, @NonNull TextView tvIGEPrice) {
    this.rootView = rootView;
    this.ivIGE = ivIGE;
    this.parentView = parentView;
    this.tvButCount = tvButCount;
    this.tvIGEIntegral = tvIGEIntegral;
    this.tvIGEName = tvIGEName;
    this.tvIGEPrice = tvIGEPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attachToParent true relies on a non-null parent
    // for addView below.
    View root = inflater.inflate(R.layout.item_gift_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftExchangeBinding bind(@NonNull View rootView) {
    // On a missing view, id is left pointing at it for the error message.
    int id;
    missingId: {
      // ivIGE is checked before the root is cast, so a missing image yields the missing-view
      // message even when the root is not a ConstraintLayout.
      id = R.id.ivIGE;
      ImageView ivIGE = ViewBindings.findChildViewById(rootView, id);
      if (ivIGE == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after ivIGE is
      // found but before any text view is searched.
      ConstraintLayout parentView2 = (ConstraintLayout) rootView;

      // With ivIGE present and tvButCount absent, the message names tvButCount and the remaining
      // three text views are never searched.
      id = R.id.tvButCount;
      TextView tvButCount = ViewBindings.findChildViewById(rootView, id);
      if (tvButCount == null) {
        break missingId;
      }

      id = R.id.tvIGEIntegral;
      TextView tvIGEIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIGEIntegral == null) {
        break missingId;
      }

      id = R.id.tvIGEName;
      TextView tvIGEName = ViewBindings.findChildViewById(rootView, id);
      if (tvIGEName == null) {
        break missingId;
      }

      id = R.id.tvIGEPrice;
      TextView tvIGEPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvIGEPrice == null) {
        break missingId;
      }

      return new ItemGiftExchangeBinding((ConstraintLayout) rootView, ivIGE, parentView2,
          tvButCount, tvIGEIntegral, tvIGEName, tvIGEPrice);
    }
    // getResourceName renders the id left by the failed check as package:id/entry, for example one
    // ending in id/tvIGEPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
