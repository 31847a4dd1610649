/*
 * Maps activity_open_vip into 36 typed fields: inflate builds the view tree and passes its root to
 * bind, which casts the root and then looks up 35 descendants by id inside a labeled block. Each
 * lookup is checked before the next one runs, so the first null leaves the block and the error
 * names the id that was being searched for. Only when every lookup succeeds does bind reach the
 * private constructor, which copies each reference into a final field, with the root stored twice,
 * as rootView and as AOVLL.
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
 * Holds the views of activity_open_vip; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityOpenVipBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root again, under its layout id; set by cast in bind, never by lookup.
   */
  @NonNull
  public final LinearLayout AOVLL;

  /**
   * One of three RadioGroups here, with aovRGPay and paymentTypeSelector; bind only checks that
   * each exists.
   */
  @NonNull
  public final RadioGroup aovRG;

  @NonNull
  public final RadioGroup aovRGPay;

  /**
   * aviRadio1 through aviRadio4 are each looked up from the root, not from within a group, so
   * where they are nested does not affect bind.
   */
  @NonNull
  public final RadioButton aviRadio1;

  @NonNull
  public final RadioButton aviRadio2;

  @NonNull
  public final RadioButton aviRadio3;

  @NonNull
  public final RadioButton aviRadio4;

  /**
   * aviRadioAliPay through aviRadioWechatPay are four separate required lookups, each able to end
   * bind on its own.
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
   * The lookup casts to RoundTextView, so a view of another class under this id throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final RoundTextView idLoginLogout;

  /**
   * Same cast rule as above, for the CircleImageView class.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivHeaderClose;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llAgreeToTermsOfUse;

  @NonNull
  public final LinearLayout llQr;

  @NonNull
  public final LinearLayout mALLPay;

  @NonNull
  public final TextView mAOVTvTitle;

  @NonNull
  public final TextView mAOVTvVipDays;

  @NonNull
  public final RadioGroup paymentTypeSelector;

  /**
   * Distinct from tvAgreeToTermsOfUse2; both ids are required, so a layout carrying only one of
   * them fails in bind.
   */
  @NonNull
  public final TextView tvAgreeToTermsOfUse;

  @NonNull
  public final TextView tvAgreeToTermsOfUse2;

  @NonNull
  public final TextView tvFinishPay;

  @NonNull
  public final TextView tvIntegralGetVip;

  @NonNull
  public final TextView tvLanguagesSettings;

  @NonNull
  public final TextView tvLikeGetVip;

  @NonNull
  public final RoundTextView tvPay;

  @NonNull
  public final TextView tvQRTips;

  @NonNull
  public final TextView tvSaveQr;

  @NonNull
  public final TextView tvThemeSettings;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView vipTips;

  /**
   * Private, so bind is the only caller, and it calls this only after all 35 lookups succeeded;
   * arguments are stored as given, in the same order as the fields.
   */
  private ActivityOpenVipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout AOVLL, @NonNull RadioGroup aovRG,
      @NonNull RadioGroup aovRGPay, @NonNull RadioButton aviRadio1, @NonNull RadioButton
      aviRadio2, @NonNull RadioButton aviRadio3, @NonNull RadioButton aviRadio4,
      @NonNull RadioButton aviRadioAliPay, @NonNull RadioButton aviRadioAppPay, @NonNull
      RadioButton aviRadioQRCodePay, @NonNull RadioButton aviRadioWechatPay, @NonNull
      CheckBox cbAgreeToTermsOfUse, @NonNull TextView idDeviceInfo, @NonNull
      RoundTextView idLoginLogout, @NonNull CircleImageView ivAvatar, @NonNull ImageView
      ivHeaderClose, @NonNull ImageView ivMore, @NonNull ImageView ivQRCode, @NonNull
      LinearLayout llAgreeToTermsOfUse, @NonNull LinearLayout llQr, @NonNull
      LinearLayout mALLPay, @NonNull TextView mAOVTvTitle, @NonNull TextView
      mAOVTvVipDays, @NonNull RadioGroup paymentTypeSelector, @NonNull TextView
      tvAgreeToTermsOfUse, @NonNull TextView tvAgreeToTermsOfUse2, @NonNull TextView
      tvFinishPay, @NonNull TextView tvIntegralGetVip, @NonNull TextView
      tvLanguagesSettings, @NonNull TextView tvLikeGetVip, @NonNull RoundTextView tvPay,
      @NonNull TextView tvQRTips, @NonNull TextView tvSaveQr, @NonNull TextView
      tvThemeSettings, @NonNull TextView tvVipDesc, @NonNull TextView vipTips) {
    this.rootView = rootView;
    this.AOVLL = AOVLL;
    this.aovRG = aovRG;
    this.aovRGPay = aovRGPay;
    this.aviRadio1 = aviRadio1;
    this.aviRadio2 = aviRadio2;
    this.aviRadio3 = aviRadio3;
    this.aviRadio4 = aviRadio4;
    this.aviRadioAliPay = aviRadioAliPay;
    this.aviRadioAppPay = aviRadioAppPay;
    this.aviRadioQRCodePay = aviRadioQRCodePay;
    this.aviRadioWechatPay = aviRadioWechatPay;
    this.cbAgreeToTermsOfUse = cbAgreeToTermsOfUse;
    this.idDeviceInfo = idDeviceInfo;
    this.idLoginLogout = idLoginLogout;
    this.ivAvatar = ivAvatar;
    this.ivHeaderClose = ivHeaderClose;
    this.ivMore = ivMore;
    this.ivQRCode = ivQRCode;
    this.llAgreeToTermsOfUse = llAgreeToTermsOfUse;
    this.llQr = llQr;
    this.mALLPay = mALLPay;
    this.mAOVTvTitle = mAOVTvTitle;
    this.mAOVTvVipDays = mAOVTvVipDays;
    this.paymentTypeSelector = paymentTypeSelector;
    this.tvAgreeToTermsOfUse = tvAgreeToTermsOfUse;
    this.tvAgreeToTermsOfUse2 = tvAgreeToTermsOfUse2;
    this.tvFinishPay = tvFinishPay;
    this.tvIntegralGetVip = tvIntegralGetVip;
    this.tvLanguagesSettings = tvLanguagesSettings;
    this.tvLikeGetVip = tvLikeGetVip;
    this.tvPay = tvPay;
    this.tvQRTips = tvQRTips;
    this.tvSaveQr = tvSaveQr;
    this.tvThemeSettings = tvThemeSettings;
    this.tvVipDesc = tvVipDesc;
    this.vipTips = vipTips;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached, with its own layout_ attributes
    // unresolved for lack of a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes the inflater return the layout root instead of the parent; a non-null
    // parent still supplies fitting LayoutParams.
    View root = inflater.inflate(R.layout.activity_open_vip, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    // The root is already attached by now, so a missing id makes bind throw after the parent
    // gained the view.
    return bind(root);
  }

  @NonNull
  public static ActivityOpenVipBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    // The label lets each failed check jump past the return to the error code below; falling
    // through every check is the only way to return.
    missingId: {
      // The root is taken by cast because AOVLL is the root's own id; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout AOVLL = (LinearLayout) rootView;

      // Order matters for reporting: if aovRG is present but aovRGPay and vipTips are both absent,
      // id is R.id.aovRGPay at the break, and vipTips is never checked.
      id = R.id.aovRG;
      // A null result means no view under the root carries this id; each check below tests for
      // exactly that.
      RadioGroup aovRG = ViewBindings.findChildViewById(rootView, id);
      if (aovRG == null) {
        break missingId;
      }

      id = R.id.aovRGPay;
      RadioGroup aovRGPay = ViewBindings.findChildViewById(rootView, id);
      if (aovRGPay == null) {
        break missingId;
      }

      // Views found before a break go out of scope with the block; bind never returns a partial
      // binding.
      id = R.id.aviRadio1;
      RadioButton aviRadio1 = ViewBindings.findChildViewById(rootView, id);
      if (aviRadio1 == null) {
        break missingId;
      }

      id = R.id.aviRadio2;
      RadioButton aviRadio2 = ViewBindings.findChildViewById(rootView, id);
      if (aviRadio2 == null) {
        break missingId;
      }

      id = R.id.aviRadio3;
      RadioButton aviRadio3 = ViewBindings.findChildViewById(rootView, id);
      if (aviRadio3 == null) {
        break missingId;
      }

      id = R.id.aviRadio4;
      RadioButton aviRadio4 = ViewBindings.findChildViewById(rootView, id);
      if (aviRadio4 == null) {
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

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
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

      // mALLPay, mAOVTvTitle and mAOVTvVipDays are ordinary required lookups, no different in
      // handling from the views around them.
      id = R.id.mALLPay;
      LinearLayout mALLPay = ViewBindings.findChildViewById(rootView, id);
      if (mALLPay == null) {
        break missingId;
      }

      id = R.id.mAOVTvTitle;
      TextView mAOVTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (mAOVTvTitle == null) {
        break missingId;
      }

      id = R.id.mAOVTvVipDays;
      TextView mAOVTvVipDays = ViewBindings.findChildViewById(rootView, id);
      if (mAOVTvVipDays == null) {
        break missingId;
      }

      id = R.id.paymentTypeSelector;
      RadioGroup paymentTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeSelector == null) {
        break missingId;
      }

      id = R.id.tvAgreeToTermsOfUse;
      TextView tvAgreeToTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeToTermsOfUse == null) {
        break missingId;
      }

      // The second terms text has its own id; finding tvAgreeToTermsOfUse above does not satisfy
      // this check.
      id = R.id.tvAgreeToTermsOfUse2;
      TextView tvAgreeToTermsOfUse2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeToTermsOfUse2 == null) {
        break missingId;
      }

      id = R.id.tvFinishPay;
      TextView tvFinishPay = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishPay == null) {
        break missingId;
      }

      id = R.id.tvIntegralGetVip;
      TextView tvIntegralGetVip = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegralGetVip == null) {
        break missingId;
      }

      id = R.id.tvLanguagesSettings;
      TextView tvLanguagesSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguagesSettings == null) {
        break missingId;
      }

      id = R.id.tvLikeGetVip;
      TextView tvLikeGetVip = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeGetVip == null) {
        break missingId;
      }

      // Cast to RoundTextView like idLoginLogout; the wrong class here fails by cast, not by the
      // missing-view path.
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

      id = R.id.tvThemeSettings;
      TextView tvThemeSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeSettings == null) {
        break missingId;
      }

      id = R.id.tvVipDesc;
      TextView tvVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDesc == null) {
        break missingId;
      }

      // Last of the 35 checks; passing it leads straight to the constructor.
      id = R.id.vipTips;
      TextView vipTips = ViewBindings.findChildViewById(rootView, id);
      if (vipTips == null) {
        break missingId;
      }

      // rootView is cast again to fit the constructor's first parameter and is the same object as
      // AOVLL.
      return new ActivityOpenVipBinding((LinearLayout) rootView, AOVLL, aovRG, aovRGPay,
          aviRadio1, aviRadio2, aviRadio3, aviRadio4, aviRadioAliPay, aviRadioAppPay,
          aviRadioQRCodePay, aviRadioWechatPay, cbAgreeToTermsOfUse, idDeviceInfo,
          idLoginLogout, ivAvatar, ivHeaderClose, ivMore, ivQRCode, llAgreeToTermsOfUse, llQr,
          mALLPay, mAOVTvTitle, mAOVTvVipDays, paymentTypeSelector, tvAgreeToTermsOfUse,
          tvAgreeToTermsOfUse2, tvFinishPay, tvIntegralGetVip, tvLanguagesSettings,
          tvLikeGetVip, tvPay, tvQRTips, tvSaveQr, tvThemeSettings, tvVipDesc, vipTips);
    }
    // Reached only through a break; getResourceName turns the failed id into its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // With vipTips absent, the message is the fixed prefix followed by the full resource name
    // ending in id/vipTips.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
