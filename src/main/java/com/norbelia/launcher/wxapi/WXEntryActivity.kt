package com.norbelia.launcher.wxapi

import com.norbelia.total.activity.login.BaseWXLoginEntryActivity

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; login handling comes unchanged from BaseWXLoginEntryActivity.
 */
@AndroidEntryPoint(BaseWXLoginEntryActivity::class)
class WXEntryActivity : Hilt_WXEntryActivity()
