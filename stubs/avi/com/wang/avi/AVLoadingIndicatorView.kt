// Stand-in for AVLoadingIndicatorView (com.wang.avi): a view that draws its Indicator and redraws each frame while shown,
// so the arc spins.
package com.wang.avi

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class AVLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var spinner: Indicator = Indicator()

    fun setIndicator(d: Indicator) {
        spinner = d
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (48 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        spinner.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        spinner.draw(canvas)
        if (isShown) postInvalidateOnAnimation()
    }
}
