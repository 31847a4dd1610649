/*
 * Wraps the item_detail_integral layout, whose root is a CardView: inflate builds the tree, and
 * bind gathers five text views by id. It throws a NullPointerException with the resource name of
 * the first missing id. The root is exposed twice, through getRoot and through the public cardview
 * field, and both refer to the same CardView.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class ItemDetailIntegralBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView tvIDIIntegral;

  @NonNull
  public final TextView tvIDITime;

  @NonNull
  public final TextView tvIDITotalIntegral;

  @NonNull
  public final TextView tvIOAAppName;

  @NonNull
  public final TextView tvIOATitle;

  private ItemDetailIntegralBinding(@NonNull CardView rootView, @NonNull CardView cardview,
      @NonNull TextView tvIDIIntegral, @NonNull TextView tvIDITime,
      @NonNull TextView tvIDITotalIntegral, @NonNull TextView tvIOAAppName,
      @NonNull TextView tvIOATitle) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.tvIDIIntegral = tvIDIIntegral;
    this.tvIDITime = tvIDITime;
    this.tvIDITotalIntegral = tvIDITotalIntegral;
    this.tvIOAAppName = tvIOAAppName;
    this.tvIOATitle = tvIOATitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailIntegralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape layout params without attaching;
    // attachToParent true adds the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detail_integral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailIntegralBinding bind(@NonNull View rootView) {
    // On a missing view, id is left pointing at it for the error message.
    int id;
    missingId: {
      // Casting before the lookups means a root that is not a CardView fails with
      // ClassCastException even if every child exists.
      CardView cardview2 = (CardView) rootView;

      // The five text views are checked in field order; if tvIDITime and tvIOATitle are both
      // absent, the error names tvIDITime.
      id = R.id.tvIDIIntegral;
      TextView tvIDIIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIDIIntegral == null) {
        break missingId;
      }

      id = R.id.tvIDITime;
      TextView tvIDITime = ViewBindings.findChildViewById(rootView, id);
      if (tvIDITime == null) {
        break missingId;
      }

      id = R.id.tvIDITotalIntegral;
      TextView tvIDITotalIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIDITotalIntegral == null) {
        break missingId;
      }

      // R ids are app-wide, and tvIOATitle is also used by other layouts; the search is scoped to
      // this root's descendants, so only this item's view is returned.
      id = R.id.tvIOAAppName;
      TextView tvIOAAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvIOAAppName == null) {
        break missingId;
      }

      id = R.id.tvIOATitle;
      TextView tvIOATitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIOATitle == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object, so cardview and rootView end up
      // identical.
      return new ItemDetailIntegralBinding((CardView) rootView, cardview2, tvIDIIntegral, tvIDITime,
          tvIDITotalIntegral, tvIOAAppName, tvIOATitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
