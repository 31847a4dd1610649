/*
 * Pairs two nested holders for the express view model. BindsModule declares an abstract mapping
 * from AGExpressViewModel to ViewModel for ViewModelComponent, and KeyModule returns its name
 * string for ActivityRetainedComponent.
 */
package com.norbelia.total.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

public final class AGExpressViewModel_HiltModules {
  private AGExpressViewModel_HiltModules() {
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AGExpressViewModel vm);
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Equals AGExpressViewModel's fully qualified class name.
      return "com.norbelia.total.viewmodel.AGExpressViewModel";
    }
  }
}
