package com.norbelia.launcher

import android.os.Bundle
import android.preference.PreferenceActivity

/**
 * The launcher's settings screen: the preferences of res/xml/preferences.xml, stored in the
 * default shared preferences that the studio and the config backup read.
 */
@Suppress("DEPRECATION")
class SettingsActivity : PreferenceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences)
    }
}
