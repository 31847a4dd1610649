// Stand-in for Toaster (com.hjq.toast): shows a plain android.widget.Toast with the Application given to init,
// on the main thread whatever thread calls it. Null or empty text shows nothing.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Toaster {
    private var application: Application? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(id: Int): Unit = show(app().getString(id))

    @JvmStatic
    fun show(text: CharSequence?): Unit = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(any: Any?): Unit = show(any?.toString())

    @JvmStatic
    fun showLong(id: Int): Unit = toast(app().getString(id), Toast.LENGTH_LONG)

    private fun app(): Application = checkNotNull(application) { "Toaster has not been initialized" }

    private fun toast(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        val app = app()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show()
        } else {
            mainHandler.post { Toast.makeText(app, text, duration).show() }
        }
    }
}
