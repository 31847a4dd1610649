/*
 * Robolectric tests for the account area: the hub reached from the main screen's "My account"
 * item, SMS and WeChat login, setting, changing and resetting passwords, sign-out, personal info,
 * account deletion, youth mode and changing email or phone. Screens drives the UI, and
 * Screens.server is the backend whose users and SMS or email codes the tests read to check
 * results. Robolectric only records started activities, so tests assert the recorded class name
 * and then build that activity themselves. Login state, MMKV values and server users persist
 * across tests in one JVM, so each test uses its own phone number and resets the youth-mode and
 * WeChat flags it changes.
 */
package com.norbelia.launcher

import android.app.Activity
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.norbelia.total.R
import com.norbelia.total.activity.AGAboutComposeActivity
import com.norbelia.total.activity.AGADSettingActivity
import com.norbelia.total.activity.AGAccountAndSafeActivity
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.activity.YouthModActivity
import com.norbelia.total.activity.AGLanguageComposeActivity
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.AGMoreFunctionComposeActivity
import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.utils.AGV2UserUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** J19-J23, J27-J34: the My account hub, login by SMS, the agree dialog, binding and account management. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AccountTest {

    companion object {
        /**
         * Touching Screens.server here makes whatever its initialisation does happen before the
         * first test rather than inside it.
         */
        @BeforeClass @JvmStatic fun server() { Screens.server }

        /** A login left waiting by an earlier test (same JVM) would make the next one return silently: clear that flag. */
        fun noLoginInFlight() {
            // setBoolean with a null receiver needs isLoggingIn to be a static field; the private
            // field is made accessible first.
            val f = com.norbelia.total.utils.AGLoginManager::class.java.getDeclaredField("isLoggingIn")
            f.isAccessible = true
            f.setBoolean(null, false)
        }

        /** From the launcher through the main screen's "My account" menu item to the hub, its rows shown. */
        fun hub(): ActivityController<AGAboutComposeActivity> {
            // The privacy consent flag is stored before launch, so the start chain runs as for a
            // user who already agreed.
            MMKV.defaultMMKV().encode("agree_privacy", true)
            noLoginInFlight()
            val main = StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)
            // For a signed-in user, this waits until the login parameters are loaded, so the hub
            // opened below shows that user.
            if (AGV2UserUtils.isLogin()) assertTrue(Screens.until { AGV2UserUtils.getLoginParams() != null })
            // The options menu is built by hand and its item selected directly, which takes the
            // place of tapping "My account" in the toolbar.
            val menu = MenuBuilder(main)
            main.onCreateOptionsMenu(menu)
            main.onOptionsItemSelected(menu.findItem(R.id.ag_menu_main_about))
            // Idling the main looper runs the posted work, so the activity start is recorded
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(AGAboutComposeActivity::class.java.name, next.component?.className)
            // Building the hub from the recorded intent keeps any extras the main screen passed.
            val hub = Robolectric.buildActivity(AGAboutComposeActivity::class.java, next).setup()
            // Waits until the share row is on screen, which shows the hub's rows have been
            // composed; the text list is the failure message.
            assertTrue(Screens.texts(hub.get()).toString(), Screens.frames { Screens.texts(hub.get()).contains(hub.get().getString(R.string.share_app)) })
            return hub
        }

        /** Clicks the row or button showing [textId] and returns the activity that it started (or null). */
        fun open(from: Activity, textId: Int, root: View = from.window.decorView): String? {
            // The click must find the text; frames with a condition that never holds only gives
            // the click time to take effect, and the result is null when nothing was started.
            assertTrue(Screens.click(root, from.getString(textId)))
            Screens.frames(500) { false }
            return shadowOf(from).nextStartedActivity?.component?.className
        }

        /** Ticks the (first) agreement checkbox under [root]. */
        fun tick(root: View) {
            // Depth-first search for the first semantics node that has a toggle state, run on each
            // Compose root under root.
            fun find(n: SemanticsNode): SemanticsNode? =
                if (SemanticsProperties.ToggleableState in n.config) n else n.children.firstNotNullOfOrNull(::find)
            // Collects every Compose root in the view tree, since one window may hold several.
            fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
                (if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
            val box = roots(root).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            // The box must start unticked, so the click turns it on rather than off.
            assertEquals(ToggleableState.Off, box.config[SemanticsProperties.ToggleableState])
            // Runs the node's click action directly instead of sending a touch.
            box.config[SemanticsActions.OnClick].action?.invoke()
        }

        /** The first view of type [T] under [roots] (the latest first) that [ok] accepts. */
        fun <T : View> view(type: Class<T>, roots: List<View>, ok: (T) -> Boolean): T? {
            // A view of type T counts only when shown and accepted by ok; otherwise its children
            // are searched, depth-first.
            fun walk(v: View): T? = (if (type.isInstance(v)) type.cast(v) else null)?.takeIf { it.isShown && ok(it) }
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
            // Roots are searched from the last window, so a newly opened dialog is checked before
            // the screen beneath it.
            return roots.reversed().firstNotNullOfOrNull(::walk)
        }

        /** The window whose texts contain [text]. */
        fun window(text: String): View? = Screens.windows().lastOrNull { Screens.texts(it).any { t -> t.contains(text) } }
    }

    @org.junit.Before fun freshFrames() = Screens.freshFrames()

    @Test
    fun loggedOutHubAsksToLogInAndItsRowsOpenTheirScreens() {
        // Signing out first makes the hub show its logged-out layout even if an earlier test left
        // a user signed in.
        AGV2UserUtils.signOut()
        val controller = hub()
        val hub = controller.get()
        val texts = Screens.texts(hub)
        assertTrue(texts.contains(hub.getString(R.string.please_login)))
        assertFalse(texts.contains(hub.getString(R.string.account_and_safe)))
        assertFalse(texts.contains(hub.getString(R.string.sign_out)))
        // Each row must start its own screen; while signed out, the feedback row leads to the
        // login screen.
        mapOf(
            R.string.language_settings to AGLanguageComposeActivity::class.java,
            R.string.theme_settings to AGThemeComposeActivity::class.java,
            R.string.more_feature to AGMoreFunctionComposeActivity::class.java,
            R.string.ad_settings to AGADSettingActivity::class.java,
            R.string.feed_back to AGLoginActivity::class.java,
        ).forEach { (row, type) -> assertEquals(type.name, open(hub, row)) }
        // Destroying the controller ends the hub's lifecycle, so it does not linger into the next
        // test.
        controller.destroy()
    }

    /** The hub's login button opens the login page (J20), whose phone button opens the login sheet in SMS mode (J21). */
    private fun loginPage(hub: AGAboutComposeActivity): AGLoginActivity {
        // Only the start is recorded, so the login activity is then built without the hub's
        // intent; the failure message adds isFinishing to show a page that closed itself.
        assertEquals(AGLoginActivity::class.java.name, open(hub, R.string.login))
        val login = Robolectric.buildActivity(AGLoginActivity::class.java).setup().get()
        assertTrue(Screens.texts(login).toString() + login.isFinishing, Screens.frames { Screens.texts(login).contains(login.getString(R.string.phone_login)) })
        return login
    }

    @Test
    fun smsLoginFromTheHubSignsInAndReturnsTheUser() {
        // Each test uses its own number, so users and codes from other tests do not interfere.
        val phone = "13900001901"
        AGV2UserUtils.signOut()
        val controller = hub()
        val login = loginPage(controller.get())
        assertTrue(Screens.click(login.window.decorView, login.getString(R.string.phone_login)))
        var sheet: View? = null
        // The SMS sheet is found as its own window by its subtitle.
        assertTrue(Screens.frames { sheet = window(login.getString(R.string.sms_login_subtitle)); sheet != null })
        val root = sheet!!
        Screens.type(root, 0, phone)
        assertTrue(Screens.click(root, login.getString(R.string.send)))
        // Gives the UI time to send, or not send, a request before the server is asked.
        Screens.frames(1000) { false }
        assertEquals(null, Screens.server.lastSmsCode(phone)) // nothing is sent before the agreement is ticked
        // Ticking the agreement is what lets the second send go through.
        tick(root)
        assertTrue(Screens.click(root, login.getString(R.string.send)))
        // Waits until the server has recorded a code, then types that code into the second field.
        assertTrue(Screens.frames { Screens.server.lastSmsCode(phone) != null })
        Screens.type(root, 1, Screens.server.lastSmsCode(phone)!!)
        assertTrue(Screens.click(root, login.getString(R.string.login)))
        // A successful login finishes the page and returns the user in its result intent under
        // "user_info".
        assertTrue(Screens.frames { login.isFinishing })
        assertTrue(AGV2UserUtils.isLogin())
        val user = shadowOf(login).resultIntent.getSerializableExtra("user_info") as com.norbelia.total.bean.AGV2UserInfo
        assertEquals(phone, user.phone_number)
        controller.destroy()
    }

    @Test
    fun wechatLoginWithoutConsentAsksToAgreeFirstAndTicksTheBox() {
        AGV2UserUtils.signOut()
        // WeChat login is turned on at the server for this app's package only for this test; the
        // finally block turns it off again even when an assertion fails.
        Screens.server.setParam(org.robolectric.RuntimeEnvironment.getApplication().packageName, "supportWechatLogin", true)
        try {
            val controller = hub()
            val login = loginPage(controller.get())
            assertTrue(Screens.click(login.window.decorView, login.getString(R.string.wechat_login)))
            var dialog: View? = null
            assertTrue(Screens.frames { dialog = window(login.getString(R.string.ui_agree_and_login)); dialog != null })
            // Tapping "agree and login" in the dialog is expected to tick the page's agreement
            // box.
            assertTrue(Screens.click(dialog!!, login.getString(R.string.ui_agree_and_login)))
            Screens.frames(500) { false }
            // Gathers the toggle state of every semantics node in every Compose root of the login
            // page, depth-first, and expects the first to be On.
            val boxes = mutableListOf<ToggleableState>()
            fun find(n: SemanticsNode) { n.config.getOrNull(SemanticsProperties.ToggleableState)?.let { boxes += it }; n.children.forEach(::find) }
            fun walk(v: View) { if (v is ViewRootForTest) find(v.semanticsOwner.unmergedRootSemanticsNode); if (v is android.view.ViewGroup) for (k in 0 until v.childCount) walk(v.getChildAt(k)) }
            walk(login.window.decorView)
            assertEquals(listOf(ToggleableState.On), boxes.take(1))
            controller.destroy()
        } finally {
            Screens.server.setParam(org.robolectric.RuntimeEnvironment.getApplication().packageName, "supportWechatLogin", false)
        }
    }

    /** Whether the stand-in backend accepts [password] for [phone] (its password login). */
    private fun passwordWorks(phone: String, password: String): Boolean =
        (java.net.URL("${Screens.server.baseUrl()}/api/v2/login/password?account=$phone&password=$password").openConnection() as java.net.HttpURLConnection)
            .run { requestMethod = "POST"; inputStream.bufferedReader().readText() }.contains("\"token\"")

    /** Types the two passwords into a password screen and presses its confirm button. */
    private fun <T : Activity> passwords(type: Class<T>, pwd: String, again: String): T {
        // Builds the screen, waits for its confirm button, types the password into the first field
        // and the repeat into the second, confirms and waits for it to finish; the activity is
        // returned either way, and a finishing screen means the passwords were accepted.
        val a = Robolectric.buildActivity(type).setup().get()
        assertTrue(Screens.frames { Screens.texts(a).contains(a.getString(R.string.confirm)) })
        Screens.type(a.window.decorView, 0, pwd)
        Screens.type(a.window.decorView, 1, again)
        assertTrue(Screens.click(a.window.decorView, a.getString(R.string.confirm)))
        Screens.frames(1500) { a.isFinishing }
        return a
    }

    @Test
    fun setPasswordChecksLengthAndMatchThenSavesIt() {
        val phone = "13900001902"
        Screens.signIn(phone)
        // Mismatched entries and the three-character "abc" are both refused, so the screen stays
        // open; only a matching "secret1" is saved, and the server then accepts it.
        assertFalse(passwords(com.norbelia.total.activity.SetPasswordActivity::class.java, "secret1", "secret2").isFinishing)
        assertFalse(passwords(com.norbelia.total.activity.SetPasswordActivity::class.java, "abc", "abc").isFinishing)
        assertTrue(passwords(com.norbelia.total.activity.SetPasswordActivity::class.java, "secret1", "secret1").isFinishing)
        assertTrue(passwordWorks(phone, "secret1"))
    }

    @Test
    fun changePasswordReplacesTheOldOne() {
        val phone = "13900001903"
        Screens.signIn(phone)
        // The new password must work at the server and another one must not.
        assertTrue(passwords(com.norbelia.total.activity.ChangePasswordActivity::class.java, "newpass1", "newpass1").isFinishing)
        assertTrue(passwordWorks(phone, "newpass1"))
        assertFalse(passwordWorks(phone, "other12"))
    }

    @Test
    fun forgotPasswordResetsItWithTheSmsCode() {
        val phone = "13900001904"
        // The account must exist on the server before the reset flow can send it a code.
        Screens.server.createUser(phone)
        val a = Robolectric.buildActivity(com.norbelia.total.activity.ForgotPasswordActivity::class.java).setup().get()
        assertTrue(Screens.frames { Screens.texts(a).contains(a.getString(R.string.send_code)) })
        val root = a.window.decorView
        // Fields in order: phone, then the received code, then the new password.
        Screens.type(root, 0, phone)
        assertTrue(Screens.click(root, a.getString(R.string.send_code)))
        assertTrue(Screens.frames { Screens.server.lastSmsCode(phone) != null })
        Screens.type(root, 1, Screens.server.lastSmsCode(phone)!!)
        Screens.type(root, 2, "reset123")
        assertTrue(Screens.click(root, a.getString(R.string.reset_password)))
        assertTrue(Screens.frames { a.isFinishing })
        assertTrue(passwordWorks(phone, "reset123"))
    }

    /** The hub of a signed-in user (signed in before the main screen starts, as after an earlier login). */
    private fun signedInHub(phone: String): ActivityController<AGAboutComposeActivity> {
        // Signing in before hub() means the main screen starts with a user, as after an earlier
        // login; the hub is returned once its sign-out row shows.
        Screens.signIn(phone)
        return hub().also { assertTrue(Screens.frames { Screens.texts(it.get()).contains(it.get().getString(R.string.sign_out)) }) }
    }

    @Test
    fun signedInHubShowsTheUserAndSignOutReturnsToThePrompt() {
        val controller = signedInHub("13900001905")
        val hub = controller.get()
        val texts = Screens.texts(hub)
        // The hub shows the phone masked, keeping the first three and last four digits:
        // "13900001905" appears as "139****1905".
        assertTrue(texts.any { it.contains("139****1905") })
        assertTrue(texts.contains(hub.getString(R.string.account_and_safe)))
        // The windows open before the click are remembered, so the confirm dialog is found among
        // those that appear afterwards.
        val before = Screens.windows()
        assertTrue(Screens.click(hub.window.decorView, hub.getString(R.string.sign_out)))
        Screens.frames(500) { false }
        view(android.widget.TextView::class.java, Screens.windows() - before) { it.text.toString() == hub.getString(R.string.ui_ok) }!!.performClick()
        // Sign-out is checked twice: the login flag clears, and the hub falls back to the "please
        // login" prompt.
        assertTrue(Screens.frames { !AGV2UserUtils.isLogin() })
        assertTrue(Screens.texts(hub).toString(), Screens.frames { Screens.texts(hub).contains(hub.getString(R.string.please_login)) })
        assertFalse(AGV2UserUtils.isLogin())
        controller.destroy()
    }

    @Test
    fun personalInfoShowsTheSignedInUsersPhone() {
        val controller = signedInHub("13900001906")
        assertEquals(AGPersonalInformationActivity::class.java.name, open(controller.get(), R.string.persion_infomation))
        val info = Robolectric.buildActivity(AGPersonalInformationActivity::class.java).setup().get()
        // The info screen shows the full number, unmasked.
        assertTrue(Screens.frames { Screens.texts(info).contains("13900001906") })
        controller.destroy()
    }

    @Test
    fun deleteAccountNeedsTheTypedConfirmationThenSignsOut() {
        val controller = signedInHub("13900001907")
        val hub = controller.get()
        assertEquals(AGAccountAndSafeActivity::class.java.name, open(hub, R.string.account_and_safe))
        val safe = Robolectric.buildActivity(AGAccountAndSafeActivity::class.java).setup().get()
        // Waiting for the youth-mode row shows the screen has loaded.
        assertTrue(Screens.frames { Screens.texts(safe).contains(safe.getString(R.string.youth_mode)) })
        assertTrue(Screens.click(safe.window.decorView, safe.getString(R.string.delete_account)))
        // Deleting opens a dialog with a text field; the helper below fills the first shown field
        // and presses the dialog's OK.
        assertTrue(Screens.frames { view(android.widget.EditText::class.java, Screens.windows()) { true } != null })
        fun confirm(typed: String) {
            view(android.widget.EditText::class.java, Screens.windows()) { true }!!.setText(typed)
            view(android.widget.TextView::class.java, Screens.windows()) { it.text.toString() == safe.getString(R.string.ok) }!!.performClick()
        }
        // A confirmation that doesn't match keeps the dialog open for another try.
        confirm("x")
        Screens.frames(500) { false }
        assertTrue(AGV2UserUtils.isLogin())
        // Typing the delete label itself is the confirmation that deletes the account, finishes
        // the screen and signs out.
        confirm(safe.getString(R.string.delete_account))
        assertTrue(Screens.frames { safe.isFinishing })
        assertFalse(AGV2UserUtils.isLogin())
        controller.destroy()
    }

    @Test
    fun youthModeSwitchIsKeptForThePayScreens() {
        val controller = signedInHub("13900001908")
        open(controller.get(), R.string.account_and_safe)
        val safe = Robolectric.buildActivity(AGAccountAndSafeActivity::class.java).setup().get()
        assertTrue(Screens.frames { Screens.texts(safe).contains(safe.getString(R.string.youth_mode)) })
        assertEquals(YouthModActivity::class.java.name, open(safe, R.string.youth_mode))
        val youth = Robolectric.buildActivity(YouthModActivity::class.java).setup().get()
        assertTrue(Screens.frames { Screens.texts(youth).contains(youth.getString(R.string.youth_mode_desc)) })
        // Youth mode starts off; ticking its switch turns it on, as read back through
        // YouthModActivity.isYouthMode().
        assertFalse(YouthModActivity.isYouthMode())
        AccountTest.tick(youth.window.decorView)
        assertTrue(YouthModActivity.isYouthMode())
        // The stored flag is cleared afterwards, so later tests start outside youth mode.
        MMKV.defaultMMKV().encode("youth_mode", false)
        controller.destroy()
    }

    @Test
    fun modifyEmailTakesTheCodeTheServerSent() {
        val phone = "13900001909"
        Screens.signIn(phone)
        val a = Robolectric.buildActivity(com.norbelia.total.activity.AGModifyEmailActivity::class.java).setup().get()
        val root = a.window.decorView
        // Fields here are found by their label text instead of their position.
        assertTrue(Screens.type(root, a.getString(R.string.new_email), "changed@example.com"))
        // Retried inside frames until the send button can be clicked.
        assertTrue(Screens.frames { Screens.click(root, a.getString(R.string.send_code)) })
        // Polls the server for the code sent to the new address and types it once present; the
        // comparison with true turns "no code yet" (null) into false.
        assertTrue(Screens.frames { Screens.server.lastEmailCode("changed@example.com")?.let { Screens.type(root, a.getString(R.string.verification_code), it) } == true })
        assertTrue(Screens.click(root, a.getString(R.string.confirm)))
        assertTrue(Screens.frames { a.isFinishing })
        // The server's database is read while holding the lock on Screens.server.db.
        assertEquals("changed@example.com", synchronized(Screens.server.db) { Screens.server.db.userByPhone(phone)!!.email })
    }

    @Test
    fun modifyPhoneRefusesATakenNumberAndTakesAFreeOne() {
        // The taken number belongs to another user, created first.
        Screens.server.createUser("13900001911")
        // signIn returns the token used at the end to find this user on the server.
        val token = Screens.signIn("13900001910")
        val a = Robolectric.buildActivity(com.norbelia.total.activity.AGModifyPhoneActivity::class.java).setup().get()
        val root = a.window.decorView
        assertTrue(Screens.type(root, a.getString(R.string.enter_new_phone_number), "13900001911"))
        assertTrue(Screens.frames { Screens.click(root, a.getString(R.string.send_code)) })
        // A registered number gets the "phone number registered" toast, and no code is sent to it.
        assertTrue(Screens.frames { org.robolectric.shadows.ShadowToast.showedToast(a.getString(R.string.phone_number_registered)) })
        assertEquals(null, Screens.server.lastSmsCode("13900001911"))
        // The field is found by its current text, the taken number, and overwritten with a free
        // one.
        assertTrue(Screens.type(root, "13900001911", "13900001912"))
        assertTrue(Screens.frames { Screens.click(root, a.getString(R.string.send_code)) })
        // The received code goes into the field labelled input_15.
        assertTrue(Screens.frames { Screens.server.lastSmsCode("13900001912")?.let { Screens.type(root, a.getString(R.string.input_15), it) } == true })
        assertTrue(Screens.click(root, a.getString(R.string.modify)))
        assertTrue(Screens.frames { a.isFinishing })
        // The server now stores the new number for this user's token.
        assertEquals("13900001912", synchronized(Screens.server.db) { Screens.server.db.find(token).phone })
    }
}
