/*
 * Lets the user switch personalized ads on or off. The "ad_shield" flag from the default MMKV
 * store sets the checkbox's starting state, and each checkbox change is passed to
 * AGPersonalizedUtils. Tapping the container also toggles the setting. Turning ads off asks for
 * confirmation in a DialogX message dialog first, while turning them back on happens at once.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import android.view.View
import com.norbelia.total.R
import com.norbelia.total.databinding.ActivityAgadsettingBinding
import com.norbelia.total.utils.ToolbarUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.utils.AGPersonalizedUtils
import com.tencent.mmkv.MMKV
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGADSettingActivity : Hilt_AGADSettingActivity() {

    private lateinit var binding: ActivityAgadsettingBinding
    private val TAG = "AGADSettingActivity"

    /**
     * Reads the lateinit binding, so using it before onCreate has inflated the layout throws.
     */
    override val edgeToEdgeFlexView: View? get() {
        return binding.aaLl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgadsettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarUtils.setToolbar(this, R.string.ad_settings, binding.agToolbar)

        // A missing key reads as false, so the checkbox starts checked by default. closeAd is
        // always the inverse of the checkbox.
        var closeAd = MMKV.defaultMMKV().decodeBool("ad_shield", false)

        binding.checkbox.isChecked = !closeAd
        binding.checkbox.setOnCheckedChangeListener { compoundButton, b ->
            closeAd = !b
            AGPersonalizedUtils.setPersonalizedAdsEnabled(b)
        }
        binding.llCloseContainer.setOnClickListener {
            if (!closeAd) {
                MessageDialog.show(
                    getString(R.string.turn_off_reminders),
                    getString(R.string.personalized_ad_recommendations_desc1),
                    getString(R.string.confirm_to_close),
                    getString(R.string.talk_about_it_later)
                ).setOkButton { baseDialog, v ->
                    binding.checkbox.isChecked = false
                    // Setting isChecked above already fires the change listener, which sets
                    // closeAd and disables personalized ads.
                    closeAd = true
                    false
                }
            } else {
                // Checking the box fires the listener with true, which re-enables personalized
                // ads.
                binding.checkbox.isChecked = true
                closeAd = false
            }
        }

    }


}
