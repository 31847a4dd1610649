// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core): a full-window FrameLayout added over the activity's
// window (so Compose content inside finds the activity's lifecycle). On first show it inflates getInnerLayoutId() and
// calls onCreate(). Back and a tap outside the content close it when the builder allows; back is swallowed otherwise.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

open class BasePopupView(context: Context) : FrameLayout(context) {
    internal var autoDismiss = true
    internal var dismissOnBackPressed = true
    internal var dismissOnTouchOutside = true
    internal var hasShadowBg = true
    private var created = false
    private var backCallback: OnBackPressedCallback? = null

    protected open fun getInnerLayoutId(): Int = 0

    protected open fun onCreate() {}

    open fun show(): BasePopupView {
        if (parent != null) return this
        val activity = activityOf(context) ?: throw IllegalStateException("XPopup needs an Activity context")
        if (!created) {
            created = true
            val layoutId = getInnerLayoutId()
            if (layoutId != 0) {
                // A content that does not fill the window sits at the bottom, as XPopup's bottom popups do.
                val content = LayoutInflater.from(context).inflate(layoutId, this, false)
                (content.layoutParams as LayoutParams).gravity = Gravity.BOTTOM
                addView(content)
            }
            onCreate()
        }
        setBackgroundColor(if (hasShadowBg) SHADOW_COLOR else Color.TRANSPARENT)
        (activity.window.decorView as ViewGroup).addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (activity is ComponentActivity) {
            backCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (dismissOnBackPressed) dismiss()
                }
            }.also { activity.onBackPressedDispatcher.addCallback(it) }
        }
        return this
    }

    open fun dismiss() {
        backCallback?.remove()
        backCallback = null
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && dismissOnTouchOutside) {
            val content = getChildAt(0)
            if (content == null || event.x < content.left || event.x > content.right ||
                event.y < content.top || event.y > content.bottom
            ) {
                dismiss()
            }
        }
        return true
    }

    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private companion object {
        const val SHADOW_COLOR = 0x7F000000
    }
}
