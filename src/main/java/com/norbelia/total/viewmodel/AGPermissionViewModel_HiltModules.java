/*
 * Registers AGPermissionViewModel with Hilt. BindsModule binds it into the view-model map under
 * its class-name key within ViewModelComponent, and KeyModule adds the same name to the key set
 * within ActivityRetainedComponent.
 */
package com.norbelia.total.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AGPermissionViewModel_HiltModules {
  private AGPermissionViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds aliases the concrete type as ViewModel, so Dagger generates the binding and no
     * instance of this abstract class is made.
     */
    @Binds
    @IntoMap
    @StringKey("com.norbelia.total.viewmodel.AGPermissionViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(AGPermissionViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Same string as the StringKey above.
      return "com.norbelia.total.viewmodel.AGPermissionViewModel";
    }
  }
}
