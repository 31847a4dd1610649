/*
 * Turns the activity_integral layout into typed references: inflate builds the view tree from the
 * resource and passes its root to bind, which looks up 30 descendants by id, one at a time, inside
 * a labeled block. Only when every lookup returns a view does bind reach the private constructor,
 * which copies each reference into a final field. The root LinearLayout is stored twice, as
 * rootView and as aiIntegral. A failed lookup leaves the block early, and the error names the id
 * that was being searched for. getRoot is the one instance method; inflate and bind are static.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of activity_integral; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityIntegralBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the very view it was handed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view again, under the id the layout gives its root; bind assigns it by cast rather
   * than by lookup, so it is always the same object as rootView.
   */
  @NonNull
  public final LinearLayout aiIntegral;

  /**
   * One of three RadioGroups held here, with aiRGPay and paymentTypeSelector; bind checks only
   * that each exists, not which of its buttons is checked.
   */
  @NonNull
  public final RadioGroup aiRG;

  @NonNull
  public final RadioGroup aiRGPay;

  /**
   * aiRadio2 through aiRadio4 are found by id from the root, not from inside a RadioGroup, so
   * where they sit under the root does not change the lookup.
   */
  @NonNull
  public final RadioButton aiRadio2;

  @NonNull
  public final RadioButton aiRadio25;

  @NonNull
  public final RadioButton aiRadio3;

  @NonNull
  public final RadioButton aiRadio4;

  /**
   * aviRadioAliPay through aviRadioWechatPay are likewise separate lookups from the root, each
   * with its own break.
   */
  @NonNull
  public final RadioButton aviRadioAliPay;

  @NonNull
  public final RadioButton aviRadioAppPay;

  @NonNull
  public final RadioButton aviRadioQRCodePay;

  @NonNull
  public final RadioButton aviRadioWechatPay;

  @NonNull
  public final CheckBox cbAgreeToTermsOfUse;

  @NonNull
  public final TextView idDeviceInfo;

  /**
   * The lookup casts to the declared field type, so a view with this id that is not a
   * RoundTextView throws ClassCastException rather than taking the missing-view path.
   */
  @NonNull
  public final RoundTextView idLoginLogout;

  /**
   * Typed as the CircleImageView library class; the same cast rule as for RoundTextView applies in
   * bind.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivHeaderClose;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llAgreeToTermsOfUse;

  @NonNull
  public final LinearLayout llQr;

  @NonNull
  public final RadioGroup paymentTypeSelector;

  @NonNull
  public final TextView tvAIIntegral;

  @NonNull
  public final TextView tvAgreeToTermsOfUse;

  @NonNull
  public final TextView tvExchangeGift;

  @NonNull
  public final TextView tvExchangeVip;

  @NonNull
  public final TextView tvFinishPay;

  @NonNull
  public final RoundTextView tvPay;

  @NonNull
  public final TextView tvQRTips;

  @NonNull
  public final TextView tvSaveQr;

  @NonNull
  public final TextView tvVipFunctionUsages;

  @NonNull
  public final TextView tvWithDraw;

  /**
   * Private, so bind is the only caller, and bind calls it only after all 30 lookups succeeded;
   * arguments are stored as given, in the same order as the fields.
   */
  private ActivityIntegralBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aiIntegral, @NonNull RadioGroup
      aiRG, @NonNull RadioGroup aiRGPay, @NonNull RadioButton aiRadio2, @NonNull
      RadioButton aiRadio25, @NonNull RadioButton aiRadio3, @NonNull RadioButton
      aiRadio4, @NonNull RadioButton aviRadioAliPay, @NonNull RadioButton
      aviRadioAppPay, @NonNull RadioButton aviRadioQRCodePay, @NonNull RadioButton
      aviRadioWechatPay, @NonNull CheckBox cbAgreeToTermsOfUse, @NonNull TextView
      idDeviceInfo, @NonNull RoundTextView idLoginLogout, @NonNull CircleImageView
      ivAvatar, @NonNull ImageView ivHeaderClose, @NonNull ImageView ivHistory, @NonNull
      ImageView ivQRCode, @NonNull LinearLayout llAgreeToTermsOfUse, @NonNull
      LinearLayout llQr, @NonNull RadioGroup paymentTypeSelector, @NonNull TextView
      tvAIIntegral, @NonNull TextView tvAgreeToTermsOfUse, @NonNull TextView
      tvExchangeGift, @NonNull TextView tvExchangeVip, @NonNull TextView tvFinishPay,
      @NonNull RoundTextView tvPay, @NonNull TextView tvQRTips, @NonNull TextView
      tvSaveQr, @NonNull TextView tvVipFunctionUsages, @NonNull TextView tvWithDraw) {
    this.rootView = rootView;
    this.aiIntegral = aiIntegral;
    this.aiRG = aiRG;
    this.aiRGPay = aiRGPay;
    this.aiRadio2 = aiRadio2;
    this.aiRadio25 = aiRadio25;
    this.aiRadio3 = aiRadio3;
    this.aiRadio4 = aiRadio4;
    this.aviRadioAliPay = aviRadioAliPay;
    this.aviRadioAppPay = aviRadioAppPay;
    this.aviRadioQRCodePay = aviRadioQRCodePay;
    this.aviRadioWechatPay = aviRadioWechatPay;
    this.cbAgreeToTermsOfUse = cbAgreeToTermsOfUse;
    this.idDeviceInfo = idDeviceInfo;
    this.idLoginLogout = idLoginLogout;
    this.ivAvatar = ivAvatar;
    this.ivHeaderClose = ivHeaderClose;
    this.ivHistory = ivHistory;
    this.ivQRCode = ivQRCode;
    this.llAgreeToTermsOfUse = llAgreeToTermsOfUse;
    this.llQr = llQr;
    this.paymentTypeSelector = paymentTypeSelector;
    this.tvAIIntegral = tvAIIntegral;
    this.tvAgreeToTermsOfUse = tvAgreeToTermsOfUse;
    this.tvExchangeGift = tvExchangeGift;
    this.tvExchangeVip = tvExchangeVip;
    this.tvFinishPay = tvFinishPay;
    this.tvPay = tvPay;
    this.tvQRTips = tvQRTips;
    this.tvSaveQr = tvSaveQr;
    this.tvVipFunctionUsages = tvVipFunctionUsages;
    this.tvWithDraw = tvWithDraw;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers get the root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the view comes back detached, and with no parent the root element's
    // layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns the layout root
    // rather than the parent, while a non-null parent still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.activity_integral, parent, false);
    if (attachToParent) {
      // Attaching is done here instead; when attachToParent is true the parent must be non-null,
      // or this call throws NullPointerException.
      parent.addView(root);
    }
    // The root is already in the parent at this point, so a layout missing a required id fails in
    // bind after the view was added.
    return bind(root);
  }

  @NonNull
  public static ActivityIntegralBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    // The label acts as a forward jump: each failed check breaks out to the error code after the
    // block, and only passing every check reaches the return inside it.
    missingId: {
      // Cast, not looked up, because aiIntegral is the root itself; a root that is not a
      // LinearLayout throws ClassCastException before any lookup.
      LinearLayout aiIntegral = (LinearLayout) rootView;

      // Lookups run in field order, so when several views are missing only the first is reported:
      // with aiRG present and aiRGPay absent, id holds R.id.aiRGPay when the break fires.
      id = R.id.aiRG;
      // findChildViewById returns null when no view under the root carries this id, which is the
      // case each following check tests.
      RadioGroup aiRG = ViewBindings.findChildViewById(rootView, id);
      if (aiRG == null) {
        break missingId;
      }

      id = R.id.aiRGPay;
      RadioGroup aiRGPay = ViewBindings.findChildViewById(rootView, id);
      if (aiRGPay == null) {
        break missingId;
      }

      id = R.id.aiRadio2;
      RadioButton aiRadio2 = ViewBindings.findChildViewById(rootView, id);
      if (aiRadio2 == null) {
        break missingId;
      }

      id = R.id.aiRadio25;
      RadioButton aiRadio25 = ViewBindings.findChildViewById(rootView, id);
      if (aiRadio25 == null) {
        break missingId;
      }

      id = R.id.aiRadio3;
      RadioButton aiRadio3 = ViewBindings.findChildViewById(rootView, id);
      if (aiRadio3 == null) {
        break missingId;
      }

      id = R.id.aiRadio4;
      RadioButton aiRadio4 = ViewBindings.findChildViewById(rootView, id);
      if (aiRadio4 == null) {
        break missingId;
      }

      id = R.id.aviRadioAliPay;
      RadioButton aviRadioAliPay = ViewBindings.findChildViewById(rootView, id);
      if (aviRadioAliPay == null) {
        break missingId;
      }

      id = R.id.aviRadioAppPay;
      RadioButton aviRadioAppPay = ViewBindings.findChildViewById(rootView, id);
      if (aviRadioAppPay == null) {
        break missingId;
      }

      id = R.id.aviRadioQRCodePay;
      RadioButton aviRadioQRCodePay = ViewBindings.findChildViewById(rootView, id);
      if (aviRadioQRCodePay == null) {
        break missingId;
      }

      id = R.id.aviRadioWechatPay;
      RadioButton aviRadioWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (aviRadioWechatPay == null) {
        break missingId;
      }

      // Views found before a break are dropped with the block's locals; nothing partial escapes
      // bind.
      id = R.id.cbAgreeToTermsOfUse;
      CheckBox cbAgreeToTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreeToTermsOfUse == null) {
        break missingId;
      }

      id = R.id.idDeviceInfo;
      TextView idDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (idDeviceInfo == null) {
        break missingId;
      }

      id = R.id.idLoginLogout;
      // A second class from outside the framework widgets, held to the same cast rule as tvPay
      // below.
      RoundTextView idLoginLogout = ViewBindings.findChildViewById(rootView, id);
      if (idLoginLogout == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivHeaderClose;
      ImageView ivHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderClose == null) {
        break missingId;
      }

      id = R.id.ivHistory;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.llAgreeToTermsOfUse;
      LinearLayout llAgreeToTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (llAgreeToTermsOfUse == null) {
        break missingId;
      }

      id = R.id.llQr;
      LinearLayout llQr = ViewBindings.findChildViewById(rootView, id);
      if (llQr == null) {
        break missingId;
      }

      id = R.id.paymentTypeSelector;
      RadioGroup paymentTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeSelector == null) {
        break missingId;
      }

      id = R.id.tvAIIntegral;
      TextView tvAIIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvAIIntegral == null) {
        break missingId;
      }

      id = R.id.tvAgreeToTermsOfUse;
      TextView tvAgreeToTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeToTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tvExchangeGift;
      TextView tvExchangeGift = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeGift == null) {
        break missingId;
      }

      id = R.id.tvExchangeVip;
      TextView tvExchangeVip = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeVip == null) {
        break missingId;
      }

      id = R.id.tvFinishPay;
      TextView tvFinishPay = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishPay == null) {
        break missingId;
      }

      id = R.id.tvPay;
      RoundTextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvQRTips;
      TextView tvQRTips = ViewBindings.findChildViewById(rootView, id);
      if (tvQRTips == null) {
        break missingId;
      }

      id = R.id.tvSaveQr;
      TextView tvSaveQr = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveQr == null) {
        break missingId;
      }

      id = R.id.tvVipFunctionUsages;
      TextView tvVipFunctionUsages = ViewBindings.findChildViewById(rootView, id);
      if (tvVipFunctionUsages == null) {
        break missingId;
      }

      // Last check; getting past it means no constructor argument can be null.
      id = R.id.tvWithDraw;
      TextView tvWithDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvWithDraw == null) {
        break missingId;
      }

      // rootView is cast again to fit the constructor's first parameter; it is the same object as
      // aiIntegral.
      return new ActivityIntegralBinding((LinearLayout) rootView, aiIntegral, aiRG, aiRGPay,
          aiRadio2, aiRadio25, aiRadio3, aiRadio4, aviRadioAliPay, aviRadioAppPay,
          aviRadioQRCodePay, aviRadioWechatPay, cbAgreeToTermsOfUse, idDeviceInfo,
          idLoginLogout, ivAvatar, ivHeaderClose, ivHistory, ivQRCode, llAgreeToTermsOfUse,
          llQr, paymentTypeSelector, tvAIIntegral, tvAgreeToTermsOfUse, tvExchangeGift,
          tvExchangeVip, tvFinishPay, tvPay, tvQRTips, tvSaveQr, tvVipFunctionUsages,
          tvWithDraw);
    }
    // Reached only through a break, with id still set to the failed lookup; getResourceName
    // expands it to a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException; with tvWithDraw absent, the message is
    // the fixed prefix followed by the full resource name ending in id/tvWithDraw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
