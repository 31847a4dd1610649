/*
 * Sends each analytics event to two sinks, UmUtilsServiceImpl and AppTracker, and then writes a
 * debug log line under the AGEvents tag. The overloads differ only in how properties are shaped:
 * none, a single label, a map of any values, or a string map that is copied into an Any-valued map
 * first.
 */
package com.norbelia.total.utils

import com.norbelia.total.AGBase
import com.norbelia.total.channel.UmUtilsServiceImpl
import com.norbelia.total.tracker.AppTracker
import java.util.HashMap

object AGEvents {

    private const val TAG = "AGEvents"
    fun track(event: String) {
        UmUtilsServiceImpl.onEvent(AGBase.mContext, event)
        AppTracker.trackEvent(event)
        LL.d(TAG, "track: $event")

    }

    /**
     * The label goes to UmUtilsServiceImpl as it is, but to AppTracker as a one-entry map under
     * the key "event"; for example, track("share", "x") sends {event=x}.
     */
    fun track(event: String, label: String) {
        UmUtilsServiceImpl.onEvent(AGBase.mContext, event, label)
        // 使用 mapOf 来构建 map
        val eventProperties = mapOf("event" to label)
        AppTracker.trackEvent(event, eventProperties)
        LL.d(TAG, "track: $event $label")
    }

    fun trackMap(event: String, map: HashMap<String, Any>) {
        UmUtilsServiceImpl.onEventObject(AGBase.mContext, event, map)
        AppTracker.trackEvent(event, map)
        LL.d(TAG, "track: $event $map")
    }

    // Function to track event with a map of string values
    fun trackStrMap(event: String, map: HashMap<String, String>) {
        // Copies the entries into a HashMap<String, Any>, the type trackMap passes on; a
        // HashMap<String, String> cannot stand in for it because Kotlin generics on HashMap are
        // invariant.
        val stringMap = HashMap<String, Any>()
        for ((key, value) in map) {
            stringMap[key] = value
        }
        UmUtilsServiceImpl.onEventObject(AGBase.mContext, event, stringMap)
        AppTracker.trackEvent(event, stringMap)
        // Logs the original map, which holds the same entries as the copy that was sent.
        LL.d(TAG, "track: $event $map")
    }

}
