/*
 * Runs around an XXPermissions request. onRequestPermissionStart may build a description popup and
 * then runs the request; onRequestPermissionEnd closes whatever popup is held. The popup field
 * links the two calls and is checked again when the posted show runs, so a request that ends
 * before the panel appears never shows it.
 */
package com.norbelia.total.interceptor

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import com.norbelia.total.AGBase
import com.hjq.permissions.OnPermissionInterceptor

/**
 * Permission interceptor: while the system permission dialog is up, a panel at the top of the
 * screen says what the permission is for (title + description). Without a text the request goes
 * on without the panel.
 */
class XXPermissionInterceptor(private val title: String = "", private val desc: String = "") : OnPermissionInterceptor {

    /**
     * Both strings are read from AGBase.mContext once, when the interceptor is built.
     */
    constructor(@StringRes titleId: Int, @StringRes descId: Int) :
        this(AGBase.mContext.getString(titleId), AGBase.mContext.getString(descId))

    private var popup: PopupWindow? = null

    override fun onRequestPermissionStart(activity: Activity, requestList: List<String>, request: Runnable) {
        if (title.isNotEmpty() || desc.isNotEmpty()) showDescription(activity)
        // The request runs whether or not a panel was built.
        request.run()
    }

    override fun onRequestPermissionEnd(
        activity: Activity,
        requestList: List<String>,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // Clearing popup also stops a show that is still queued, because the posted check compares
        // against this field.
        popup?.dismiss()
        popup = null
    }

    private fun showDescription(activity: Activity) {
        val density = activity.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
            addView(TextView(activity).apply {
                text = title
                setTextColor(Color.BLACK)
                setTypeface(typeface, Typeface.BOLD)
            })
            addView(TextView(activity).apply {
                text = desc
                setTextColor(Color.DKGRAY)
            })
        }
        // Full width and as tall as its two texts.
        val window = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup = window
        val decor = activity.window.decorView
        // Posted rather than shown at once. When it runs, it shows the panel only if this popup is
        // still the current one and the activity is not finishing.
        decor.post {
            if (popup === window && !activity.isFinishing) window.showAtLocation(decor, Gravity.TOP, 0, 0)
        }
    }
}
