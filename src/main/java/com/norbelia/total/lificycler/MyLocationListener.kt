/*
 * A LocationListener whose onLocationChanged receives each location fix the system delivers.
 */
package com.norbelia.total.lificycler

import android.location.Location
import android.location.LocationListener

class MyLocationListener : LocationListener {
    private val TAG = "MyLocationListener"
    override fun onLocationChanged(location: Location) {
    }
}
