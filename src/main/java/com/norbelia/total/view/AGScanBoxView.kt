package com.norbelia.total.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The scanner's overlay: a dim mask with a clear square at the anchor view's place, corner marks and a scan line that
 * sweeps down the square while the animation runs.
 */
class AGScanBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF579647.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF579647.toInt() }
    private val box = RectF()
    private val path = Path()
    private var anchor: View? = null
    private var lineFraction = 0f
    private var animator: ValueAnimator? = null

    /** Places the clear square over [anchor] (re-read on each layout of the anchor). */
    fun bindAnchor(anchor: View) {
        this.anchor = anchor
        anchor.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> invalidate() }
        invalidate()
    }

    fun startScanAnimation() {
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                lineFraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopScanAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        stopScanAnimation()
        super.onDetachedFromWindow()
    }

    private fun updateBox() {
        val a = anchor
        if (a != null && a.width > 0) {
            val me = IntArray(2).also { getLocationInWindow(it) }
            val other = IntArray(2).also { a.getLocationInWindow(it) }
            val left = (other[0] - me[0]).toFloat()
            val top = (other[1] - me[1]).toFloat()
            box.set(left, top, left + a.width, top + a.height)
        } else {
            val side = minOf(width, height) * 0.7f
            box.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        }
    }

    override fun onDraw(canvas: Canvas) {
        updateBox()
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, box.top, maskPaint)
        canvas.drawRect(0f, box.bottom, w, h, maskPaint)
        canvas.drawRect(0f, box.top, box.left, box.bottom, maskPaint)
        canvas.drawRect(box.right, box.top, w, box.bottom, maskPaint)
        val c = 20 * density
        path.reset()
        path.moveTo(box.left, box.top + c); path.lineTo(box.left, box.top); path.lineTo(box.left + c, box.top)
        path.moveTo(box.right - c, box.top); path.lineTo(box.right, box.top); path.lineTo(box.right, box.top + c)
        path.moveTo(box.right, box.bottom - c); path.lineTo(box.right, box.bottom); path.lineTo(box.right - c, box.bottom)
        path.moveTo(box.left + c, box.bottom); path.lineTo(box.left, box.bottom); path.lineTo(box.left, box.bottom - c)
        canvas.drawPath(path, cornerPaint)
        if (animator != null) {
            val y = box.top + box.height() * lineFraction
            canvas.drawRect(box.left + c / 2, y, box.right - c / 2, y + 2 * density, linePaint)
        }
    }
}
