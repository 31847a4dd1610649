/*
 * Installs into Hilt's activity component a method that injects dependencies into
 * AGContactActivity instances.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGContactActivity_GeneratedInjector {
  void injectAGContactActivity(AGContactActivity aGContactActivity);
}
