/*
 * Splash base activity that inflates the layout passed to its constructor, or base_splash_activity
 * by default. It shows the app name and animates the icon from half to full size and opacity.
 */
package com.norbelia.total.activity.base

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.norbelia.total.R
import com.norbelia.total.utils.AppUtils

@SuppressLint("Registered")
/**
 * 闪屏主介表，可以继承我布局实现后在深度定制
 */
open class AGSplashActivity(private val layoutId: Int = R.layout.base_splash_activity) : AGBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // If layoutId lacks tv_bsc_app_name or iv_bsc_icon, findViewById returns null and !!
        // throws. Custom layouts must keep both ids.
        var tv_bsc_app_name: TextView = findViewById(R.id.tv_bsc_app_name)!!
        var iv_bsc_icon: ImageView = findViewById(R.id.iv_bsc_icon)!!
        tv_bsc_app_name.text = AppUtils.getAppName(this)
        // 创建动画对象
        val animatorSet = AnimatorSet()

        // 创建动画对象
        val scaleXProperty = ObjectAnimator.ofFloat(iv_bsc_icon, "scaleX", 0.5f, 1f)
        val alphaProperty = ObjectAnimator.ofFloat(iv_bsc_icon, "alpha", 0.5f, 1f)
        val scaleYProperty = ObjectAnimator.ofFloat(iv_bsc_icon, "scaleY", 0.5f, 1f)

        // The set gives all three animators the same 5000 ms duration and decelerating curve, so
        // they run together.
        animatorSet.duration = 5000
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.playTogether(alphaProperty, scaleXProperty, scaleYProperty)
        animatorSet.start()
    }
}
