package com.norbelia.launcher

import android.app.Activity
import android.os.Bundle

/**
 * A HOME-category entry, disabled in the manifest, that LauncherConfigBackupUtils enables for a
 * moment so the system shows its default-launcher picker. Started by itself it just closes.
 */
class DummyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
