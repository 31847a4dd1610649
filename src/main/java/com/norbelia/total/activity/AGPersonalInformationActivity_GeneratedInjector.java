/*
 * Installs into Hilt's activity component a method that injects dependencies into a given
 * AGPersonalInformationActivity instance.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGPersonalInformationActivity_GeneratedInjector {
  void injectAGPersonalInformationActivity(AGPersonalInformationActivity aGPersonalInformationActivity);
}
