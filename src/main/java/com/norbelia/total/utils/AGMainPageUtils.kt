package com.norbelia.total.utils

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.bean.LoginCallback

object AGMainPageUtils {

    /**
     * Login through AGLoginManager, reporting to callback (at once when already logged in). A
     * context without a FragmentActivity only opens the login page.
     */
    fun onLogin(context: Context, callback: LoginCallback) {
        var c: Context? = context
        while (c is ContextWrapper && c !is FragmentActivity) c = c.baseContext
        if (c is FragmentActivity) {
            AGLoginManager.with(c).callback(callback).execute()
        } else {
            AGLoginManager.login(context)
        }
    }
}
