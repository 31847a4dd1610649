/*
 * Wraps one inflated goods-detail layout and keeps a typed reference to each required child view,
 * so callers reach them through fields instead of repeated id lookups. Control runs from either
 * inflate overload into bind, which resolves every child by id under the root and then hands them
 * all to the private constructor. bind can also be called directly on a view that is already
 * inflated. Once built, the object has no mutable state: every field is final and set once in the
 * constructor. A required child that cannot be found stops construction with an exception naming
 * the missing id.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.com.cesgroup.numpickerview.NumberPickerView;

import com.norbelia.total.R;
import com.norbelia.total.view.StatusBarHeightView;
import com.norbelia.total.view.round.RoundTextView;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot, while code written
 * for this layout uses the public fields.
 */
public final class ActivityGoodsDetailBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind fills it by casting the view it was given,
   * which fixes its type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clReceiptText;

  @NonNull
  public final ConstraintLayout clShippingAddress;

  /**
   * A ConstraintLayout Group controls the visibility of the views it references in the layout, so
   * this field is a handle for switching that whole set at once.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Button copyWechatBtn;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEnterArrow;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final NumberPickerView numberPickerView;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * StatusBarHeightView and RoundTextView are project view classes, so the layout must declare
   * these ids with exactly those classes for bind to succeed.
   */
  @NonNull
  public final StatusBarHeightView statusBarHeight;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvIntegral;

  /**
   * Bound from the id tvIntegral_, not tvIntegral1, so search the layout for that id when tracing
   * this field.
   */
  @NonNull
  public final TextView tvIntegral1;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNamePhoneArea;

  @NonNull
  public final RoundTextView tvPayIntegral;

  @NonNull
  public final TextView tvProductSpecifications;

  @NonNull
  public final TextView tvReceiver;

  @NonNull
  public final TextView tvReceiver2;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvWechatContext;

  @NonNull
  public final TextView tvWechatTitle;

  @NonNull
  public final ViewPager vpAGD;

  @NonNull
  public final Group wechatGroup;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself stores references and checks nothing.
   */
  private ActivityGoodsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clReceiptText, @NonNull ConstraintLayout clShippingAddress,
      @NonNull Group contentGroup, @NonNull Button copyWechatBtn, @NonNull CardView cvContent,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull ImageView ivBack, @NonNull ImageView ivEnterArrow, @NonNull ImageView ivLocation,
      @NonNull NumberPickerView numberPickerView, @NonNull RecyclerView rvItems,
      @NonNull StatusBarHeightView statusBarHeight, @NonNull TextView tvAddress,
      @NonNull TextView tvContext, @NonNull TextView tvDetailTitle, @NonNull TextView tvIntegral,
      @NonNull TextView tvIntegral1, @NonNull TextView tvName, @NonNull TextView tvNamePhoneArea,
      @NonNull RoundTextView tvPayIntegral, @NonNull TextView tvProductSpecifications,
      @NonNull TextView tvReceiver, @NonNull TextView tvReceiver2, @NonNull TextView tvStock,
      @NonNull TextView tvWechatContext, @NonNull TextView tvWechatTitle, @NonNull ViewPager vpAGD,
      @NonNull Group wechatGroup) {
    this.rootView = rootView;
    this.clReceiptText = clReceiptText;
    this.clShippingAddress = clShippingAddress;
    this.contentGroup = contentGroup;
    this.copyWechatBtn = copyWechatBtn;
    this.cvContent = cvContent;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.ivBack = ivBack;
    this.ivEnterArrow = ivEnterArrow;
    this.ivLocation = ivLocation;
    this.numberPickerView = numberPickerView;
    this.rvItems = rvItems;
    this.statusBarHeight = statusBarHeight;
    this.tvAddress = tvAddress;
    this.tvContext = tvContext;
    this.tvDetailTitle = tvDetailTitle;
    this.tvIntegral = tvIntegral;
    this.tvIntegral1 = tvIntegral1;
    this.tvName = tvName;
    this.tvNamePhoneArea = tvNamePhoneArea;
    this.tvPayIntegral = tvPayIntegral;
    this.tvProductSpecifications = tvProductSpecifications;
    this.tvReceiver = tvReceiver;
    this.tvReceiver2 = tvReceiver2;
    this.tvStock = tvStock;
    this.tvWechatContext = tvWechatContext;
    this.tvWechatTitle = tvWechatTitle;
    this.vpAGD = vpAGD;
    this.wechatGroup = wechatGroup;
  }

  /**
   * Returns the same root on every call; this is the view to pass to setContentView or to add to a
   * container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container, which suits content set directly on an activity.
   */
  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it;
   * when false, parent may be null and only supplies layout parameters.
   */
  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself, so the returned view is the
    // layout root rather than the parent, and bind always receives that root.
    View root = inflater.inflate(R.layout.activity_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws here after the view may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at the end throws ClassCastException after
   * all lookups have succeeded. Each lookup result is cast to its local's declared type, so a view
   * that has the right id but a different class throws ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public static ActivityGoodsDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block gives every failure one shared exit: breaking out skips the return and
    // reaches the error path below, with id still holding the id that was being looked up.
    missingId: {
      // id is reassigned before each lookup and never after it, so at any break it names exactly
      // the child that was null. Example: if clReceiptText and clShippingAddress are found but
      // contentGroup is not, id equals R.id.contentGroup when the break runs.
      id = R.id.clReceiptText;
      ConstraintLayout clReceiptText = ViewBindings.findChildViewById(rootView, id);
      if (clReceiptText == null) {
        break missingId;
      }

      id = R.id.clShippingAddress;
      ConstraintLayout clShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (clShippingAddress == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.copyWechatBtn;
      Button copyWechatBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyWechatBtn == null) {
        break missingId;
      }

      id = R.id.cvContent;
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEnterArrow;
      ImageView ivEnterArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterArrow == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.numberPickerView;
      NumberPickerView numberPickerView = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerView == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.statusBarHeight;
      StatusBarHeightView statusBarHeight = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHeight == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvContext;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvIntegral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
        break missingId;
      }

      // The field and local are named tvIntegral1, but the resource id is tvIntegral_, and that id
      // is what the error message reports.
      id = R.id.tvIntegral_;
      TextView tvIntegral1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral1 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNamePhoneArea;
      TextView tvNamePhoneArea = ViewBindings.findChildViewById(rootView, id);
      if (tvNamePhoneArea == null) {
        break missingId;
      }

      id = R.id.tvPayIntegral;
      RoundTextView tvPayIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvPayIntegral == null) {
        break missingId;
      }

      id = R.id.tvProductSpecifications;
      TextView tvProductSpecifications = ViewBindings.findChildViewById(rootView, id);
      if (tvProductSpecifications == null) {
        break missingId;
      }

      id = R.id.tvReceiver;
      TextView tvReceiver = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiver == null) {
        break missingId;
      }

      id = R.id.tvReceiver2;
      TextView tvReceiver2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiver2 == null) {
        break missingId;
      }

      id = R.id.tvStock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tvWechatContext;
      TextView tvWechatContext = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatContext == null) {
        break missingId;
      }

      id = R.id.tvWechatTitle;
      TextView tvWechatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatTitle == null) {
        break missingId;
      }

      id = R.id.vpAGD;
      ViewPager vpAGD = ViewBindings.findChildViewById(rootView, id);
      if (vpAGD == null) {
        break missingId;
      }

      id = R.id.wechatGroup;
      Group wechatGroup = ViewBindings.findChildViewById(rootView, id);
      if (wechatGroup == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null. The arguments must follow the
      // constructor's parameter order exactly: many are TextViews, so swapping two of them would
      // still compile but would silently bind the wrong views.
      return new ActivityGoodsDetailBinding((ConstraintLayout) rootView, clReceiptText,
          clShippingAddress, contentGroup, copyWechatBtn, cvContent, divider1, divider2, divider3,
          ivBack, ivEnterArrow, ivLocation, numberPickerView, rvItems, statusBarHeight, tvAddress,
          tvContext, tvDetailTitle, tvIntegral, tvIntegral1, tvName, tvNamePhoneArea,
          tvPayIntegral, tvProductSpecifications, tvReceiver, tvReceiver2, tvStock, tvWechatContext,
          tvWechatTitle, vpAGD, wechatGroup);
    }
    // Turns the numeric id into its readable resource name, so the message identifies which view
    // was absent rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no partial binding: either every field is set or this exception propagates.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
