/*
 * Shows a full-screen splash ad and then opens the activity class passed in the intent. It reads
 * the ad code id from "postId" and the target class from "mainActivity". If the id is empty or the
 * ad SDK flag is off, it skips the ad and jumps straight to the target. Otherwise it requests a
 * splash ad with a 3000 ms timeout, and errors, timeouts, skips, countdown end and an unshowable
 * view all end in jumpMain. onStop sets mForceGoMain so that coming back to this screen moves on
 * instead of redisplaying the ad.
 */
package com.norbelia.total.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.norbelia.total.activity.base.AGThemeActivity
import com.norbelia.total.common.ApiConstant
import com.norbelia.total.utils.Logger
import com.norbelia.total.utils.ScreenUtil
import com.norbelia.total.utils.SystemUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd

class SplashAdActivity : AGThemeActivity() {

    /**
     * Set in onStop, for example when an ad click leaves the app; the next onResume then goes
     * straight to the target activity.
     */
    private var mForceGoMain: Boolean = false
    private var mSplashContainer: FrameLayout? = null
    lateinit var mTTAdNative: TTAdNative
    /**
     * Read from the intent in onCreate and used as the class for jumpMain's Intent.
     */
    private var mainActivity: Class<Activity>? = null

    private val permissionList: MutableList<String> = mutableListOf()

    private var mCodeId: String? = ""

    /**
     * Milliseconds; passed to loadSplashAd, which calls onTimeout when no ad arrives within this
     * time.
     */
    private val AD_TIME_OUT = 3000

    private val TAG = SplashAdActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUtils.setScreenByPortrait(this)
        SystemUtils.initStatusBar(true, this, com.norbelia.total.R.color.color_main)
        setContentView(com.norbelia.total.R.layout.activity_splash_chuanshanjia)
        // The launching intent must carry extras, because the !! throws when there are none.
        mCodeId = intent.extras!!.getString("postId")
        mainActivity = intent.getSerializableExtra("mainActivity") as Class<Activity>?

        mSplashContainer = findViewById<View>(com.norbelia.total.R.id.splash_container) as FrameLayout

        // A null or empty id skips the ad entirely.
        if (TextUtils.isEmpty(mCodeId)) {
            jumpMain()
            return
        }
        if (!ApiConstant.INIT_AD_APPID_PANGOLIN) {
            jumpMain()
            return
        }

        loadSplashAd()


    }

    override fun onResume() {
        // Checked before super.onResume so the return after onStop navigates away at once.
        if (mForceGoMain) {
            jumpMain()
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        mForceGoMain = true
    }

    private fun loadSplashAd() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)

        // The ad image is requested at the full screen width and height.
        val adSlot = AdSlot.Builder()
            .setCodeId(mCodeId)
            .setImageAcceptedSize(
                ScreenUtil.getScreenWidth(this),
                ScreenUtil.getScreenHeight(this)
            )
            .build()

        mTTAdNative.loadSplashAd(
            adSlot,
            object : TTAdNative.SplashAdListener {
                override fun onError(code: Int, message: String) {
                    Logger.e(TAG, "加载错误 错误码:${code},错误信息:${message}")
                    showToast(message)
                    jumpMain()
                }

                override fun onTimeout() {
                    showToast("开屏广告加载超时")
                    jumpMain()
                }

                override fun onSplashAdLoad(ad: TTSplashAd) {
                    showToast("开屏广告请求成功")
                    val splashView: View? = ad.splashView
                    val sC = mSplashContainer

                    // The ad view is shown only when the SDK supplied one, the container exists
                    // and the activity is still alive; otherwise the flow moves on to the target.
                    if (splashView != null && sC != null && !this@SplashAdActivity.isFinishing) {
                        sC.removeAllViews()
                        sC.addView(splashView)
                    } else {
                        jumpMain()
                    }
                    // Skip and countdown end move on to the target; click and show only produce
                    // notices.
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                            showToast("开屏广告点击")
                        }

                        override fun onAdShow(view: View, type: Int) {
                            showToast("开屏广告展示")
                        }

                        override fun onAdSkip() {
                            showToast("开屏广告跳过")
                            jumpMain()
                        }

                        override fun onAdTimeOver() {
                            showToast("开屏广告倒计时结束")
                            jumpMain()
                        }
                    })



                    // A download listener is attached only to ads whose interaction is an app
                    // download.
                    if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ad.setDownloadListener(object : TTAppDownloadListener {
                            // onDownloadActive repeats as progress updates, so this flag limits
                            // the in-progress notice to the first call.
                            private var hasShow = false
                            override fun onIdle() {
                            }

                            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                                if (!hasShow) {
                                    showToast("下载中...")
                                    hasShow = true
                                }
                            }

                            override fun onDownloadPaused(
                                totalBytes: Long,
                                currBytes: Long,
                                fileName: String,
                                appName: String
                            ) {
                                showToast("下载暂停...")
                            }

                            override fun onDownloadFailed(
                                totalBytes: Long,
                                currBytes: Long,
                                fileName: String,
                                appName: String
                            ) {
                                showToast("下载失败...")
                            }

                            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                                showToast("下载完成...")
                            }

                            override fun onInstalled(fileName: String, appName: String) {
                                showToast("安装完成...")
                            }
                        })
                    }
                }
            },
            AD_TIME_OUT
        )


    }

    // Builds the message but shows nothing.
    fun showToast(msg: String) {
        "AnguoAds:$msg"
    }

    fun jumpMain() {
        // Several callbacks can each call this, for example a skip after the countdown. Once
        // finish() has run, isFinishing is true, so the target starts only once.
        if (isFinishing) return
        val intent = Intent(this, mainActivity)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the ad view so the container no longer holds it after destruction.
        mSplashContainer?.removeAllViews()
    }
}
