package com.norbelia.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.norbelia.total.bean.TokenManager
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** Test support: the stand-in backend on a free loopback port, and what a screen shows (texts, PNG). */
object Screens {

    /** Starts the stand-in backend once and points the app's server setting at it. */
    val server: StubServer by lazy {
        StubServer().also {
            it.start(0)
            System.setProperty("norbelia.server.url", it.baseUrl() + "/")
        }
    }

    /** A user known to the stand-in backend, signed in the way the app keeps it (its token); returns the token. */
    fun signIn(phone: String): String = server.createUser(phone).also { TokenManager.setToken(it) }

    /**
     * Runs the main looper while the app's background work (network calls, coroutines) goes on, until [done] holds
     * or [timeoutMs] passes; returns whether it holds.
     */
    fun until(timeoutMs: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** The visible texts of a view tree: TextViews and Compose text nodes, in drawing order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach(::node)
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out.filter { it.isNotBlank() }
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Draws the view tree into target/screens/<name>.png (needs @GraphicsMode(NATIVE)). */
    fun png(root: View, name: String): File {
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
