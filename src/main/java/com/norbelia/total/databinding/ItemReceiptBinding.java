/*
 * Keeps typed references to the views of the shipping address card, including its default
 * checkbox, delete icon and three rounded action labels. inflate builds R.layout.item_receipt,
 * attaches it to a parent if asked, and passes the root to bind. bind looks up seven required
 * children and either returns a binding or throws naming the first one missing. The private
 * constructor is the only place the final fields are set.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Shipping address interface ui template
 */
public final class ItemReceiptBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, since bind casts the root rather than looking up a child.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox cbDefaultAddress;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvAreaAddress;

  @NonNull
  public final RoundTextView tvChange;

  @NonNull
  public final RoundTextView tvCopy;

  @NonNull
  public final TextView tvNamePhone;

  @NonNull
  public final RoundTextView tvUse;

  /**
   * Called only from bind once all seven lookups have succeeded.
   */
  private ItemReceiptBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CheckBox cbDefaultAddress, @NonNull ImageView ivDelete,
      @NonNull TextView tvAreaAddress, @NonNull RoundTextView tvChange,
      @NonNull RoundTextView tvCopy, @NonNull TextView tvNamePhone,
      @NonNull RoundTextView tvUse) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cbDefaultAddress = cbDefaultAddress;
    this.ivDelete = ivDelete;
    this.tvAreaAddress = tvAreaAddress;
    this.tvChange = tvChange;
    this.tvCopy = tvCopy;
    this.tvNamePhone = tvNamePhone;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The parent is passed with attach set to false so it only shapes the layout parameters. It is
   * attached afterwards by addView. attachToParent true with a null parent fails at addView, so a
   * parent is required in that case.
   */
  @NonNull
  public static ItemReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView, or the cast throws ClassCastException before any lookup. Checks
   * follow field order and end at the first gap: with ivDelete and tvUse both absent, the loop
   * breaks while id is R.id.ivDelete, and only that ID is reported.
   */
  @NonNull
  public static ItemReceiptBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID to report it.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      id = R.id.cbDefaultAddress;
      CheckBox cbDefaultAddress = ViewBindings.findChildViewById(rootView, id);
      if (cbDefaultAddress == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvAreaAddress;
      TextView tvAreaAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaAddress == null) {
        break missingId;
      }

      id = R.id.tvChange;
      RoundTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      RoundTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvNamePhone;
      TextView tvNamePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvNamePhone == null) {
        break missingId;
      }

      id = R.id.tvUse;
      RoundTextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      return new ItemReceiptBinding((CardView) rootView, cardView, cbDefaultAddress, ivDelete,
          tvAreaAddress, tvChange, tvCopy, tvNamePhone, tvUse);
    }
    // Only the break path reaches here. getResourceName gives the package:type/entry name so the
    // message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
