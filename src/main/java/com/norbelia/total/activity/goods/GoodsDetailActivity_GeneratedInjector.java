/*
 * Installs into Hilt's activity component a method that injects dependencies into a
 * GoodsDetailActivity instance.
 */
package com.norbelia.total.activity.goods;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface GoodsDetailActivity_GeneratedInjector {
  void injectGoodsDetailActivity(GoodsDetailActivity goodsDetailActivity);
}
