package com.norbelia.total.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A settings row: its title (android:text) and a chevron; a tap on the row calls the item click listener. */
class SettingItemCheckableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val dp = resources.displayMetrics.density
        minimumHeight = (52 * dp).toInt()
        setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        titleView.text = a.getText(0)
        a.recycle()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play); alpha = 0.4f },
            LayoutParams((16 * dp).toInt(), (16 * dp).toInt()))
        isClickable = true
        val outValue = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            setBackgroundResource(outValue.resourceId)
        }
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setOnItemClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
