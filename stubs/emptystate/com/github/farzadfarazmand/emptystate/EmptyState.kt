// Stand-in for EmptyStateLibrary (com.github.farzadfarazmand.emptystate): a vertical LinearLayout with an icon, a title and
// a description. The layout fills them from android:src, android:title and android:summary; show() reveals it animated.
package com.github.farzadfarazmand.emptystate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AnimRes

class EmptyState @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context)
    private val title = TextView(context).apply { textSize = 16f; gravity = Gravity.CENTER }
    private val description = TextView(context).apply { textSize = 13f; gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(title)
        addView(description)
        attrs?.getAttributeResourceValue(ANDROID, "src", 0)?.takeIf { it != 0 }?.let { icon.setImageResource(it) }
        title.text = attrs?.let { text(it, "title") }
        description.text = attrs?.let { text(it, "summary") }
    }

    private fun text(attrs: AttributeSet, name: String): CharSequence? {
        val res = attrs.getAttributeResourceValue(ANDROID, name, 0)
        return if (res != 0) context.getText(res) else attrs.getAttributeValue(ANDROID, name)
    }

    fun show(@AnimRes animation: Int, interpolator: Interpolator? = null) {
        visibility = View.VISIBLE
        startAnimation(AnimationUtils.loadAnimation(context, animation).also { a ->
            interpolator?.let { a.interpolator = it }
        })
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
