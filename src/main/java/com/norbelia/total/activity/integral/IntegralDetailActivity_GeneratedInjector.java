/*
 * Installs into Hilt's activity component a method that injects dependencies into an
 * IntegralDetailActivity instance.
 */
package com.norbelia.total.activity.integral;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface IntegralDetailActivity_GeneratedInjector {
  void injectIntegralDetailActivity(IntegralDetailActivity integralDetailActivity);
}
