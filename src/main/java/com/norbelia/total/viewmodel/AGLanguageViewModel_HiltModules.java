/*
 * Declares two holders for the language view model. BindsModule holds an abstract
 * AGLanguageViewModel-to-ViewModel mapping under ViewModelComponent, and KeyModule returns the
 * class name under ActivityRetainedComponent.
 */
package com.norbelia.total.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

public final class AGLanguageViewModel_HiltModules {
  /**
   * Private constructor; the class only groups nested types.
   */
  private AGLanguageViewModel_HiltModules() {
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AGLanguageViewModel vm);
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.norbelia.total.viewmodel.AGLanguageViewModel";
    }
  }
}
