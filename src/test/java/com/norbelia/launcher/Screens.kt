package com.norbelia.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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

    /**
     * Runs the layout pass of every Compose root under [root]: a lazy list or grid places its items, and so shows them to
     * the semantics tree, only at the layout of a drawn frame, which Robolectric doesn't draw.
     */
    fun layOut(root: View) {
        if (root is ViewRootForTest) root.measureAndLayoutForTest()
        if (root is ViewGroup) for (i in 0 until root.childCount) layOut(root.getChildAt(i))
    }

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

    /** Clicks the first Compose node under [root] showing [text] that is clickable or has a clickable ancestor; returns whether one was. */
    fun click(root: View, text: String): Boolean = act(root, text, SemanticsActions.OnClick) { it() }

    /** Types [value] into the Compose text field under [root] labelled or filled with [text]; returns whether one was. */
    fun type(root: View, text: String, value: String): Boolean = act(root, text, SemanticsActions.SetText) { it(AnnotatedString(value)) }

    private fun <T : Function<Boolean>> act(root: View, text: String, key: SemanticsPropertyKey<AccessibilityAction<T>>, run: (T) -> Unit): Boolean {
        fun all(n: SemanticsNode): List<SemanticsNode> = (if ((n.config.getOrNull(SemanticsProperties.Text).orEmpty() +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText))).any { it.text == text }) listOf(n) else emptyList()) +
            n.children.flatMap(::all)
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        for (found in roots(root).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }) {
            var n: SemanticsNode? = found
            while (n != null && key !in n.config) n = n.parent
            val action = n?.config?.get(key)?.action ?: continue
            run(action)
            return true
        }
        return false
    }

    /** Like [until], but lets the main looper's clock run on (Compose frames, delayed posts). */
    fun frames(timeoutMs: Long = 8000, done: () -> Boolean): Boolean = until(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); done()
    }

    /** The root views of every window now shown (activities, dialogs, bottom sheets). */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val global = wmg.getMethod("getInstance").invoke(null)
        return (wmg.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }

    /** The first Compose node under [root] whose content description contains [desc] (icons, images), or null. */
    fun described(root: View, desc: String): SemanticsNode? {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(desc) == true) n
            else n.children.firstNotNullOfOrNull(::find)
        fun walk(v: View): SemanticsNode? = (v as? ViewRootForTest)?.let { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        return walk(root)
    }

    /** Clicks the Compose node under [root] described as [desc] (or its clickable ancestor); returns whether one was. */
    fun clickDescribed(root: View, desc: String): Boolean {
        var n = described(root, desc) ?: return false
        while (SemanticsActions.OnClick !in n.config) n = n.parent ?: return false
        n.config[SemanticsActions.OnClick].action?.invoke()
        return true
    }

    /** Sets the text of the [index]-th Compose text field under [root] (in drawing order). */
    fun type(root: View, index: Int, value: String) {
        val fields = mutableListOf<SemanticsNode>()
        fun find(n: SemanticsNode) { if (androidx.compose.ui.semantics.SemanticsActions.SetText in n.config) fields += n; n.children.forEach(::find) }
        fun walk(v: View) { if (v is ViewRootForTest) find(v.semanticsOwner.unmergedRootSemanticsNode); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(root)
        fields[index].config[androidx.compose.ui.semantics.SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(value))
    }

    /**
     * Re-arms Compose's main-thread dispatchers (and their Choreographer) when an earlier test ended with a frame
     * scheduled on a looper that was since reset, which leaves coroutines of later compositions waiting forever.
     */
    fun unstickCompose() {
        val cls = androidx.compose.ui.platform.AndroidUiDispatcher::class.java
        fun field(n: String) = cls.getDeclaredField(n).apply { isAccessible = true }
        val key = kotlin.coroutines.ContinuationInterceptor
        for (ctx in setOf(androidx.compose.ui.platform.AndroidUiDispatcher.Main, androidx.compose.ui.platform.AndroidUiDispatcher.CurrentThread)) {
            val d = ctx[key] as androidx.compose.ui.platform.AndroidUiDispatcher
            val cb = field("dispatchCallback").get(d)
            field("scheduledTrampolineDispatch").setBoolean(d, true)
            field("scheduledFrameDispatch").setBoolean(d, true)
            android.view.Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(d.choreographer, false)
            d.choreographer.postFrameCallback(cb as android.view.Choreographer.FrameCallback)
            (field("handler").get(d) as android.os.Handler).post(cb as Runnable)
        }
    }

    /** Compose's main-thread dispatcher outlives a test: a frame it asked for before the looper was reset never comes, so later
     *  recompositions and animations stall. Call before a test (@Before) to clear those pending flags. */
    fun freshFrames() {
        val d = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
        for (f in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch"))
            d.javaClass.getDeclaredField(f).apply { isAccessible = true }.setBoolean(d, false)
    }
}
