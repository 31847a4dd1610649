/*
 * Ties GPS location updates to a lifecycle, once registered as its observer. ON_CREATE looks up
 * the LocationManager and registers the given listener, and ON_DESTROY removes it. The manager
 * field is shared between the two callbacks, so the destroy step first checks that it was set.
 */
package com.norbelia.total.lificycler

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class MyLocationObserver(val context: Context, val listener: LocationListener) : LifecycleObserver {

    /**
     * Assigned only in startGetLocation, so it stays uninitialized if ON_CREATE never ran.
     */
    lateinit var locationManager: LocationManager

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun startGetLocation() {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns early only when neither fine nor coarse permission is granted; either one lets
        // the request go ahead.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Asks for GPS fixes at least 1000 ms and 100 meters apart, each delivered to listener.
        locationManager.requestLocationUpdates(
            LocationManager
                .GPS_PROVIDER, 1000, 100f, listener
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun stopGetLocation() {
        // Skips removal when ON_DESTROY arrives without an earlier ON_CREATE, which would
        // otherwise throw on the uninitialized field.
        if (this::locationManager.isInitialized) {
            locationManager.removeUpdates(listener)
        }
    }

}
