package com.norbelia.launcher.wxapi

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; payment handling comes unchanged from AGWxPayActivity.
 */
@AndroidEntryPoint
class WXPayEntryActivity : AGWxPayActivity()
