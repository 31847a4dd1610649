/*
 * Checks the app's handlers that WeChat, the system or the crash path call from outside: the
 * WeChat login and pay entry activities, the receiver that registers the app with WeChat, the
 * weather worker and its notification, the locale-change follower, the crash handler and the
 * update prompt. Entry activities are built directly from intents made by fromWeChat, which
 * carries the response bundle plus the message extras and checksum that the WeChat SDK reads.
 * Events is registered on EventBus to collect what the handlers post, and each test that registers
 * it unregisters it in finally. Several tests first start MainActivity through started, so the
 * app's params, and with them its WeChat app id, are loaded.
 */
package com.norbelia.launcher

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.norbelia.launcher.wxapi.AppRegister
import com.norbelia.launcher.wxapi.WXEntryActivity
import com.norbelia.launcher.wxapi.WXPayEntryActivity
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.AGWeatherComposeActivity
import com.norbelia.total.activity.SplashWeatherActivity
import com.norbelia.total.activity.base.AGNewSplashActivity
import com.norbelia.total.bean.AGUILang
import com.norbelia.total.bean.EventbusParam
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.utils.MMKVUtils
import com.norbelia.total.utils.pay.AGPayUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mmkv.MMKV
import com.yariksoffice.lingver.Lingver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.norbelia.total.worker.WeatherWorker
import kotlinx.coroutines.Dispatchers
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

/** J11-J16 and J47: WeChat entries and register receiver, weather notification, locale follower, crash report, update check. */
@RunWith(RobolectricTestRunner::class)
class HostHandlersTest {

    companion object {
        /**
         * Reads Screens.server before any test so its setup happens first.
         */
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    /**
     * The Robolectric application, read again on each use.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Marks the privacy agreement as accepted before each test.
     */
    @Before fun agree() { MMKV.defaultMMKV().encode("agree_privacy", true) }

    /** The main screen started, so the app's params (its WeChat app id among them) are loaded. */
    private fun started() {
        StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)
        // Waits until the WeChat app id from the params is set, which the register test later
        // compares against.
        assertTrue(Screens.until { AGPayUtils.getWeChatAppId().isNotEmpty() })
    }

    /** The intent WeChat sends back to an entry activity, signed the way the WeChat SDK checks it. */
    private fun fromWeChat(type: Class<*>, resp: BaseResp): Intent {
        val content = "weixin://sendresp?appid=test"
        val version = 0x27000D00
        // The response is written into a Bundle and passed as extras, together with the message
        // extras below.
        return Intent(app, type).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", version)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, version, "com.tencent.mm"))
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
    }

    /**
     * Collects each ThirdParty event and counts LanguageChanged events while registered on the
     * default EventBus.
     */
    class Events {
        val third = mutableListOf<ThirdParty>()
        var languages = 0
        @Subscribe fun on(t: ThirdParty) { third += t }
        @Subscribe fun on(e: EventbusParam.LanguageChanged) { languages++ }
    }

    @Test
    fun weChatLoginCodeReachesTheServerAndCancelCloses() {
        started()
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            val denied = Robolectric.buildActivity(WXEntryActivity::class.java,
                fromWeChat(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })).setup().get()
            // A cancelled login finishes the activity at once, with no wait.
            assertTrue(denied.isFinishing)

            val ok = Robolectric.buildActivity(WXEntryActivity::class.java,
                fromWeChat(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "auth-code-1" })).setup().get()
            // With a code, the activity finishes only after a reply, then exactly one ThirdParty
            // event has arrived with login type wechat and an openid starting with wx_.
            assertTrue(Screens.until { ok.isFinishing })
            assertEquals("wechat", events.third.single().loginType)
            assertTrue(events.third.single().openid.startsWith("wx_"))
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun weChatPayResultRefreshesTheUserOrReportsCancel() {
        Screens.signIn("13900000321")
        started()
        val paid = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            fromWeChat(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; extData = "1" })).setup().get()
        // A successful payment finishes the activity after a reply and shows pay_success.
        assertTrue(Screens.until { paid.isFinishing })
        assertTrue(ShadowToast.showedToast(app.getString(R.string.pay_success)))

        val cancelled = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            fromWeChat(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })).setup().get()
        // A cancelled payment finishes at once, and the latest toast is pay_cancel.
        assertTrue(cancelled.isFinishing)
        assertEquals(app.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registerReceiverRegistersTheAppWithWeChat() {
        started()
        val refresh = Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // The register receiver must be among the receivers listed for the refresh action.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).any { it is AppRegister })
        app.sendBroadcast(refresh)
        // Gives the broadcast 300 ms to be handled; the condition is always false, so this only
        // waits.
        Screens.until(300) { false }
        val register = shadowOf(app).broadcastIntents.last { it.action == "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER" }
        // The last register broadcast carries the app's WeChat id in its message content.
        assertEquals("weixin://registerapp?appid=" + AGPayUtils.getWeChatAppId(), register.getStringExtra("_mmessage_content"))
    }

    @Test
    fun weatherWorkPostsTheNotificationThatOpensTheWeatherSplash() {
        StartChainTest.launch()
        // WorkManager does not run work under Robolectric (its process check fails), so the worker runs as it would run it.
        val bg = Executors.newSingleThreadExecutor()
        // WorkerParameters are built by hand around one single-thread executor; the worker factory
        // creates nothing, and the two update lambdas return futures that are never set.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, bg,
            Dispatchers.Default, WorkManagerTaskExecutor(bg), object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        // doWork is called directly on the test thread and must report success.
        assertEquals(ListenableWorker.Result.success(), WeatherWorker(app, params).doWork())
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Reads the notification the worker posted under id 1001.
        val n = manager.getNotification(1001)
        // Its text includes the high_of string.
        assertTrue(n.extras.getCharSequence("android.text").toString().contains(app.getString(R.string.high_of)))
        // The intent saved in the notification's PendingIntent is the one a tap would send.
        val tap = shadowOf(n.contentIntent).savedIntents.last()
        assertEquals(SplashWeatherActivity::class.java.name, tap.component?.className)
        val splash = Robolectric.buildActivity(SplashWeatherActivity::class.java, tap).setup().get()
        // The weather splash goes on to AGNewSplashActivity, naming AGWeatherComposeActivity as
        // the main activity to open.
        val next = StartChainTest.follow(splash, AGNewSplashActivity::class.java)
        assertEquals(AGWeatherComposeActivity::class.java.name, next.intent.getStringExtra("main_activity_name"))
    }

    @Test
    fun localeChangeIsFollowedOnlyWhenTheLanguageIsDefault() {
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            // The app language is set to fr, then the system qualifiers change to de and the
            // locale broadcast is sent.
            Lingver.getInstance().setLocale(app, "fr")
            RuntimeEnvironment.setQualifiers("+de") // the system language changes
            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            // The change is followed: one LanguageChanged event arrives and the default locale
            // becomes de.
            assertTrue(Screens.until { events.languages == 1 })
            assertEquals("de", Locale.getDefault().language)

            // Once French is saved under ag_language, the same broadcast posts no event and the
            // locale stays fr.
            MMKVUtils.put("ag_language", AGUILang("fr", "Français", Locale.FRENCH))
            Lingver.getInstance().setLocale(app, "fr")
            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            Screens.until(300) { false }
            assertEquals(1, events.languages)
            assertEquals("fr", Locale.getDefault().language)
        } finally {
            EventBus.getDefault().unregister(events)
            // Puts the qualifiers back to en-US for later tests.
            RuntimeEnvironment.setQualifiers("+en-rUS")
        }
    }

    @Test
    fun crashHandlerPostsTheLog() {
        AnGuo.initSdk(app)
        // initSdk installs a default uncaught exception handler; calling it directly must post a
        // log that the server stores with the exception's message.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom-321"))
        assertTrue(Screens.until { synchronized(Screens.server.db) { Screens.server.db.logs.any { it.contains("boom-321") } } })
    }

    @Test
    fun updateCheckPromptsOnlyForANewerVersion() {
        AnGuo.initSdk(app)
        StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)
        val title = app.getString(R.string.app_update_title)
        // With the params as they are, no update prompt appears within 1.5 seconds.
        Screens.until(1500) { false }
        assertFalse(Screens.windows().any { v -> Screens.texts(v).any { it.startsWith(title) } })

        // After version_code 99 is set on the server, a fresh launch shows the update title
        // followed by the version name 9.9.
        Screens.server.setParam("com.norbelia.launcher", "version_code", "99")
        Screens.server.setParam("com.norbelia.launcher", "version_name", "9.9")
        Screens.server.setParam("com.norbelia.launcher", "down_app_url", Screens.server.baseUrl() + "/files/new.apk")
        StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)
        assertTrue(Screens.frames { Screens.windows().any { v -> Screens.texts(v).any { it.startsWith("$title 9.9") } } })
        // Clears the download url again once the prompt has been checked.
        Screens.server.setParam("com.norbelia.launcher", "down_app_url", "")
    }
}
