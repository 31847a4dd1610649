/*
 * Maps activity_list_agorder, a ConstraintLayout root with a Toolbar, a TabLayout and a ViewPager
 * beneath it. bind looks the three children up by id, leaves its labeled block at the first one
 * not found and throws with that id's name, and otherwise hands all of them, plus the root twice,
 * to the private constructor. The inflate overloads only build the view tree and call bind.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbelia.total.R;

/**
 * Holds the views of activity_list_agorder; bind throws on the first missing view, so every field is non-null.
 */
public final class ActivityListAgorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar agToolbar;

  /**
   * The root under its layout id, always the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout clALA;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityListAgorderBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar agToolbar, @NonNull
      ConstraintLayout clALA, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.agToolbar = agToolbar;
    this.clALA = clALA;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListAgorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListAgorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list_agorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListAgorderBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the error below.
    int id;
    missingId: {
      // The toolbar is checked before the root cast, so a layout lacking agToolbar reports that id
      // even when the root has the wrong class.
      id = R.id.agToolbar;
      Toolbar agToolbar = ViewBindings.findChildViewById(rootView, id);
      if (agToolbar == null) {
        break missingId;
      }

      // Taken by cast because this id belongs to the root; throws ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout clALA = (ConstraintLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as clALA.
      return new ActivityListAgorderBinding((ConstraintLayout) rootView, agToolbar, clALA,
          tabLayout, viewPager);
    }
    // Reached only through a break; id names whichever of agToolbar, tabLayout or viewPager was
    // being searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
