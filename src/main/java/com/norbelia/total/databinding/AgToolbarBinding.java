/*
 * Wraps a layout whose root is itself a Toolbar: bind does no child lookup, only a null check and
 * a cast, and stores the same Toolbar as both the root and the public agToolbar field.
 */
package com.norbelia.total.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class AgToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar agToolbar;

  private AgToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar agToolbar) {
    this.rootView = rootView;
    this.agToolbar = agToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AgToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    Toolbar agToolbar = (Toolbar) rootView;

    return new AgToolbarBinding((Toolbar) rootView, agToolbar);
  }
}
