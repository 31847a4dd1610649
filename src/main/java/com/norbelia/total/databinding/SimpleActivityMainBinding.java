/*
 * Holds typed references to the views of the simple_activity_main layout, so callers need not look
 * them up by ID. Both inflate methods build the view tree and pass it to bind. bind looks up the
 * seven required children in a fixed order, then either builds the holder or throws, naming the
 * first ID it did not find. Every field is final and set once, so a holder exists only when all of
 * its views were found.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.norbelia.total.image.sample.layout.RadioGridView;
import com.norbelia.total.image.sample.widget.GalleryConfigsSettingView;
import com.norbelia.total.image.sample.widget.GalleryUiSettingView;

public final class SimpleActivityMainBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final Button galleryDefault;

  public final Button galleryLayout;

  public final FrameLayout galleryRootView;

  public final Button galleryWechat;

  public final RadioGridView radioView;

  public final GalleryConfigsSettingView settingConfigsView;

  public final GalleryUiSettingView settingUiConfigsView;

  /**
   * Private, so an instance is made only by bind, after every lookup has returned a non-null view.
   */
  private SimpleActivityMainBinding(NestedScrollView rootView, Button galleryDefault,
      Button galleryLayout, FrameLayout galleryRootView, Button galleryWechat,
      RadioGridView radioView, GalleryConfigsSettingView settingConfigsView,
      GalleryUiSettingView settingUiConfigsView) {
    this.rootView = rootView;
    this.galleryDefault = galleryDefault;
    this.galleryLayout = galleryLayout;
    this.galleryRootView = galleryRootView;
    this.galleryWechat = galleryWechat;
    this.radioView = radioView;
    this.settingConfigsView = settingConfigsView;
    this.settingUiConfigsView = settingUiConfigsView;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout parameters from, so the
    // root's layout_width and layout_height attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for layout parameters
    // without adding the view, so attaching stays with the branch below.
    View root = inflater.inflate(R.layout.simple_activity_main, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleActivityMainBinding bind(@NonNull View rootView) {
    // Each step stores the ID before looking it up, so after any break this holds the first view
    // that was missing.
    int id;
    missingId: {
      id = R.id.gallery_default;
      Button galleryDefault = ViewBindings.findChildViewById(rootView, id);
      if (galleryDefault == null) {
        break missingId;
      }

      id = R.id.gallery_layout;
      Button galleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (galleryLayout == null) {
        break missingId;
      }

      id = R.id.gallery_root_view;
      FrameLayout galleryRootView = ViewBindings.findChildViewById(rootView, id);
      if (galleryRootView == null) {
        break missingId;
      }

      id = R.id.gallery_wechat;
      Button galleryWechat = ViewBindings.findChildViewById(rootView, id);
      if (galleryWechat == null) {
        break missingId;
      }

      id = R.id.radio_view;
      RadioGridView radioView = ViewBindings.findChildViewById(rootView, id);
      if (radioView == null) {
        break missingId;
      }

      id = R.id.setting_configs_view;
      GalleryConfigsSettingView settingConfigsView = ViewBindings.findChildViewById(rootView, id);
      if (settingConfigsView == null) {
        break missingId;
      }

      id = R.id.setting_ui_configs_view;
      GalleryUiSettingView settingUiConfigsView = ViewBindings.findChildViewById(rootView, id);
      if (settingUiConfigsView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a NestedScrollView.
      return new SimpleActivityMainBinding((NestedScrollView) rootView, galleryDefault,
          galleryLayout, galleryRootView, galleryWechat, radioView, settingConfigsView,
          settingUiConfigsView);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
    // message names the missing view, such as radio_view, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
