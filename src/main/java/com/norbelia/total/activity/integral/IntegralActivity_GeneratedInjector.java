/*
 * Installs into Hilt's activity component a method that injects dependencies into IntegralActivity
 * instances.
 */
package com.norbelia.total.activity.integral;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface IntegralActivity_GeneratedInjector {
  void injectIntegralActivity(IntegralActivity integralActivity);
}
