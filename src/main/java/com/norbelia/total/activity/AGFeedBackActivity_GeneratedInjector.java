/*
 * Installs into Hilt's activity component a method that injects dependencies into
 * AGFeedBackActivity instances.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGFeedBackActivity_GeneratedInjector {
  void injectAGFeedBackActivity(AGFeedBackActivity aGFeedBackActivity);
}
