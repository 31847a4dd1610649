/*
 * Drives the settings-area screens under Robolectric and checks each one against the in-process
 * server held by Screens. Most tests start at the account hub from AccountTest.hub() and click a
 * row. They then use next to take the intent that click queued and build the target activity from
 * it. Compose screens are reached through their semantics tree (clickables, tap) and plain views
 * through ids, while gated actions are checked by looking for an OpenVipTipsPopupWindows child of
 * the decor view. Server-side effects are read from Screens.server.db under a lock on that db, and
 * stored settings from the default MMKV instance, which some tests write before and after they
 * run.
 */
package com.norbelia.launcher

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.core.content.IntentCompat
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.core.view.children
import com.norbelia.total.R
import com.norbelia.total.activity.AGADSettingActivity
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.AGCurrencyActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.AGFeedbackListActivity
import com.norbelia.total.activity.AGMarketActivity
import com.norbelia.total.activity.AGMoreFunctionComposeActivity
import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.activity.AGWeatherComposeActivity
import com.norbelia.total.activity.WebViewFullActivity
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.args.GalleryConfigs
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.popup.OpenVipTipsPopupWindows
import com.norbelia.total.utils.AGSettingPageUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import develop.file.gallery.compat.activity.args.GalleryCompatArgs
import java.io.File

/** J39-J41, J45, J46, J48-J50, J53-J56: language, theme, more features, weather, currency, other apps, feedback, contact, ad settings, share, web page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class SettingsTest {

    /**
     * Reads Screens.server once before any test of the class, only for the side effect of that
     * access, so the server is touched before any screen talks to it.
     */
    companion object {
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    @org.junit.Before fun freshFrames() = Screens.freshFrames()

    /** Starts the screen that [from] asked for (checking its class) and waits until it shows [text]. */
    private fun <T : Activity> next(from: Activity, type: Class<T>, text: Int): T {
        // nextStartedActivity takes the oldest queued start and removes it, so each call consumes
        // one; when nothing was started it is null and the class check below fails with a null
        // name.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        // setup() runs the activity through create, start, resume and visible, so the returned
        // screen has built its views before its texts are searched.
        val a = Robolectric.buildActivity(type, intent).setup().get()
        // The texts found are the assertion message, so a failure shows what the screen did show
        // instead of the expected resource text.
        assertTrue(Screens.texts(a).toString(), Screens.frames { Screens.texts(a).any { it.contains(a.getString(text)) } })
        return a
    }

    /**
     * Only direct children of the decor view are searched; singleOrNull gives null both when no
     * popup is attached and when more than one is, so a non-null result means exactly one.
     */
    private fun vipPopup(a: Activity) = (a.window.decorView as ViewGroup).children.filterIsInstance<OpenVipTipsPopupWindows>().singleOrNull()

    /** The clickable Compose nodes under [root], in drawing order. */
    private fun clickables(root: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        // Pre-order walk of the unmerged semantics tree: a node with an OnClick action is added
        // before its children are visited, so a clickable parent comes ahead of clickable nodes
        // inside it.
        fun node(n: SemanticsNode) { if (SemanticsActions.OnClick in n.config) out += n; n.children.forEach(::node) }
        // Every view is visited; each Compose root adds its whole semantics tree, and ViewGroups
        // recurse in child order, so nodes from several Compose roots come out one root after
        // another.
        fun walk(v: View) { if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode); if (v is ViewGroup) v.children.forEach(::walk) }
        walk(root)
        return out
    }

    /** Clicks the Compose node described as [d] (or its clickable ancestor) and runs what it posted. */
    private fun tap(root: View, d: String) {
        // The description doubles as the assertion message, so a failed click names the node that
        // was not found.
        assertTrue(d, Screens.clickDescribed(root, d))
        // Idling the main looper runs whatever the click posted, such as a startActivity, before
        // the caller reads the started intents.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** A picked picture as the media store answers for it: its file path under DATA. */
    class PickedMedia : ContentProvider() {
        /**
         * Returning true marks the provider as created; it keeps no state and answers every query
         * from the URI alone.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(uri.getQueryParameter("path"))) }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes are not supported: insert yields no URI, and delete and update report zero rows
         * changed.
         */
        override fun insert(uri: Uri, v: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** From the hub's feedback row and the list's add button to the form, the list kept to take its result. */
    private fun feedbackForm(phone: String): Triple<AGFeedbackListActivity, Intent, AGFeedBackActivity> {
        // Signing in first makes the list and the form act for that account, whose current token
        // the caller later uses to find the stored feedback.
        Screens.signIn(phone)
        val hub = AccountTest.hub().get()
        // The hub's feedback row is found by its visible text; clicking it only queues the list's
        // intent, which is read right after.
        assertTrue(Screens.click(hub.window.decorView, hub.getString(R.string.feed_back)))
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(AGFeedbackListActivity::class.java.name, intent?.component?.className)
        val list = Robolectric.buildActivity(AGFeedbackListActivity::class.java, intent).setup().get()
        // The list's add control is a Compose node found by its description, so the test waits
        // until that node exists before tapping it.
        assertTrue(Screens.frames { Screens.described(list.window.decorView, list.getString(R.string.feedback)) != null })
        tap(list.window.decorView, list.getString(R.string.feedback))
        // The add intent is kept and returned so the caller can later deliver the form's result
        // back to the list against the very request that started the form.
        val add = shadowOf(list).nextStartedActivity
        assertEquals(AGFeedBackActivity::class.java.name, add?.component?.className)
        // The form is built while the list stays alive, so both activities exist together, as they
        // would while the list waits for the form's result.
        return Triple(list, add, Robolectric.buildActivity(AGFeedBackActivity::class.java, add).setup().get())
    }

    /**
     * Covers the full path from typed text and one picked picture to a stored feedback record and
     * its return into the list. The picker is answered with a ScanEntity whose content URI
     * PickedMedia resolves to a real temp file.
     */
    @Test
    fun feedbackWithAPictureReachesTheServerAndShowsInTheList() {
        val (list, add, form) = feedbackForm("13800004801")
        form.findViewById<EditText>(R.id.edAfbProblem).setText("桌面图标会错位")
        // Both permissions are granted up front so choosing an image goes on to the chooser window
        // and the gallery instead of stopping at a permission request.
        shadowOf(form.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA)
        form.findViewById<View>(R.id.ivAfb1).performClick()
        // The image choice appears in a separate window, so every shown window is tried until one
        // has a clickable choose_image text.
        assertTrue(Screens.frames { Screens.windows().any { Screens.click(it, form.getString(R.string.choose_image)) } })
        var gallery: Intent? = null
        // nextStartedActivity is polled until it returns an intent; the loop keeps the first one
        // seen.
        assertTrue(Screens.until { gallery = shadowOf(form).nextStartedActivity; gallery != null })
        // The gallery request must carry GalleryConfigs whose type list is exactly [1]; the !!
        // fails the test if the configs extra is missing.
        assertEquals(listOf(1), IntentCompat.getParcelableExtra(gallery!!, GalleryCompatArgs.KEY_CONFIGS, GalleryConfigs::class.java)!!.type)

        // Three bytes are enough because the test checks only that a file entry arrives, not what
        // it contains.
        val picture = File.createTempFile("screen", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Registers PickedMedia under the authority picked.media so the entity's URI below is
        // answered by it.
        Robolectric.buildContentProvider(PickedMedia::class.java).create("picked.media")
        val entity = ScanEntity(Uri.parse("content://picked.media/1?path=${picture.absolutePath}"), 1, 3, 0, "", "image/png", picture.name, 1, true, false)
        // The result is delivered against the same gallery intent, as the started activity would
        // return it, with the entity list under GalleryResultCallback.KEY_RESULT.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(GalleryResultCallback.KEY_RESULT, arrayListOf(entity)))
        // The first slot's cancel icon becoming visible is taken as proof that the form accepted
        // the picture.
        assertTrue(Screens.until { form.findViewById<View>(R.id.ivAfbCancel1).visibility == View.VISIBLE })

        form.findViewById<View>(R.id.btAfbCommit).performClick()
        // The form closes on its own after a commit, so the test waits for finishing before
        // reading the result code it set.
        assertTrue(Screens.until { form.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val db = Screens.server.db
        // Owners are stored as the letter u followed by the id found for the current token; single
        // fails when this account has no feedback or more than one, and the lock keeps server
        // threads from changing the map during the search.
        val sent = synchronized(db) { db.feedback.values.single { it.owner == "u" + db.find(TokenManager.getToken()).id } }
        assertEquals("桌面图标会错位", sent.content)
        // The one attached file must be recorded as not a video, matching the png that was picked.
        assertEquals(false, sent.feedBackFiles.single()["isVideo"])

        // Hands the list the form's RESULT_OK for the add request; no data intent is needed.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null)
        // The list is laid out again inside the polled condition so newly added rows can be found
        // by the text search.
        assertTrue(Screens.frames { Screens.layOut(list.window.decorView); Screens.texts(list).contains("桌面图标会错位") })
    }

    /**
     * With no problem text, a commit click must leave the button disabled and the form open.
     */
    @Test
    fun emptyFeedbackCannotBeCommitted() {
        val form = feedbackForm("13800004802").third
        form.findViewById<View>(R.id.btAfbCommit).performClick()
        // The condition is never true and the result is ignored, so the call only lets queued work
        // run before the button state is read.
        Screens.until(500) { false }
        assertFalse(form.findViewById<View>(R.id.btAfbCommit).isEnabled)
        assertFalse(form.isFinishing)
    }

    /**
     * Picking a theme as a non-VIP user must open the VIP popup and leave the stored theme ordinal
     * as it was; -1 is the value read when none is stored.
     */
    @Test
    fun themePickKeepsTheVipGateForNonVipUsers() {
        val hub = AccountTest.hub().get()
        assertTrue(Screens.click(hub.window.decorView, hub.getString(R.string.theme_settings)))
        val theme = next(hub, AGThemeComposeActivity::class.java, R.string.theme_settings)
        val before = MMKV.defaultMMKV().decodeInt("CHANGE_THEME_ORDINAL", -1)
        val items = clickables(theme.window.decorView)
        // The middle clickable node is invoked directly through its OnClick action; with nine
        // clickables that is index 4, and an empty list makes items[0] throw.
        items[items.size / 2].config[SemanticsActions.OnClick].action?.invoke()
        assertTrue(Screens.frames { vipPopup(theme) != null })
        // The ordinal read after the popup must equal the one read before, so the gated pick wrote
        // nothing.
        assertEquals(before, MMKV.defaultMMKV().decodeInt("CHANGE_THEME_ORDINAL", -1))
    }

    /**
     * Two rows of the same more-features screen open their pages one after the other; each next
     * consumes one started intent, so the second check reads the currency start, not the weather
     * one.
     */
    @Test
    fun moreFeaturesRowsOpenWeatherAndCurrency() {
        val hub = AccountTest.hub().get()
        assertTrue(Screens.click(hub.window.decorView, hub.getString(R.string.more_feature)))
        val more = next(hub, AGMoreFunctionComposeActivity::class.java, R.string.developers_others_app)
        assertTrue(Screens.click(more.window.decorView, more.getString(R.string.weather_location)))
        next(more, AGWeatherComposeActivity::class.java, R.string.notification_by_weather)
        assertTrue(Screens.click(more.window.decorView, more.getString(R.string.currency_conversion)))
        next(more, AGCurrencyActivity::class.java, R.string.currency_conversion)
    }

    @Test
    fun currencyConvertsTheInputAndGatesTheCopy() {
        // The more-features screen is built directly here, without the hub, and its row is clicked
        // inside a polled condition until the click succeeds.
        val more = Robolectric.buildActivity(AGMoreFunctionComposeActivity::class.java).setup().get()
        assertTrue(Screens.frames { Screens.click(more.window.decorView, more.getString(R.string.currency_conversion)) })
        val cur = next(more, AGCurrencyActivity::class.java, R.string.input)
        // Both currency codes must be shown before anything is typed.
        assertTrue(Screens.texts(cur).any { it.contains("(USD)") } && Screens.texts(cur).any { it.contains("(CNY)") })
        Screens.type(cur.window.decorView, 0, "100")
        // Typing 100 must produce exactly the result label, a colon and 710.0, so the screen
        // converts with a factor of 7.1 (100 × 7.1 = 710.0).
        assertTrue(Screens.frames { Screens.texts(cur).any { it == cur.getString(R.string.result) + ": 710.0" } })
        assertTrue(Screens.click(cur.window.decorView, cur.getString(R.string.copy)))
        assertTrue(Screens.frames { vipPopup(cur) != null })
        val clip = cur.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy is gated, so the clipboard must not hold the result; with no clip at all the
        // chain yields the text null, which also passes.
        assertFalse(clip.primaryClip?.getItemAt(0)?.text.toString() == "710.0")
    }

    @Test
    fun weatherScreenShowsTheForecastOnceLocationIsAllowed() {
        // Location permissions are granted to the application before the screen is built, so it
        // does not stop at a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val more = Robolectric.buildActivity(AGMoreFunctionComposeActivity::class.java).setup().get()
        assertTrue(Screens.frames { Screens.click(more.window.decorView, more.getString(R.string.weather_location)) })
        val w = next(more, AGWeatherComposeActivity::class.java, R.string.notification_by_weather)
        // Any text ending in the degree Celsius sign counts as a shown forecast.
        assertTrue(Screens.texts(w).toString(), Screens.frames { Screens.texts(w).any { it.endsWith("℃") } })
    }

    @Test
    fun otherAppsListShowsTheDevelopersApps() {
        // The server is given a display name for another package before the list loads, and the
        // market screen must show that name.
        Screens.server.setParam("com.norbelia.other1", "name", "Other One")
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("com.android.permission.GET_INSTALLED_APPS")
        val more = Robolectric.buildActivity(AGMoreFunctionComposeActivity::class.java).setup().get()
        // AGSettingPageUtils.market is called directly rather than through a row; follow then
        // idles the looper and builds the market screen from the queued intent.
        AGSettingPageUtils.market(more)
        val market = StartChainTest.follow(more, AGMarketActivity::class.java)
        assertTrue(Screens.texts(market).toString(), Screens.frames { Screens.texts(market).contains("Other One") })
    }

    @Test
    fun contactUsShowsTheChannelsAndCopiesTheWechatId() {
        val hub = AccountTest.hub().get()
        // The contact id is set on the server for the app's own package before the contact screen
        // is opened.
        Screens.server.setParam(hub.packageName, "wechat", "wx-norbelia")
        // The hub's contact entry is a Compose node found by the description contact, not by
        // visible text.
        tap(hub.window.decorView, "contact")
        val contact = next(hub, AGContactActivity::class.java, R.string.wechat)
        assertTrue(Screens.texts(contact).toString(), Screens.frames { Screens.texts(contact).contains("wx-norbelia") })
        // Clicking the id text must put exactly that id on the clipboard.
        assertTrue(Screens.click(contact.window.decorView, "wx-norbelia"))
        val clip = contact.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("wx-norbelia", clip.primaryClip?.getItemAt(0)?.text.toString())
    }

    @Test
    fun adSettingsSwitchIsKeptAfterConfirming() {
        // Starts from ad_shield stored as false, under which the switch must show checked.
        MMKV.defaultMMKV().encode("ad_shield", false)
        val hub = AccountTest.hub().get()
        assertTrue(Screens.click(hub.window.decorView, hub.getString(R.string.ad_settings)))
        val intent = shadowOf(hub).nextStartedActivity
        val ad = Robolectric.buildActivity(AGADSettingActivity::class.java, intent).setup().get()
        val box = ad.findViewById<android.widget.CompoundButton>(R.id.checkbox)
        assertTrue(box.isChecked)
        ad.findViewById<View>(R.id.llCloseContainer).performClick()
        // The condition is never true and the result is ignored; the call only gives the confirm
        // window time to appear.
        Screens.frames(800) { false }
        // The confirm text may sit in another window, so every shown window is searched for a
        // TextView with it; the !! fails if none is found.
        AccountTest.view(android.widget.TextView::class.java, Screens.windows()) { it.text.toString() == ad.getString(R.string.confirm_to_close) }!!.performClick()
        assertFalse(box.isChecked)
        // A second activity built from the same intent reads the stored value again, so an
        // unchecked box there proves the choice was saved and not only shown.
        val again = Robolectric.buildActivity(AGADSettingActivity::class.java, intent).setup().get()
        assertFalse(again.findViewById<android.widget.CompoundButton>(R.id.checkbox).isChecked)
        // Restores ad_shield to false so the stored setting does not carry over into later tests.
        MMKV.defaultMMKV().encode("ad_shield", false)
    }

    @Test
    fun shareRowCopiesTheDownloadLink() {
        val hub = AccountTest.hub().get()
        assertTrue(Screens.click(hub.window.decorView, hub.getString(R.string.share_app)))
        Screens.frames(800) { false }
        // The copy choice is looked up in every shown window; after clicking it the clipboard must
        // hold ApiConstant.APP_SHARE_URL exactly.
        AccountTest.view(android.widget.TextView::class.java, Screens.windows()) { it.text.toString() == hub.getString(R.string.copy_down_url) }!!.performClick()
        val clip = hub.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(com.norbelia.total.common.ApiConstant.APP_SHARE_URL, clip.primaryClip?.getItemAt(0)?.text.toString())
    }

    @Test
    fun privacyRowOpensTheFullScreenWebPage() {
        val hub = AccountTest.hub().get()
        assertTrue(Screens.click(hub.window.decorView, hub.getString(R.string.privacy_policy)))
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(WebViewFullActivity::class.java.name, intent?.component?.className)
        val web = Robolectric.buildActivity(WebViewFullActivity::class.java, intent).setup().get()
        // Depth-first search of the view tree that returns the first WebView found, or null.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        val url = shadowOf(find(web.window.decorView)!!).lastLoadedUrl
        // The loaded URL must contain both privacy and the app's package name; on failure the URL
        // is the message.
        assertTrue(url, url.contains("privacy") && url.contains(web.packageName))
    }
}
