/*
 * Installs into Hilt's activity component a method that injects dependencies into WithDrawActivity
 * instances.
 */
package com.norbelia.total.activity.integral;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface WithDrawActivity_GeneratedInjector {
  void injectWithDrawActivity(WithDrawActivity withDrawActivity);
}
