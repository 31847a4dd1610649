package com.norbelia.launcher.wxapi

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; login handling comes unchanged from AGWxLoginActivity.
 */
@AndroidEntryPoint
class WXEntryActivity : AGWxLoginActivity()
