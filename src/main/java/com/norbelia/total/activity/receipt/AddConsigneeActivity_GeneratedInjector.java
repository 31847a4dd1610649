/*
 * Declares the injection method Hilt's activity component implements to fill
 * AddConsigneeActivity's injected members.
 */
package com.norbelia.total.activity.receipt;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AddConsigneeActivity_GeneratedInjector {
  void injectAddConsigneeActivity(AddConsigneeActivity AddConsigneeActivity);
}
