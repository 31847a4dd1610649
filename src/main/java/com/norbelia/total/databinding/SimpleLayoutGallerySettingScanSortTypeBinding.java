/*
 * Gathers the nine views of a settings row under a LinearLayout root: two radio groups, two title
 * text views and five radio buttons. bind looks each id up in field order, from scan_image to
 * sort_desc, and constructs the object only if none is missing; otherwise it throws a
 * NullPointerException naming the first absent id. The fields are public final and assigned once
 * in the private constructor, so callers read the views directly and the references never change
 * after binding.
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

public final class SimpleLayoutGallerySettingScanSortTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton scanImage;

  @NonNull
  public final RadioButton scanMix;

  @NonNull
  public final RadioGroup scanSortRb;

  @NonNull
  public final TextView scanSortType;

  @NonNull
  public final RadioGroup scanTypeRb;

  @NonNull
  public final TextView scanTypeTitle;

  @NonNull
  public final RadioButton scanVideo;

  @NonNull
  public final RadioButton sortAsc;

  @NonNull
  public final RadioButton sortDesc;

  private SimpleLayoutGallerySettingScanSortTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton scanImage, @NonNull RadioButton scanMix,
      @NonNull RadioGroup scanSortRb, @NonNull TextView scanSortType,
      @NonNull RadioGroup scanTypeRb, @NonNull TextView scanTypeTitle,
      @NonNull RadioButton scanVideo, @NonNull RadioButton sortAsc, @NonNull RadioButton sortDesc) {
    this.rootView = rootView;
    this.scanImage = scanImage;
    this.scanMix = scanMix;
    this.scanSortRb = scanSortRb;
    this.scanSortType = scanSortType;
    this.scanTypeRb = scanTypeRb;
    this.scanTypeTitle = scanTypeTitle;
    this.scanVideo = scanVideo;
    this.sortAsc = sortAsc;
    this.sortDesc = sortDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutGallerySettingScanSortTypeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // With nine required ids, the reported one depends on lookup order. If both scan_video and
    // sort_desc are missing, only scan_video is named, because the break at its check leaves the
    // block before sort_desc is tried. Fixing the layout for that id and rerunning can then
    // surface the next missing one.
    missingId: {
      id = R.id.scan_image;
      RadioButton scanImage = ViewBindings.findChildViewById(rootView, id);
      if (scanImage == null) {
        break missingId;
      }

      id = R.id.scan_mix;
      RadioButton scanMix = ViewBindings.findChildViewById(rootView, id);
      if (scanMix == null) {
        break missingId;
      }

      id = R.id.scan_sort_rb;
      RadioGroup scanSortRb = ViewBindings.findChildViewById(rootView, id);
      if (scanSortRb == null) {
        break missingId;
      }

      id = R.id.scan_sort_type;
      TextView scanSortType = ViewBindings.findChildViewById(rootView, id);
      if (scanSortType == null) {
        break missingId;
      }

      id = R.id.scan_type_rb;
      RadioGroup scanTypeRb = ViewBindings.findChildViewById(rootView, id);
      if (scanTypeRb == null) {
        break missingId;
      }

      id = R.id.scan_type_title;
      TextView scanTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTypeTitle == null) {
        break missingId;
      }

      id = R.id.scan_video;
      RadioButton scanVideo = ViewBindings.findChildViewById(rootView, id);
      if (scanVideo == null) {
        break missingId;
      }

      id = R.id.sort_asc;
      RadioButton sortAsc = ViewBindings.findChildViewById(rootView, id);
      if (sortAsc == null) {
        break missingId;
      }

      id = R.id.sort_desc;
      RadioButton sortDesc = ViewBindings.findChildViewById(rootView, id);
      if (sortDesc == null) {
        break missingId;
      }

      // Every local passed here is non-null, because any failed check would already have broken
      // out of the block; this is what lets the fields be marked @NonNull. The root cast requires
      // rootView to be a LinearLayout.
      return new SimpleLayoutGallerySettingScanSortTypeBinding((LinearLayout) rootView, scanImage,
          scanMix, scanSortRb, scanSortType, scanTypeRb, scanTypeTitle, scanVideo, sortAsc,
          sortDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
