package com.norbelia.total.view

import android.content.Context
import android.util.AttributeSet

/** The full-screen page's web view (once Tencent X5 based); here the platform WebView with the progress bar. */
class ProgressX5WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressWebView(context, attrs)
