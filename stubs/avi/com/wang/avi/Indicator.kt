// Stand-in for AVLoadingIndicatorView (com.wang.avi): the indicator drawable, a spinning arc that turns with the clock.
package com.wang.avi

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * Draws one grey arc that turns with the clock. The library's Indicator is abstract and leaves
 * drawing and animation to subclasses.
 */
open class Indicator : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = 0xFF9E9E9E.toInt()
    }
    private val arc = RectF()

    override fun draw(canvas: Canvas) {
        val b = bounds
        val stroke = minOf(b.width(), b.height()) / 10f
        paint.strokeWidth = stroke
        arc.set(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke)
        val angle = (SystemClock.uptimeMillis() % 1000L) * 360f / 1000f
        canvas.drawArc(arc, angle, 270f, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
