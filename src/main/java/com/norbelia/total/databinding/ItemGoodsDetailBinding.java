/*
 * Wraps the item_goods_detail layout: either inflate overload builds the tree and hands its root
 * to bind, which finds an image and two RoundTextViews by id. It throws a NullPointerException
 * naming the first one absent. The result holds the ConstraintLayout root and the three views.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;

public final class ItemGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIGD;

  @NonNull
  public final RoundTextView tvIGDNumber;

  @NonNull
  public final RoundTextView tvIGDTAG;

  private ItemGoodsDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIGD,
      @NonNull RoundTextView tvIGDNumber, @NonNull RoundTextView tvIGDTAG) {
    this.rootView = rootView;
    this.ivIGD = ivIGD;
    this.tvIGDNumber = tvIGDNumber;
    this.tvIGDTAG = tvIGDTAG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment, so the caller must add the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation from attaching; the manual addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id is left pointing at it for the error message.
    int id;
    missingId: {
      id = R.id.ivIGD;
      ImageView ivIGD = ViewBindings.findChildViewById(rootView, id);
      if (ivIGD == null) {
        break missingId;
      }

      id = R.id.tvIGDNumber;
      // The declared RoundTextView type makes the generic lookup cast its result, so a view with
      // this id of another type fails with ClassCastException instead of the missing-view message.
      RoundTextView tvIGDNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvIGDNumber == null) {
        break missingId;
      }

      id = R.id.tvIGDTAG;
      RoundTextView tvIGDTAG = ViewBindings.findChildViewById(rootView, id);
      if (tvIGDTAG == null) {
        break missingId;
      }

      // The root cast runs only after ivIGD, tvIGDNumber and tvIGDTAG are all found; if
      // tvIGDNumber alone is absent, the throw below names tvIGDNumber.
      return new ItemGoodsDetailBinding((ConstraintLayout) rootView, ivIGD, tvIGDNumber, tvIGDTAG);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
