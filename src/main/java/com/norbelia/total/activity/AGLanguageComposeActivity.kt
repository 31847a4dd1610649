/*
 * Shows the language screen in Compose and passes it the activity-scoped AGLanguageViewModel
 * together with the activity itself.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.ui.screen.LanguageScreen
import com.norbelia.total.viewmodel.AGLanguageViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGLanguageComposeActivity: Hilt_AGLanguageComposeActivity() {
    /**
     * Obtained lazily through viewModels(), so the same instance survives configuration changes.
     */
    val viewModel: AGLanguageViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LanguageScreen(viewModel,this)
        }
    }




}
