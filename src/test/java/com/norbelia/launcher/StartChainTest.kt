/*
 * Walks the app's start sequence under Robolectric. launch builds the launcher SplashActivity,
 * which must finish at once, and follow takes the queued intent to the AGNewSplashActivity router,
 * whose next start depends on whether agree_privacy is stored in MMKV. Tests chain follow calls
 * through the policy screen, a second router pass and MainActivity, and ToolsTest and SettingsTest
 * reuse follow and launch from the companion. The last test resets AppTracker's static state by
 * reflection so its usage counts start from this test's launch.
 */
package com.norbelia.launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.appcompat.view.menu.MenuBuilder
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.AGAboutComposeActivity
import com.norbelia.total.activity.AGMoreFunctionComposeActivity
import com.norbelia.total.activity.PolicyAgreementActivity
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.integral.IntegralSystemActivity
import com.norbelia.total.activity.base.AGNewSplashActivity
import com.norbelia.total.popup.ExitPopupWindow
import com.norbelia.total.tracker.AppTracker
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** J01-J09: the start chain from the launcher activity, the privacy consent and the main screen; J17: usage reports after consent. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    companion object {
        /**
         * Touches Screens.server once before the class's tests, only for the side effect of that
         * access.
         */
        @BeforeClass @JvmStatic fun server() { Screens.server }

        /** Starts the activity that [from] asked for, checking its class. */
        fun <T : Activity> follow(from: Activity, type: Class<T>): T {
            // Idling first makes sure a start that was posted rather than made directly is already
            // queued when it is read.
            shadowOf(Looper.getMainLooper()).idle()
            // Declaring the type as a non-null Intent makes Kotlin throw at this assignment when
            // nothing was started, before the class check runs.
            val next: Intent = shadowOf(from).nextStartedActivity
            assertEquals(type.name, next.component?.className)
            return Robolectric.buildActivity(type, next).setup().get()
        }

        /** From the launcher activity through the splash router to the screen it opens. */
        fun launch(): AGNewSplashActivity {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // The launcher activity must finish during setup, having handed off to the router.
            assertTrue(splash.isFinishing)
            return follow(splash, AGNewSplashActivity::class.java)
        }
    }

    /**
     * On a fresh install no consent is stored and the router opens the policy screen; agreeing
     * stores agree_privacy and passes through the router once more to MainActivity.
     */
    @Test
    fun freshInstallAsksConsentThenOpensMainWithMenu() {
        assertFalse(AnGuo.isAgreePrivacyPolicy())
        val policy = follow(launch(), PolicyAgreementActivity::class.java)
        assertTrue(Screens.texts(policy).any { it.contains(policy.getString(R.string.privacy_policy)) })

        policy.findViewById<View>(R.id.rtvAPAAgreeAndEnter).performClick()
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_privacy", false))
        assertTrue(AnGuo.isAgreePrivacyPolicy())

        val main = follow(follow(policy, AGNewSplashActivity::class.java), MainActivity::class.java)
        val menu = MenuBuilder(main)
        // The menu is filled by calling onCreateOptionsMenu on a MenuBuilder directly; only the
        // presence of the four titles is checked, not their order or any extra items.
        main.onCreateOptionsMenu(menu)
        val titles = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        for (id in listOf(R.string.open_vip, R.string.exchange_gifts_recommend, R.string.my_account, R.string.more_feature)) {
            assertTrue(titles.contains(main.getString(id)))
        }
    }

    /**
     * Declining must finish the policy screen and leave consent unset.
     */
    @Test
    fun declineClosesThePolicyScreenAndStoresNothing() {
        val policy = follow(launch(), PolicyAgreementActivity::class.java)
        policy.findViewById<View>(R.id.tvAPAUnAgree).performClick()
        assertTrue(policy.isFinishing)
        assertFalse(AnGuo.isAgreePrivacyPolicy())
    }

    @Test
    fun storedConsentGoesStraightToMain() {
        // With consent stored, follow's class check is the whole assertion: the router must start
        // MainActivity directly.
        MMKV.defaultMMKV().encode("agree_privacy", true)
        follow(launch(), MainActivity::class.java)
    }

    @Test
    fun backOpensTheExitPopupWhoseExitRowClosesTheApp() {
        MMKV.defaultMMKV().encode("agree_privacy", true)
        val main = follow(launch(), MainActivity::class.java)
        // After idling, back must have attached exactly one ExitPopupWindow to the decor view
        // without finishing main; single fails for none or several, and only the popup's ok row
        // finishes the activity.
        @Suppress("DEPRECATION") main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = (main.window.decorView as ViewGroup).children.filterIsInstance<ExitPopupWindow>().single()
        assertFalse(main.isFinishing)
        popup.findViewById<View>(R.id.rl_action_ok).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun eachMenuItemOpensItsScreen() {
        MMKV.defaultMMKV().encode("agree_privacy", true)
        val main = follow(launch(), MainActivity::class.java)
        val menu = MenuBuilder(main)
        main.onCreateOptionsMenu(menu)
        // Each item id maps to the activity it must start; follow consumes each start in turn, so
        // an item that starts nothing fails on its own class check.
        mapOf(
            R.id.ag_menu_main_vip to VipOpenActivity::class.java,
            R.id.ag_menu_main_integral to IntegralSystemActivity::class.java,
            R.id.ag_menu_main_about to AGAboutComposeActivity::class.java,
            R.id.ag_menu_main_function to AGMoreFunctionComposeActivity::class.java,
        ).forEach { (id, type) ->
            main.onOptionsItemSelected(menu.findItem(id))
            assertTrue(Screens.texts(follow(main, type)).isNotEmpty())
        }
    }

    @Test
    fun consentStartsUsageReportsOfTheLaunchAndThePages() {
        // AppTracker registers once a process and counts the started activities: let this test's application be that one.
        fun field(name: String) = AppTracker::class.java.getDeclaredField(name).apply { isAccessible = true }
        (field("isInitialized").get(null) as AtomicBoolean).set(false)
        (field("startedActivityCount").get(null) as AtomicInteger).set(0)
        // lastBackgroundTime is a primitive long, so setLong with a null receiver writes the
        // static field directly.
        field("lastBackgroundTime").setLong(null, 0L)
        // Counts are read under the db's lock, and an absent key counts as 0.
        fun stat(key: String) = synchronized(Screens.server.db) { Screens.server.db.stats[key] ?: 0 }
        // Baselines are taken before the launch because earlier tests on the same server may
        // already have added to these counters.
        val launches = stat("launch")
        val pages = stat("page_track")
        val policy = follow(launch(), PolicyAgreementActivity::class.java)
        policy.findViewById<View>(R.id.rtvAPAAgreeAndEnter).performClick()
        follow(follow(policy, AGNewSplashActivity::class.java), MainActivity::class.java)
        // Both counters must rise above their baselines once consent is given and main is reached.
        assertTrue(Screens.frames { stat("launch") > launches && stat("page_track") > pages })
    }
}
