/*
 * Installs into Hilt's activity component a method that injects dependencies into a given
 * AGLiveIndexComposeActivity instance.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGLiveIndexComposeActivity_GeneratedInjector {
  void injectAGLiveIndexComposeActivity(AGLiveIndexComposeActivity aGLiveIndexComposeActivity);
}
