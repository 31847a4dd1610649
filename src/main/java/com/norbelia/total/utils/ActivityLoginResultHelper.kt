/*
 * Registers a StartActivityForResult launcher for an activity and starts intents through it; the
 * result code is read but never acted on.
 */
package com.norbelia.total.utils

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class ActivityLoginResultHelper(activity: ComponentActivity) {

    /**
     * Registration runs in the constructor, so the helper must be created before the activity is
     * started.
     */
    val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // 结果码暂不处理
            result.resultCode
        }

    fun launch(intent: Intent) {
        launcher.launch(intent)
    }
}
