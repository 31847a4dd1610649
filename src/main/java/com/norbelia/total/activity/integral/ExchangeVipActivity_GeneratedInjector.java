/*
 * Installs into Hilt's activity component a method that injects dependencies into an
 * ExchangeVipActivity instance.
 */
package com.norbelia.total.activity.integral;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface ExchangeVipActivity_GeneratedInjector {
  void injectExchangeVipActivity(ExchangeVipActivity exchangeVipActivity);
}
