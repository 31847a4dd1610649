/*
 * Keeps typed references to a camera screen made of a CameraView from the otaliastudios library
 * and a confirm button inside a FrameLayout root. inflate builds R.layout.simple_activity_camera
 * and passes the root to bind, which finds both views or throws naming the missing one.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbelia.total.R;
import com.otaliastudios.cameraview.CameraView;

public final class SimpleActivityCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final AppCompatButton cameraOk;

  private SimpleActivityCameraBinding(@NonNull FrameLayout rootView, @NonNull CameraView camera,
      @NonNull AppCompatButton cameraOk) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraOk = cameraOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the view with no parent, so it stays detached until the caller places it.
   */
  @NonNull
  public static SimpleActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static SimpleActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * camera is checked before cameraOk, so if both are missing, the exception names camera.
   */
  @NonNull
  public static SimpleActivityCameraBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its ID to report it.
    int id;
    missingId: {
      id = R.id.camera;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cameraOk;
      AppCompatButton cameraOk = ViewBindings.findChildViewById(rootView, id);
      if (cameraOk == null) {
        break missingId;
      }

      return new SimpleActivityCameraBinding((FrameLayout) rootView, camera, cameraOk);
    }
    // Reached only by a break. The numeric ID is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
