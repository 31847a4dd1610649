/*
 * Exercises standalone tool screens: media previews, web and plain pages, the splash ad, the QR
 * scanner with its points-gated result sheet and scan-login sheet, text to speech and the binding
 * QR dialog. Each test stores consent first. It then reaches its screen either through
 * MainActivity and a helper that queues a start, followed with StartChainTest.follow, or by
 * building the activity directly with start. Scanner tests inject a decoded frame through the
 * activity's private barcodeCallback, and results are checked against the server's points balances
 * and scans records, with login tickets created over plain HTTP.
 */
package com.norbelia.launcher

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.norbelia.total.R
import com.norbelia.total.activity.AGAboutActivity
import com.norbelia.total.activity.AGDebugActivity
import com.norbelia.total.activity.AGImagePreviewActivity
import com.norbelia.total.activity.AGScanActivity
import com.norbelia.total.activity.FullActivity
import com.norbelia.total.activity.ShowTextActivity
import com.norbelia.total.activity.SplashAdActivity
import com.norbelia.total.activity.WebViewAcitivity
import com.norbelia.total.activity.WebViewActivity
import com.norbelia.total.activity.tts.AGTTSActivity
import com.norbelia.total.activity.tts.screen.AGTTSConstants
import com.norbelia.total.activity.ui.activity.AGVideoPlayerActivity
import com.norbelia.total.dialog.AGWeChatMPBindDialog
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGScanUtils
import com.norbelia.total.utils.SettingUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** J51-J52 (media previews), J57-J63 (plain pages), J64-J66 (scanner, result sheet, scan-auth), J70 (text to speech), J37 (WeChat binding QR). */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    companion object {
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    /**
     * Stores consent before each test so the router goes straight to main.
     */
    @Before fun agree() { MMKV.defaultMMKV().encode("agree_privacy", true); Screens.unstickCompose() }

    private fun main(): MainActivity = StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)

    /**
     * Builds an explicit intent for the type from the application context, applies the caller's
     * block to add extras, then runs the activity through setup.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(type, Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), type).apply(intent)).setup().get()

    /** The Compose node described as [desc] (icons, images) in any shown window, or null. */
    private fun described(desc: String) = Screens.windows().firstNotNullOfOrNull { Screens.described(it, desc) }

    /** Clicks the Compose node described as [desc] (icon buttons) in any shown window. */
    private fun clickDescribed(desc: String) = Screens.windows().any { Screens.clickDescribed(it, desc) }

    /**
     * Retried inside Screens.frames until some shown window has a clickable node with this text.
     */
    private fun clickAnywhere(text: String) = Screens.frames { Screens.windows().any { Screens.click(it, text) } }

    /**
     * Substring match against any text in any shown window, also retried inside Screens.frames.
     */
    private fun shown(text: String) = Screens.frames { Screens.windows().any { v -> Screens.texts(v).any { it.contains(text) } } }

    @Test
    fun imagePreviewShowsTheImageAndBackCloses() {
        val m = main()
        // Asks for a preview of a file on the server; the screen must end up with a drawable in
        // its large image view, and its back button must finish it.
        AGPageUtils.previewImage(m, Screens.server.baseUrl() + "/files/none.png")
        val preview = StartChainTest.follow(m, AGImagePreviewActivity::class.java)
        assertTrue(Screens.until { preview.findViewById<ImageView>(R.id.ivLargeImage).drawable != null })
        preview.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(preview.isFinishing)
    }

    @Test
    fun videoPlayerPlaysTheUriAndSharesIt() {
        val m = main()
        shadowOf(m.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("video/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.share"; name = "Share" } })
        val uri = Screens.server.baseUrl() + "/files/clip.mp4"
        AGPageUtils.previewVideo(m, uri)
        val player = StartChainTest.follow(m, AGVideoPlayerActivity::class.java)
        assertTrue(Screens.frames { clickDescribed(player.getString(R.string.share)) })
        val share = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the send intent under EXTRA_INTENT, whose EXTRA_STREAM must be the
        // same URI the player was given.
        assertEquals(uri, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun webPagesLoadTheirUrlUnderTheTitle() {
        val url = Screens.server.baseUrl() + "/market"
        // WebViewActivity reads its title and page from the title and url extras and must load
        // that url in its forum_context view.
        val page = start(WebViewActivity::class.java) { putExtra("title", "Offers"); putExtra("url", url) }
        assertTrue(Screens.texts(page).contains("Offers"))
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.forum_context)).lastLoadedUrl)

        val m = main()
        // The other web page is reached through SettingUtils.openH5Acvitiy and exposes its web
        // view as mWebView, which is checked the same way.
        SettingUtils.openH5Acvitiy(m, url, "Help")
        val legacy = StartChainTest.follow(m, WebViewAcitivity::class.java)
        assertTrue(Screens.texts(legacy).contains("Help"))
        assertEquals(url, shadowOf(legacy.mWebView as WebView).lastLoadedUrl)
    }

    @Test
    fun plainPagesStart() {
        val m = main()
        SettingUtils.openAbout(m)
        assertTrue(Screens.texts(StartChainTest.follow(m, AGAboutActivity::class.java)).isNotEmpty())
        // ShowTextActivity must show both the text and the sub_text extras.
        val text = start(ShowTextActivity::class.java) { putExtra("text", "Body text"); putExtra("sub_text", "Heading") }
        assertTrue(Screens.texts(text).containsAll(listOf("Body text", "Heading")))
        // FullActivity must still be running after setup.
        assertTrue(!start(FullActivity::class.java).isFinishing)
        val debug = start(AGDebugActivity::class.java)
        assertTrue(Screens.frames { Screens.texts(debug).contains("Debug") })
    }

    @Test
    fun splashAdWithoutPangleGoesToMain() {
        // The mainActivity extra names the class to go to; the ad screen must start it and finish
        // itself.
        val ad = start(SplashAdActivity::class.java) { putExtra("postId", "887000"); putExtra("mainActivity", MainActivity::class.java) }
        StartChainTest.follow(ad, MainActivity::class.java)
        assertTrue(ad.isFinishing)
    }

    /** The scanner as AGScanUtils.startScan opens it, handed [text] as a decoded frame. */
    private fun scan(m: FragmentActivity, text: String): ActivityController<AGScanActivity> {
        // Opens the scanner the way the app does, then idles so the queued start can be read.
        AGScanUtils.startScan(m)
        shadowOf(Looper.getMainLooper()).idle()
        val controller = Robolectric.buildActivity(AGScanActivity::class.java, shadowOf(m).nextStartedActivity).setup()
        // The callback is a private field, read by reflection so a decoded frame can be handed in
        // without a camera.
        val callback = AGScanActivity::class.java.getDeclaredField("barcodeCallback").apply { isAccessible = true }.get(controller.get()) as BarcodeCallback
        // The Result carries only the text and the QR_CODE format, with no raw bytes or result
        // points.
        callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
        // The controller is returned rather than just the activity, so a test can recreate the
        // scanner.
        return controller
    }

    /** A scan-login ticket as another device's login page asks the backend for one. */
    private fun ticket(): String {
        val con = URL(Screens.server.baseUrl() + "/api/v2/scan/session/create").openConnection() as HttpURLConnection
        // POST with an empty body: setting doOutput and closing the stream sends the request with
        // no bytes.
        con.requestMethod = "POST"; con.doOutput = true; con.outputStream.close()
        // Takes the ticket string from the JSON reply by regex; the !! fails the test when the
        // reply has none.
        return Regex("\"ticket\":\"([^\"]+)\"").find(con.inputStream.bufferedReader().readText())!!.groupValues[1]
    }

    /**
     * A scanned link offers a points-paid option. With 100 points the balance text must show 100;
     * after confirming, the link must show and the server balance must end at 0 (100 − 100).
     */
    @Test
    fun scannedLinkOpensTheResultSheetBehindThePointsGate() {
        val token = Screens.signIn("13900000331")
        Screens.server.setPoints(token, 100)
        val m = main()
        val scanner = scan(m, "https://example.test/page").get()
        assertTrue(clickAnywhere(scanner.getString(R.string.cost_integral)))
        assertTrue(shown(scanner.getString(R.string.integral_current) + "100"))
        assertTrue(clickAnywhere(scanner.getString(R.string.ag_scan_vip_feature_subject)))
        assertTrue(shown("https://example.test/page"))
        assertTrue(Screens.until { Screens.server.points(token) == 0L })
    }

    /**
     * The scanned ticket opens the auth sheet; confirming must finish the scanner with RESULT_OK
     * and leave a token stored for that ticket on the server.
     */
    @Test
    fun scannedLoginTicketIsApprovedFromTheAuthSheet() {
        Screens.signIn("13900000332")
        val ticket = ticket()
        val scanner = scan(main(), ticket).get()
        assertTrue(clickAnywhere(scanner.getString(R.string.ag_scan_auth_confirm)))
        assertTrue(Screens.until { scanner.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertNotNull(synchronized(Screens.server.db) { Screens.server.db.scans[ticket]?.token })
    }

    /**
     * Cancelling must mark the ticket canceled on the server while the scanner stays open for
     * another scan.
     */
    @Test
    fun cancellingTheAuthSheetTellsTheBackendAndScansOn() {
        Screens.signIn("13900000335")
        val ticket = ticket()
        val scanner = scan(main(), ticket).get()
        assertTrue(clickAnywhere(scanner.getString(R.string.ag_cancel)))
        assertTrue(Screens.until { synchronized(Screens.server.db) { Screens.server.db.scans[ticket]?.status } == "canceled" })
        assertFalse(scanner.isFinishing)
    }

    /**
     * Once the auth sheet is shown, recreating the activity must leave no fragment tagged
     * AGScanAuthBottomSheetDialog after pending work has run.
     */
    @Test
    fun aRecreatedScannerClosesTheAuthSheetThatLostItsTicket() {
        Screens.signIn("13900000336")
        val controller = scan(main(), ticket())
        assertTrue(shown(controller.get().getString(R.string.ag_scan_auth_confirm)))
        controller.recreate()
        // The condition is never true and the result is ignored; the call only lets the recreated
        // screen run its queued work.
        Screens.frames(1000) { false }
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("AGScanAuthBottomSheetDialog"))
    }

    @Test
    fun ttsLoadsTheVoicesAndSynthesizesTheText() {
        val token = Screens.signIn("13900000333")
        Screens.server.setPoints(token, 100)
        val tts = start(AGTTSActivity::class.java)
        assertTrue(shown("2/播报/男/zh")) // the stand-in's first voice, selected
        // Screens.type finds the input by its hint constant and must report success.
        assertTrue(Screens.type(tts.window.decorView, AGTTSConstants.HINT_INPUT_TEXT, "你好世界"))
        assertTrue(Screens.frames { clickDescribed(AGTTSConstants.BTN_PLAY) })
        assertTrue(Screens.until { ShadowToast.showedToast(tts.getString(R.string.ag_tts_synthesis_success)) })
        // Synthesis costs one point: the balance goes from 100 to 99.
        assertEquals(99L, Screens.server.points(token))
    }

    @Test
    fun weChatBindDialogShowsTheUsersQrCode() {
        // Uses a signed-in main from VipTest; the dialog must show a node described by the bind
        // title, and no window may show the retry tip.
        val m = VipTest.signedInMain("13900000334")
        AGWeChatMPBindDialog.show(m)
        assertTrue(Screens.frames { described(m.getString(R.string.wechat_mp_bind_title)) != null })
        assertFalse(Screens.windows().any { v -> Screens.texts(v).contains(m.getString(R.string.wechat_mp_qr_retry_tip)) })
    }
}
