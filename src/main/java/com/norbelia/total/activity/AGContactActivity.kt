/*
 * Shows a Compose contact screen, giving it an activity-scoped view model, the package name, and
 * callbacks that close the activity, with feedback first calling the settings helper.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import android.view.Menu
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.viewmodel.AGContactViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 联系我们
 */
@AndroidEntryPoint(AGBaseActivity::class)
class AGContactActivity : Hilt_AGContactActivity() {

    /**
     * Created lazily and kept across configuration changes.
     */
    private val viewModel: AGContactViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ContactScreen(
                onBack = { finish() },
                onFeedback = {
                    AGSettingPageUtils.feedBack(this)
                    finish()
                },
                viewModel = viewModel,
                packageName = packageName
            )
        }
    }

    /**
     * Returning true without adding items keeps an empty menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    /**
     * Returning true marks every selection as handled, skipping default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return true
    }
}
