/*
 * Declares the injection method Hilt's activity component implements to fill AGOrderListActivity's
 * injected members.
 */
package com.norbelia.total.activity.order;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGOrderListActivity_GeneratedInjector {
  void injectAGOrderListActivity(AGOrderListActivity AGOrderListActivity);
}
