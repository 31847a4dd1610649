/*
 * Holds typed references to the add-consignee screen's views. inflate builds
 * R.layout.activity_add_consignee without attaching it, optionally adds it to a parent, then
 * passes the root to bind. bind looks up each of the nine required children by id and fails on the
 * first absent one. The result exposes those children as final fields and the root
 * ConstraintLayout through getRoot.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class ActivityAddConsigneeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbDefaultAddress;

  @NonNull
  public final ConstraintLayout clAAC;

  @NonNull
  public final MaterialEditText meAACAddress;

  @NonNull
  public final MaterialEditText meAACName;

  @NonNull
  public final MaterialEditText meAACPhone;

  @NonNull
  public final Toolbar tbAAC;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvAreaValue;

  @NonNull
  public final RoundTextView tvSave;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityAddConsigneeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbDefaultAddress, @NonNull ConstraintLayout clAAC,
      @NonNull MaterialEditText meAACAddress, @NonNull MaterialEditText meAACName,
      @NonNull MaterialEditText meAACPhone, @NonNull Toolbar tbAAC, @NonNull TextView tvArea,
      @NonNull TextView tvAreaValue, @NonNull RoundTextView tvSave) {
    this.rootView = rootView;
    this.cbDefaultAddress = cbDefaultAddress;
    this.clAAC = clAAC;
    this.meAACAddress = meAACAddress;
    this.meAACName = meAACName;
    this.meAACPhone = meAACPhone;
    this.tbAAC = tbAAC;
    this.tvArea = tvArea;
    this.tvAreaValue = tvAreaValue;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddConsigneeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot create layout params for the root, so the root's XML
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddConsigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than parent; a non-null parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_add_consignee, parent, false);
    if (attachToParent) {
      // parent must be non-null here; attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddConsigneeBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in declaration order, so only the first missing id is reported. If meAACName
      // and tvSave were both absent, id would end as R.id.meAACName.
      id = R.id.cbDefaultAddress;
      // findChildViewById searches below rootView and returns null when no descendant carries the
      // id.
      CheckBox cbDefaultAddress = ViewBindings.findChildViewById(rootView, id);
      if (cbDefaultAddress == null) {
        break missingId;
      }

      id = R.id.clAAC;
      ConstraintLayout clAAC = ViewBindings.findChildViewById(rootView, id);
      if (clAAC == null) {
        break missingId;
      }

      id = R.id.meAACAddress;
      MaterialEditText meAACAddress = ViewBindings.findChildViewById(rootView, id);
      if (meAACAddress == null) {
        break missingId;
      }

      id = R.id.meAACName;
      MaterialEditText meAACName = ViewBindings.findChildViewById(rootView, id);
      if (meAACName == null) {
        break missingId;
      }

      id = R.id.meAACPhone;
      MaterialEditText meAACPhone = ViewBindings.findChildViewById(rootView, id);
      if (meAACPhone == null) {
        break missingId;
      }

      id = R.id.tbAAC;
      Toolbar tbAAC = ViewBindings.findChildViewById(rootView, id);
      if (tbAAC == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvAreaValue;
      TextView tvAreaValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaValue == null) {
        break missingId;
      }

      id = R.id.tvSave;
      RoundTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type would throw
      // ClassCastException.
      return new ActivityAddConsigneeBinding((ConstraintLayout) rootView, cbDefaultAddress, clAAC,
          meAACAddress, meAACName, meAACPhone, tbAAC, tvArea, tvAreaValue, tvSave);
    }
    // Turns the numeric id into its full resource name, such as com.norbelia.total:id/tvSave, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
