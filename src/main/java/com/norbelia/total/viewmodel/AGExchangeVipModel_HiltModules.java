/*
 * Holds the Hilt modules for AGExchangeVipModel. KeyModule, in the activity-retained component,
 * returns the model's fully qualified class name as its key. BindsModule, in the view model
 * component, declares binds, which exposes the concrete class as a ViewModel.
 */
package com.norbelia.total.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

public final class AGExchangeVipModel_HiltModules {
  /**
   * The private constructor keeps this container class from being instantiated.
   */
  private AGExchangeVipModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.norbelia.total.viewmodel.AGExchangeVipModel";
    }
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AGExchangeVipModel vm);
  }
}
