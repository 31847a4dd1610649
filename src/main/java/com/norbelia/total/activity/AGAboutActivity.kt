package com.norbelia.total.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGThemeActivity
import com.norbelia.total.databinding.ActivityAboutBinding
import com.norbelia.total.utils.PrivacyUserAgreementUtils
import com.norbelia.total.utils.SettingUtils
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.utils.ToolsUtils
import com.norbelia.total.utils.UmUtils
import com.xuexiang.xupdate.utils.UpdateUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AGAboutActivity : AGThemeActivity() {

    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The binding must be inflated and set as content before the toolbar lookup below, which
        // searches the current content view.
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.ag_toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main))
        binding.tvAppName.text = UmUtils.getRealAppName(this)
        StatusBarUtil.initStatusBar(this, true, R.color.color_main)
        ToolbarUtils.setToobar(R.string.about, toolbar, this)
        binding.mLLFiveStar.visibility = if (AnGuoParams.getNetParamsByChannelAndServiceVersion()) View.VISIBLE else View.GONE
        // The current_version resource is used as a format pattern, and the version name reported
        // by UpdateUtils is inserted into it.
        binding.tvVersionName.text = java.lang.String.format(
            getString(R.string.current_version),
            UpdateUtils.getVersionName(this)
        )
        // The year comes from the device clock when the screen is created and is formatted as four
        // digits in the default locale.
        binding.mTvCopyRight.text = java.lang.String.format(
            getString(R.string.copyright),
            SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
        )

        val activity = this@AGAboutActivity
        binding.mSiCGicePraise.setOnItemClickListener { SettingUtils.fiveStar(activity) }
        binding.mSiCGiceWeather.setOnItemClickListener { ToolsUtils.openWeather(activity) }
        binding.mSiCFeedBack.setOnItemClickListener { SettingUtils.feedBack(activity) }
        binding.mSiCPocicy.setOnItemClickListener { PrivacyUserAgreementUtils.openPrivacyPolicy(activity) }
        binding.mSiCUserAgree.setOnItemClickListener { PrivacyUserAgreementUtils.openUserAgreement(activity) }

        val netWorkParams = AnGuoParams.getNetWorkParams()
        // When the params are null, the help row and its divider keep the visibility and click
        // handling set in the layout.
        netWorkParams?.let {
            val help_url = it.help_url
            binding.mHelpDivider.visibility = if (TextUtils.isEmpty(help_url)) View.GONE else View.VISIBLE
            binding.mSiCHelp.visibility = if (TextUtils.isEmpty(help_url)) View.GONE else View.VISIBLE
            // help_url is captured when the screen is created. The listener is set even when the
            // URL is empty, but the row is hidden in that case.
            binding.mSiCHelp.setOnClickListener {
                val helpTile = resources.getString(R.string.help)

                SettingUtils.openX5H5Acvitiy(
                    activity,
                    help_url,
                    helpTile
                )
            }
        }
    }
}
