package com.norbelia.launcher

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.norbelia.launcher.ui.studio.LauncherProStudioActivity
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J10: the Launcher Pro studio: free themes apply at once; Pro themes, export and import pass the VIP/points gate. */
@RunWith(RobolectricTestRunner::class)
class LauncherStudioTest {

    companion object {
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    private val app: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * These are getters, so each assertion reads the preferences as they are at that moment, after
     * the activity has written them.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * unstickCompose runs before every test because a frame left scheduled by an earlier test
     * would otherwise stall this test's compositions.
     */
    @Before fun agree() { MMKV.defaultMMKV().encode("agree_privacy", true); Screens.unstickCompose() }

    /**
     * setup() takes the activity through its lifecycle to resumed. A null theme still puts the
     * extra key, with a null value.
     */
    private fun studio(theme: String? = null): LauncherProStudioActivity =
        Robolectric.buildActivity(LauncherProStudioActivity::class.java,
            Intent(app, LauncherProStudioActivity::class.java).putExtra("extra_pre_select_theme", theme)).setup().get()

    /**
     * Retries within Screens.frames until some window has a clickable node with exactly this text,
     * or 8 s pass. The text doubles as the failure message.
     */
    private fun tap(a: LauncherProStudioActivity, text: String) =
        assertTrue(text, Screens.frames { Screens.windows().any { Screens.click(it, text) } })

    /**
     * Unlike tap, this returns the result instead of asserting, and it only clicks nothing.
     */
    private fun shown(check: (String) -> Boolean) = Screens.frames { Screens.windows().any { v -> Screens.texts(v).any(check) } }

    /** In the VIP gate popup: the points tab, then its button once the balance is loaded. */
    private fun payWithPoints(a: LauncherProStudioActivity, subject: String) {
        val tab = a.getString(R.string.cost_integral)
        val balance = a.getString(R.string.integral_current)
        // The popup may build its content again while it opens, so the tab is picked until its balance shows.
        assertTrue(Screens.frames {
            Screens.windows().any { Screens.click(it, tab) }
            // A zero reading counts as not loaded yet, so callers must seed a positive balance.
            // With 300 seeded, it waits for the prefix followed by 300.
            Screens.windows().any { v -> Screens.texts(v).any { it.startsWith(balance) && it != balance + "0" } }
        })
        // The pay button is found by its full label, for example studio_vip_subject_theme
        // formatted with the theme's title.
        tap(a, subject)
    }

    @Test
    fun freeThemeAppliesWithoutTheGate() {
        val a = studio("light")
        tap(a, a.getString(R.string.studio_apply_theme_free))
        // A free theme is written straight to preferences, with no popup and no points taken.
        assertEquals("light", prefs.getString("theme", null))
        assertTrue(prefs.getBoolean("require-layout-update", false))
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains(a.getString(R.string.studio_theme_light_title)))
    }

    @Test
    fun proThemeCostsPointsThenStaysUnlocked() {
        // Each test signs in with its own phone number, so its user and balance on the shared
        // server are separate.
        val token = Screens.signIn("13900000311")
        // 300 points seeded and 0 expected afterwards means this Pro theme must cost exactly 300.
        Screens.server.setPoints(token, 300)
        val a = studio("amoled-dark")
        tap(a, a.getString(R.string.studio_apply_theme_pro))
        assertTrue(shown { it == a.getString(R.string.cost_integral) })
        // Until payment the gate holds the theme back, so nothing is written yet.
        assertEquals(null, prefs.getString("theme", null))

        payWithPoints(a, a.getString(R.string.studio_vip_subject_theme, a.getString(R.string.studio_theme_amoled_title)))
        assertEquals("amoled-dark", prefs.getString("theme", null))
        // Polled because the deduction reaches the server through background work, not within the
        // click.
        assertTrue(Screens.until { Screens.server.points(token) == 0L })
        // The "stays unlocked" part of the test rests on the theme id being kept in this set.
        assertTrue(prefs.getStringSet("ag_unlocked_pro_themes", emptySet())!!.contains("amoled-dark"))
    }

    @Test
    fun exportThenImportThroughTheClipboard() {
        val token = Screens.signIn("13900000312")
        // 600 covers two paid steps of 300 each: 600 → 300 after export, then → 0 after import.
        Screens.server.setPoints(token, 600)
        // commit() writes synchronously, so the export sees true.
        prefs.edit().putBoolean("large-search-bar", true).commit()
        val a = studio()
        tap(a, a.getString(R.string.studio_tool_export))
        payWithPoints(a, a.getString(R.string.studio_vip_subject_backup))
        // The export ends up as JSON text in the clipboard's first item; the !! fails the test if
        // no clip was set.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(true, JSONObject(clip).getBoolean("large-search-bar"))
        assertTrue(Screens.until { Screens.server.points(token) == 300L })

        // Flipped to false so that only a successful import can bring back the exported true.
        prefs.edit().putBoolean("large-search-bar", false).commit()
        tap(a, a.getString(R.string.studio_tool_import))
        val ok = a.getString(R.string.studio_import_confirm_ok)
        // The import confirmation is a plain View, not Compose, so it is found with findText once
        // it is laid out and shown.
        assertTrue(Screens.frames { findText(a.window.decorView, ok) != null })
        findText(a.window.decorView, ok)!!.performClick()
        payWithPoints(a, a.getString(R.string.studio_vip_subject_restore))
        assertTrue(prefs.getBoolean("large-search-bar", false))
        assertTrue(Screens.until { Screens.server.points(token) == 0L })
        // The restore must also have raised no failure toast.
        assertFalse(ShadowToast.showedToast(a.getString(R.string.import_settings_failed)))
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly and which
     * isShown. Hidden matches are skipped.
     */
    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }
}
