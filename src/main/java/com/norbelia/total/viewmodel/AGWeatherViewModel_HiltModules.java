/*
 * Registers AGWeatherViewModel with Hilt through two modules sharing one key: the string goes into
 * a set in the activity-retained component, and the view model into a map under it in the
 * view-model component.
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

public final class AGWeatherViewModel_HiltModules {
  private AGWeatherViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      return "com.norbelia.total.viewmodel.AGWeatherViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norbelia.total.viewmodel.AGWeatherViewModel")
    public abstract ViewModel binds(AGWeatherViewModel vm);
  }
}
