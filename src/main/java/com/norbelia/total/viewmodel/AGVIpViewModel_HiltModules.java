/*
 * Registers AGVIpViewModel with Hilt by pairing a set entry and a map entry that share one key,
 * the class-name string.
 */
package com.norbelia.total.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AGVIpViewModel_HiltModules {
  private AGVIpViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Must stay identical to the @StringKey on BindsModule.binds below.
      return "com.norbelia.total.viewmodel.AGVIpViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: the injected AGVIpViewModel itself becomes the value under the shared key,
     * in the view-model component.
     */
    @Binds
    @IntoMap
    @StringKey("com.norbelia.total.viewmodel.AGVIpViewModel")
    public abstract ViewModel binds(AGVIpViewModel vm);
  }
}
