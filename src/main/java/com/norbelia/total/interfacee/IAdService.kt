/*
 * Declares the ad contract an implementation fulfils: initialise from a Context, show banner,
 * reward and insert ads for an activity, set personalizedSwitch, and supply the splash Activity
 * class.
 */
package com.norbelia.total.interfacee

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.functions.Function1

interface IAdService {

    fun init(context: Context)

    fun bannerAd(
        activity: FragmentActivity, frameLayout: FrameLayout, marginBottom: Int
    )

    fun rewardAd(activity: Activity, function: Function1<*, *>)

    fun insertAd(activity: FragmentActivity)

    fun personalizedSwitch(switch: Boolean)

    fun getSplashActivity(): Class<Activity>
}
