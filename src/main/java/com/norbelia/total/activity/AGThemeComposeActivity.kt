/*
 * Shows the theme Compose screen. First it may show a warning dialog, controlled by a boolean flag
 * in the default MMKV store. The dialog callback clears that flag, so the warning stops appearing
 * once it has run.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.dialog.AGDialogPack
import com.norbelia.total.viewmodel.ThemeViewModel
import com.tencent.mmkv.MMKV
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AGThemeScreen

@AndroidEntryPoint(AGBaseActivity::class)
class AGThemeComposeActivity : Hilt_AGThemeComposeActivity() {

    val viewModel: ThemeViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key reads as true, so on a fresh install the warning appears.
        val theme_warn = MMKV.defaultMMKV().getBoolean("theme_warn", true)

        if (theme_warn) {
            AGDialogPack.showYesDialog(
                this,
                title = getString(R.string.theme_settings_desc),
                text = getString(R.string.theme_ground_desc)
            ) {
                // The flag is written only inside the dialog callback, so the warning returns on
                // each creation until that callback runs.
                MMKV.defaultMMKV().encode("theme_warn", false)
            }
        }

        // The content is set whether or not the dialog is showing, so the dialog sits over the
        // screen instead of delaying it.
        setContent {
            AGThemeScreen(viewModel = viewModel, agThemeComposeActivity = this@AGThemeComposeActivity)
        }


    }


}
