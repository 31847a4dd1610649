/*
 * Installs into Hilt's activity component a method that injects dependencies into an
 * AGWeatherComposeActivity instance.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGWeatherComposeActivity_GeneratedInjector {
  void injectAGWeatherComposeActivity(AGWeatherComposeActivity aGWeatherComposeActivity);
}
