package com.norbelia.launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import com.norbelia.total.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program as a user would (README: "Start the program"): MyApp and the launcher activity under
 * Robolectric with the stand-in backend, following the screens the app itself opens; prints what each shows
 * and writes a PNG of it to app/target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ProgramStart {

    private var step = 0

    private fun show(activity: Activity): Activity {
        shadowOf(Looper.getMainLooper()).idle()
        val name = "%02d-%s".format(++step, activity.javaClass.simpleName)
        println("== $name: " + Screens.texts(activity).joinToString(" | "))
        println("   " + Screens.png(activity.window.decorView, name))
        return activity
    }

    private fun next(from: Activity): Activity {
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = shadowOf(from).nextStartedActivity
            ?: error("${from.javaClass.simpleName} opened nothing")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return show(Robolectric.buildActivity(type, intent).setup().get())
    }

    @Test
    fun start() {
        println("stand-in backend at " + Screens.server.baseUrl())
        val splash = show(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val policy = next(next(splash))
        println("-> tap the agree button")
        policy.findViewById<View>(R.id.rtvAPAAgreeAndEnter).performClick()
        val main = next(next(policy))
        val menu = MenuBuilder(main)
        main.onCreateOptionsMenu(menu)
        println("   menu: " + (0 until menu.size()).joinToString(" | ") { menu.getItem(it).title.toString() })
        println("-> press Back")
        @Suppress("DEPRECATION") main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        show(main)
    }
}
