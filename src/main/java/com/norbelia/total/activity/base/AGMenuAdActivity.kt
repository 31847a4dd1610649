/*
 * Base activity whose options menu is filled and handled by AnGuo. Creating the menu passes it to
 * AnGuo with fixed flags, and each selected item goes to AnGuo before the default handling.
 */
package com.norbelia.total.activity.base

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.norbelia.total.AnGuo

/**
 * 带有菜单广告的
 */
open class AGMenuAdActivity : AppCompatActivity() {

    private val TAG = "AGMainActivity"
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        AnGuo.onCreateOptionsMenu(this, menu, true, true, false, true, true, null, null, null)
        // Returning true makes the menu filled by AnGuo always shown.
        return true;
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AnGuo.onOptionsItemSelected(item, this)
        // AnGuo's result is not checked; the return value comes from the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }
}
