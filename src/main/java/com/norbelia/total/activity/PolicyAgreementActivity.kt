/*
 * Privacy consent screen: it builds a consent text whose two bracketed titles open the privacy
 * policy and user agreement. Agreeing stores the MMKV flag agree_privacy, initialises AnGuo and
 * starts its splash toward the class named by the main_activity_name extra; declining just
 * finishes. A network callback lives from onCreate to onDestroy and fills network params through
 * JustOneNet once a cellular or Wi-Fi network appears and none are stored yet.
 */
package com.norbelia.total.activity

import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.databinding.ActivityPolicyAgreementBinding
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.PrivacyUserAgreementUtils
import com.norbelia.total.utils.StatusBarUtil
import com.tencent.mmkv.MMKV

class PolicyAgreementActivity : AGBaseActivity() {
    private lateinit var binding: ActivityPolicyAgreementBinding
    /**
     * Resolved in initData and handed to the splash on agree; lateinit, so initData must run
     * before the agree button can be tapped.
     */
    private lateinit var mMainActivity: Class<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.white(this)
        binding = ActivityPolicyAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initNetworkChange()
    }

    private fun initNetworkChange() {
        val builder = NetworkRequest.Builder()
        // Adding two transport types makes the request match a network offering either cellular or
        // Wi-Fi.
        val networkRequest = builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // The same networkCallback instance must be passed to unregisterNetworkCallback in
        // onDestroy, which is why it is kept as a field.
        connectivityManager.registerNetworkCallback(networkRequest, this.networkCallback)

    }

    private fun initData() {
        val activityStr = intent.getStringExtra("main_activity_name") ?: ""
        // Loads the target activity by the fully qualified class name given in the
        // main_activity_name extra.
        mMainActivity = Class.forName(activityStr)
        binding.tvApaAppname.text = AppUtils.getAppName(this)
        val appContent = resources.getString(R.string.read_private_str1)
        // Final text is read_private_str1 + 《privacy policy》 + read_private_str2 + 《user
        // agreement》 + read_private_str3, and only the bracketed titles are styled and clickable.
        val stringBuilder = SpannableStringBuilder(appContent)
        val spannableString = SpannableString(
            "《" + resources.getString(R.string.privacy_policy) + "》"
        )
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyUserAgreementUtils.openPrivacyPolicy(this@PolicyAgreementActivity, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // super applies the link color and underline; only the underline is turned off,
                // and the ForegroundColorSpan sets the visible color.
                ds.isUnderlineText = false
            }
        }

        // Both spans run from 0 to the full length, so the 《 and 》 marks are part of the link and
        // tapping them also opens the page.
        spannableString.setSpan(clickSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4A86E8")), 0, spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(spannableString)
        stringBuilder.append(resources.getString(R.string.read_private_str2))
        val spannableString1 = SpannableString(
            "《" + resources.getString(R.string.user_agreement) + "》"
        )


        val clickSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyUserAgreementUtils.openUserAgreement(this@PolicyAgreementActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        spannableString1.setSpan(clickSpan1, 0, spannableString1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString1.setSpan(
            ForegroundColorSpan(Color.parseColor("#4A86E8")), 0,
            spannableString1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        stringBuilder.append(spannableString1)
        stringBuilder.append(resources.getString(R.string.read_private_str3))
        // LinkMovementMethod routes touches to the ClickableSpans; without it neither onClick
        // would fire.
        binding.tvAPAInfoStr.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAPAInfoStr.text = stringBuilder
        // Sets the color drawn behind a link while it is pressed.
        binding.tvAPAInfoStr.highlightColor = ContextCompat.getColor(
            applicationContext, R.color.color_333333)
        binding.rtvAPAAgreeAndEnter.setOnClickListener {
            val mmkv = MMKV.defaultMMKV()
            // The flag is written before initSdk, so consent is already persisted when SDK
            // start-up runs.
            mmkv.encode("agree_privacy", true)
            AnGuo.initSdk(application)
            AnGuo.startSplash(this@PolicyAgreementActivity, mMainActivity)
        }
        binding.tvAPAUnAgree.setOnClickListener {
            finish()
        }
    }

    private val networkCallback: ConnectivityManager.NetworkCallback =

        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Params are fetched only while none are stored, so later onAvailable calls after
                // reconnects do nothing.
                if (AnGuoParams.getNetWorkParams() == null) {
                    JustOneNet.initNetWorkParams()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        val connectivityManager = getSystemService(
            CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
