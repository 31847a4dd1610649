package com.norbelia.launcher.wxapi

import com.norbelia.total.activity.pay.BaseWXPayActivity

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; payment handling comes unchanged from BaseWXPayActivity.
 */
@AndroidEntryPoint(BaseWXPayActivity::class)
class WXPayEntryActivity : Hilt_WXPayEntryActivity()
