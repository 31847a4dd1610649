/*
 * Binds the simple_layout_gallery_setting layout, whose NestedScrollView root contains eleven
 * included sections. Each section is exposed as its own binding object rather than as a raw view.
 * bind walks the includes in a fixed order: it finds each include's root by ID, then passes that
 * view to the matching child binding's bind, which resolves the section's own views. A failure at
 * either level ends the walk, so a holder exists only when every include was found and every child
 * bind returned. inflate creates the tree and then defers to bind.
 */
package com.norbelia.total.databinding;

import com.norbelia.total.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SimpleLayoutGallerySettingBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * Field names follow the include IDs, not the binding types: includeScanType holds a
   * ScanSortType binding, and includeSelect holds a SelectData binding.
   */
  public final SimpleLayoutGallerySettingBoolBinding includeBool;

  public final SimpleLayoutGallerySettingCameraInfoBinding includeCameraInfo;

  public final SimpleLayoutGallerySettingCropPictureNameBinding includeCropPictureName;

  public final SimpleLayoutGallerySettingListOrientationBinding includeListOrientation;

  public final SimpleLayoutGallerySettingPictureOutPathBinding includePictureOutPath;

  public final SimpleLayoutGallerySettingScanSortTypeBinding includeScanType;

  public final SimpleLayoutGallerySettingSdAndAllNameBinding includeSdAndAllName;

  public final SimpleLayoutGallerySettingSelectDataBinding includeSelect;

  public final SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding includeSelectMaxAndSpanCount;

  public final SimpleLayoutGallerySettingSelectRadioViewBinding includeSelectRadioView;

  public final SimpleLayoutGallerySettingTakePictureNameBinding includeTakePictureName;

  /**
   * Private; only bind calls it, once all eleven child bindings exist.
   */
  private SimpleLayoutGallerySettingBinding(NestedScrollView rootView,
      SimpleLayoutGallerySettingBoolBinding includeBool,
      SimpleLayoutGallerySettingCameraInfoBinding includeCameraInfo,
      SimpleLayoutGallerySettingCropPictureNameBinding includeCropPictureName,
      SimpleLayoutGallerySettingListOrientationBinding includeListOrientation,
      SimpleLayoutGallerySettingPictureOutPathBinding includePictureOutPath,
      SimpleLayoutGallerySettingScanSortTypeBinding includeScanType,
      SimpleLayoutGallerySettingSdAndAllNameBinding includeSdAndAllName,
      SimpleLayoutGallerySettingSelectDataBinding includeSelect,
      SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding includeSelectMaxAndSpanCount,
      SimpleLayoutGallerySettingSelectRadioViewBinding includeSelectRadioView,
      SimpleLayoutGallerySettingTakePictureNameBinding includeTakePictureName) {
    this.rootView = rootView;
    this.includeBool = includeBool;
    this.includeCameraInfo = includeCameraInfo;
    this.includeCropPictureName = includeCropPictureName;
    this.includeListOrientation = includeListOrientation;
    this.includePictureOutPath = includePictureOutPath;
    this.includeScanType = includeScanType;
    this.includeSdAndAllName = includeSdAndAllName;
    this.includeSelect = includeSelect;
    this.includeSelectMaxAndSpanCount = includeSelectMaxAndSpanCount;
    this.includeSelectRadioView = includeSelectRadioView;
    this.includeTakePictureName = includeTakePictureName;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Adding to it is left to the branch below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.simple_layout_gallery_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleLayoutGallerySettingBinding bind(@NonNull View rootView) {
    // id tracks the include ID being looked up. A NullPointerException thrown inside a child bind
    // carries that child's own missing ID instead, since it is not caught here.
    int id;
    missingId: {
      id = R.id.include_bool;
      // Typed as a plain View because only the included section's root is needed here; its inner
      // views are resolved by the child bind.
      View includeBool = ViewBindings.findChildViewById(rootView, id);
      if (includeBool == null) {
        break missingId;
      }
      // The child bind runs before the next include is searched. So a missing button inside
      // include_bool is reported even if later includes are also absent.
      SimpleLayoutGallerySettingBoolBinding binding_includeBool = SimpleLayoutGallerySettingBoolBinding.bind(includeBool);

      id = R.id.include_camera_info;
      View includeCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeCameraInfo == null) {
        break missingId;
      }
      // The camera-info binding needs eight views of its own. If any one is missing, this method
      // ends with that view's ID, not include_camera_info.
      SimpleLayoutGallerySettingCameraInfoBinding binding_includeCameraInfo = SimpleLayoutGallerySettingCameraInfoBinding.bind(includeCameraInfo);

      id = R.id.include_crop_picture_name;
      View includeCropPictureName = ViewBindings.findChildViewById(rootView, id);
      if (includeCropPictureName == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingCropPictureNameBinding binding_includeCropPictureName = SimpleLayoutGallerySettingCropPictureNameBinding.bind(includeCropPictureName);

      id = R.id.include_list_orientation;
      View includeListOrientation = ViewBindings.findChildViewById(rootView, id);
      if (includeListOrientation == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingListOrientationBinding binding_includeListOrientation = SimpleLayoutGallerySettingListOrientationBinding.bind(includeListOrientation);

      id = R.id.include_picture_out_path;
      View includePictureOutPath = ViewBindings.findChildViewById(rootView, id);
      if (includePictureOutPath == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingPictureOutPathBinding binding_includePictureOutPath = SimpleLayoutGallerySettingPictureOutPathBinding.bind(includePictureOutPath);

      id = R.id.include_scan_type;
      View includeScanType = ViewBindings.findChildViewById(rootView, id);
      if (includeScanType == null) {
        break missingId;
      }
      // The include ID is scan_type while the binding class is the ScanSortType one. The field
      // keeps the ID-derived name.
      SimpleLayoutGallerySettingScanSortTypeBinding binding_includeScanType = SimpleLayoutGallerySettingScanSortTypeBinding.bind(includeScanType);

      id = R.id.include_sd_and_all_name;
      View includeSdAndAllName = ViewBindings.findChildViewById(rootView, id);
      if (includeSdAndAllName == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingSdAndAllNameBinding binding_includeSdAndAllName = SimpleLayoutGallerySettingSdAndAllNameBinding.bind(includeSdAndAllName);

      id = R.id.include_select;
      View includeSelect = ViewBindings.findChildViewById(rootView, id);
      if (includeSelect == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingSelectDataBinding binding_includeSelect = SimpleLayoutGallerySettingSelectDataBinding.bind(includeSelect);

      id = R.id.include_select_max_and_span_count;
      View includeSelectMaxAndSpanCount = ViewBindings.findChildViewById(rootView, id);
      if (includeSelectMaxAndSpanCount == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding binding_includeSelectMaxAndSpanCount = SimpleLayoutGallerySettingSelectMaxAndSpanCountBinding.bind(includeSelectMaxAndSpanCount);

      id = R.id.include_select_radio_view;
      View includeSelectRadioView = ViewBindings.findChildViewById(rootView, id);
      if (includeSelectRadioView == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingSelectRadioViewBinding binding_includeSelectRadioView = SimpleLayoutGallerySettingSelectRadioViewBinding.bind(includeSelectRadioView);

      id = R.id.include_take_picture_name;
      View includeTakePictureName = ViewBindings.findChildViewById(rootView, id);
      if (includeTakePictureName == null) {
        break missingId;
      }
      SimpleLayoutGallerySettingTakePictureNameBinding binding_includeTakePictureName = SimpleLayoutGallerySettingTakePictureNameBinding.bind(includeTakePictureName);

      // All eleven child bindings are non-null here. The cast throws ClassCastException if the
      // root is not a NestedScrollView.
      return new SimpleLayoutGallerySettingBinding((NestedScrollView) rootView,
          binding_includeBool, binding_includeCameraInfo, binding_includeCropPictureName,
          binding_includeListOrientation, binding_includePictureOutPath, binding_includeScanType,
          binding_includeSdAndAllName, binding_includeSelect, binding_includeSelectMaxAndSpanCount,
          binding_includeSelectRadioView, binding_includeTakePictureName);
    }
    // Reached only through a break, so id is the first include, in lookup order, whose root was
    // not found. For example, with include_bool present and include_camera_info absent, the
    // message names include_camera_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
