package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import com.tencent.mmkv.MMKV
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point whose whole content is the YouthModScreen composable.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class YouthModActivity : Hilt_YouthModActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContent {
            YouthModScreen()
        }

    }

    companion object {
        /** True while the youth-mode switch (MMKV "youth_mode") is on; paid features check it. */
        fun isYouthMode(): Boolean = MMKV.defaultMMKV().decodeBool("youth_mode", false)
    }
}
