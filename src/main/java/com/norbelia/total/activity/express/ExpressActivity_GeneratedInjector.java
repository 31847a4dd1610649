/*
 * Installs into Hilt's activity component a method that injects dependencies into ExpressActivity
 * instances.
 */
package com.norbelia.total.activity.express;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface ExpressActivity_GeneratedInjector {
  void injectExpressActivity(ExpressActivity expressActivity);
}
