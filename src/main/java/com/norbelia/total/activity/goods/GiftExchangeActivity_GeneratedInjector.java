/*
 * Installs into Hilt's activity component a method that injects dependencies into a
 * GiftExchangeActivity instance.
 */
package com.norbelia.total.activity.goods;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface GiftExchangeActivity_GeneratedInjector {
  void injectGiftExchangeActivity(GiftExchangeActivity giftExchangeActivity);
}
