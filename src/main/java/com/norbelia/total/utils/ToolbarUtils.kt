package com.norbelia.total.utils

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * 标题栏工具: makes the toolbar the action bar, with a back arrow that finishes the activity.
 */
object ToolbarUtils {

    fun setToolbar(activity: AppCompatActivity, toolbar: Toolbar, showBack: Boolean) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
        if (showBack) toolbar.setNavigationOnClickListener { activity.finish() }
    }

    fun setToolbar(activity: AppCompatActivity, title: String?, toolbar: Toolbar) {
        toolbar.title = title
        setToolbar(activity, toolbar, true)
    }

    fun setToolbar(activity: AppCompatActivity, @StringRes title: Int, toolbar: Toolbar) =
        setToolbar(activity, activity.getString(title), toolbar)

    fun setToobar(title: String?, toolbar: Toolbar, activity: AppCompatActivity) = setToolbar(activity, title, toolbar)

    fun setToobar(@StringRes title: Int, toolbar: Toolbar, activity: AppCompatActivity) = setToolbar(activity, title, toolbar)
}
