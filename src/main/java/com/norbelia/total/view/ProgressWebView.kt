package com.norbelia.total.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/** A WebView that opens links in itself, runs JavaScript and draws a thin load-progress bar along its top edge. */
open class ProgressWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    private var progress = 100
    private val barPaint = Paint().apply { color = 0xFF1E88E5.toInt() }
    private val barHeight = 3 * resources.displayMetrics.density

    init {
        @Suppress("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress = newProgress
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress < 100) {
            val left = scrollX.toFloat()
            canvas.drawRect(left, scrollY.toFloat(), left + width * progress / 100f, scrollY + barHeight, barPaint)
        }
    }
}
