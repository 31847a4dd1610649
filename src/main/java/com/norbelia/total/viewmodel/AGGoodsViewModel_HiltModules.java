/*
 * Declares two holders for the goods view model. BindsModule maps AGGoodsViewModel to ViewModel
 * for ViewModelComponent, and KeyModule returns its name string for ActivityRetainedComponent.
 */
package com.norbelia.total.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

public final class AGGoodsViewModel_HiltModules {
  /**
   * Private, so the outer class cannot be created.
   */
  private AGGoodsViewModel_HiltModules() {
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AGGoodsViewModel vm);
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.norbelia.total.viewmodel.AGGoodsViewModel";
    }
  }
}
