package com.norbelia.total.activity.base

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.norbelia.total.Anguo
import com.norbelia.total.R

/**
 * 带有菜单广告的
 */
open class AGMenuAdActivity : AppCompatActivity() {

    private val TAG = "AGMainActivity"
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Anguo.onCreateOptionsMenu(menu);
        // Returning true makes the menu filled by Anguo always shown.
        return true;
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Anguo.onOptionsItemSelected(item, this);
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The ad item is updated by Anguo each time before the menu opens.
        Anguo.onPreparOptionMenu(menu, R.id.ag_menu_main_ad);
        return super.onPrepareOptionsMenu(menu)
    }
}
