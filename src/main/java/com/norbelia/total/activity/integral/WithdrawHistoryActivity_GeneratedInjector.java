/*
 * Installs into Hilt's activity component a method that injects dependencies into a
 * WithdrawHistoryActivity instance.
 */
package com.norbelia.total.activity.integral;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface WithdrawHistoryActivity_GeneratedInjector {
  void injectWithdrawHistoryActivity(WithdrawHistoryActivity withdrawHistoryActivity);
}
