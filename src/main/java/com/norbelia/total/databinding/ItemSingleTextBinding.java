/*
 * Binds the single-text item, whose only required child is the CheckBox itemtab under a
 * RelativeLayout root; inflate builds the layout and bind finds the checkbox or throws.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class ItemSingleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox itemtab;

  private ItemSingleTextBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox itemtab) {
    this.rootView = rootView;
    this.itemtab = itemtab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies only layout parameters during inflation. A non-null parent is required
   * when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ItemSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleTextBinding bind(@NonNull View rootView) {
    // With one view to check, the failure path throws directly instead of breaking out of a
    // labeled block. A root that is not a RelativeLayout fails at the final cast.
    int id = R.id.itemtab;
    CheckBox itemtab = ViewBindings.findChildViewById(rootView, id);
    if (itemtab == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemSingleTextBinding((RelativeLayout) rootView, itemtab);
  }
}
