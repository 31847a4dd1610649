/*
 * Binds a settings row whose LinearLayout root contains a radio group, its title text view and
 * four radio buttons. bind checks radio_accent, radio_blue, radio_box, radio_default,
 * select_radio_view and select_radio_view_title in that order. It returns a fully populated
 * instance only when all six resolve, and otherwise throws a NullPointerException that names the
 * first missing id. Each field is final and assigned once by the private constructor.
 */
package com.norbelia.total.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;

public final class SimpleLayoutGallerySettingSelectRadioViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioAccent;

  @NonNull
  public final RadioButton radioBlue;

  @NonNull
  public final RadioButton radioBox;

  @NonNull
  public final RadioButton radioDefault;

  @NonNull
  public final RadioGroup selectRadioView;

  @NonNull
  public final TextView selectRadioViewTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null before calling it.
   */
  private SimpleLayoutGallerySettingSelectRadioViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioAccent, @NonNull RadioButton radioBlue,
      @NonNull RadioButton radioBox, @NonNull RadioButton radioDefault,
      @NonNull RadioGroup selectRadioView, @NonNull TextView selectRadioViewTitle) {
    this.rootView = rootView;
    this.radioAccent = radioAccent;
    this.radioBlue = radioBlue;
    this.radioBox = radioBox;
    this.radioDefault = radioDefault;
    this.selectRadioView = selectRadioView;
    this.selectRadioViewTitle = selectRadioViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingSelectRadioViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The four buttons are looked up before the group. A layout missing both the group and one
    // button therefore reports the button, because the lookup order here decides which id appears
    // in the message.
    missingId: {
      id = R.id.radio_accent;
      RadioButton radioAccent = ViewBindings.findChildViewById(rootView, id);
      if (radioAccent == null) {
        break missingId;
      }

      id = R.id.radio_blue;
      RadioButton radioBlue = ViewBindings.findChildViewById(rootView, id);
      if (radioBlue == null) {
        break missingId;
      }

      id = R.id.radio_box;
      RadioButton radioBox = ViewBindings.findChildViewById(rootView, id);
      if (radioBox == null) {
        break missingId;
      }

      id = R.id.radio_default;
      RadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = R.id.select_radio_view;
      RadioGroup selectRadioView = ViewBindings.findChildViewById(rootView, id);
      if (selectRadioView == null) {
        break missingId;
      }

      id = R.id.select_radio_view_title;
      TextView selectRadioViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectRadioViewTitle == null) {
        break missingId;
      }

      return new SimpleLayoutGallerySettingSelectRadioViewBinding((LinearLayout) rootView,
          radioAccent, radioBlue, radioBox, radioDefault, selectRadioView, selectRadioViewTitle);
    }
    // getResourceName converts the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
