/*
 * Shows a full-screen splash whose icon grows and fades in over one second, then routes either to
 * the privacy agreement screen or straight to the target screen. The target class name comes from
 * the launching intent's "main_activity_name" extra and is resolved in initData. initData runs
 * right after initAnim starts the animation, so mMainActivity is set before next() can run. When
 * agreement is still missing, the name is passed on to PolicyAgreementActivity under the same key.
 */
package com.norbelia.total.activity.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.PolicyAgreementActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.AppUtils

import dagger.hilt.android.AndroidEntryPoint

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint(AGBaseActivity::class)
class AGNewSplashActivity : Hilt_AGNewSplashActivity() {

    private val TAG = "AGSplashActivity"
    lateinit var mMainActivity: Class<*>

    /**
     * A getter override, so the value is already FullScreen when the base onCreate reads it before
     * any subclass setup.
     */
    override val actionBarAndStatusBar: ActionBarAndStatusBar
        get() = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_splash_activity)
        initAnim()
        initData()


    }

    private fun initData() {
        val mainActivityName = intent.getStringExtra("main_activity_name")
        // Class.forName expects a fully qualified class name on the classpath.
        mMainActivity = Class.forName(mainActivityName ?: "")
    }

    private fun next() {

        val isAgreePrivacyPolicy = AnGuo.isAgreePrivacyPolicy()
        if (!isAgreePrivacyPolicy) {
            val intent = Intent(this, PolicyAgreementActivity::class.java)
            intent.putExtra("main_activity_name", mMainActivity.name)
            startActivity(intent)
            // finish removes the splash from the back stack, so pressing back does not return to
            // it.
            finish()
        } else {
            startActivity(Intent(this, mMainActivity))
            finish()
        }
    }

    private fun initAnim() {
        val tvBscAppName = findViewById<TextView>(R.id.tv_bsc_app_name)!!
        val ivBscIcon = findViewById<ImageView>(R.id.iv_bsc_icon)
        tvBscAppName.text = AppUtils.getAppName(this)

        val animatorSet = AnimatorSet()

        // The icon scales on both axes and fades from half size and half opacity up to full.
        val scaleX = ObjectAnimator.ofFloat(ivBscIcon, "scaleX", 0.5f, 1.0f)
        val alpha: ObjectAnimator = ObjectAnimator.ofFloat(ivBscIcon, "alpha", 0.5f, 1.0f)
        val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(ivBscIcon, "scaleY", 0.5f, 1.0f)

        animatorSet.setDuration(1000)
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.playTogether(alpha, scaleX, scaleY)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // If the screen was left during the animation, navigation is skipped.
                if (!isFinishing && !isDestroyed) next()
            }
        })

        animatorSet.start()

    }

}
