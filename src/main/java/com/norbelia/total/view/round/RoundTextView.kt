package com.norbelia.total.view.round

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView whose background is a rounded shape that [delegate] recolours (fill, stroke colour and width, radius). */
class RoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val delegate = RoundViewDelegate(this)
}

/** Edits the view's background shape: the layout's own shape drawable when it has one, else a new one. */
class RoundViewDelegate(private val view: RoundTextView) {

    private var strokeWidth = 0
    private var strokeColor = 0

    private fun shape(): GradientDrawable {
        val current = view.background
        if (current is GradientDrawable) return current.mutate() as GradientDrawable
        return GradientDrawable().also { view.background = it }
    }

    fun setBackgroundColor(color: Int) {
        shape().setColor(color)
        view.invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        shape().setStroke(strokeWidth, strokeColor)
        view.invalidate()
    }

    /** [width] in dp, as the layouts give stroke widths. */
    fun setStrokeWidth(width: Int) {
        strokeWidth = (width * view.resources.displayMetrics.density).toInt()
        shape().setStroke(strokeWidth, strokeColor)
        view.invalidate()
    }

    /** [radius] in dp. */
    fun setCornerRadius(radius: Int) {
        shape().cornerRadius = radius * view.resources.displayMetrics.density
        view.invalidate()
    }
}
