/*
 * Robolectric tests of the VIP page, the VIP/points gate popup that the studio's auto-export
 * opens, and share-to-get-VIP. They drive real activities against Screens.server and read its db
 * under synchronized(db). Every test signs in its own phone number, and orders are matched to that
 * user by user id. signedInMain is also used by WithdrawTest. A flow starts from a signed-in
 * MainActivity and moves between screens with StartChainTest.follow.
 */
package com.norbelia.launcher

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.children
import com.norbelia.total.R
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.AGShareGetVipActivity
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.popup.OpenVipTipsPopupWindows
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AGVipUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.core.app.ApplicationProvider
import com.norbelia.launcher.ui.studio.LauncherProStudioActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J72-J74: buying VIP, the VIP/points gate popup and share-to-get-VIP. */
@RunWith(RobolectricTestRunner::class)
class VipTest {

    companion object {
        /**
         * Reads Screens.server only so that it is first touched before any test in the class runs.
         */
        @BeforeClass @JvmStatic fun server() { Screens.server }

        /** The main screen with consent given and [phone] signed in, once the app has loaded the user's info. */
        fun signedInMain(phone: String): MainActivity {
            // Consent is stored before launch, so the start chain sees it as already given.
            MMKV.defaultMMKV().encode("agree_privacy", true)
            Screens.signIn(phone)
            val main = StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)
            // Signing in is not enough on its own. Later steps read user_id from the login params,
            // so this waits until they carry this phone.
            assertTrue(Screens.until { AGV2UserUtils.getLoginParams()?.phone_number == phone })
            return main
        }
    }

    @Before fun unstick() { Screens.unstickCompose() }

    /** Lets replies still in flight land within this test. */
    @After fun settle() { Screens.frames(500) { false } }

    /**
     * Read at each call, so it gives the token of whoever is signed in at that moment.
     */
    private fun token() = com.norbelia.total.bean.TokenManager.getToken()

    /**
     * Looks only at direct children of the decor view. singleOrNull gives null both when there is
     * no popup and when there are two.
     */
    private fun popup(a: android.app.Activity) =
        (a.window.decorView as ViewGroup).children.filterIsInstance<OpenVipTipsPopupWindows>().singleOrNull()

    /** The VIP page as the main menu's VIP item opens it for [phone], its prices loaded. */
    private fun vipPage(phone: String): VipOpenActivity {
        val main = signedInMain(phone)
        // A MenuBuilder filled through onCreateOptionsMenu lets the VIP item be selected directly,
        // with no toolbar shown.
        val menu = MenuBuilder(main)
        main.onCreateOptionsMenu(menu)
        main.onOptionsItemSelected(menu.findItem(R.id.ag_menu_main_vip))
        val vip = StartChainTest.follow(main, VipOpenActivity::class.java)
        assertTrue(Screens.until { vip.findViewById<View>(R.id.idDeviceInfo).visibility == View.VISIBLE })
        // A text containing 98.0 is taken as the sign that the prices have loaded.
        assertTrue(Screens.until { Screens.texts(vip).any { it.contains("98.0") } })
        return vip
    }

    @Test
    fun vipMenuQrPayCreatesAnUnpaidOrderThatOnlyMarkPaidSettles() {
        val vip = vipPage("13800007201")

        // The terms box is ticked before paying.
        vip.findViewById<android.widget.CheckBox>(R.id.cbAgreeToTermsOfUse).isChecked = true
        vip.findViewById<View>(R.id.aviRadioQRCodePay).performClick()
        val db = Screens.server.db
        // userId is compared as a string because the login params hold user_id as a string.
        assertTrue(Screens.until { synchronized(db) { db.payOrders.values.any { it.userId.toString() == AGV2UserUtils.getLoginParams()?.user_id } } })
        assertTrue(Screens.until { vip.findViewById<View>(R.id.tvFinishPay).visibility == View.VISIBLE })
        val order = synchronized(db) { db.payOrders.values.single { it.userId.toString() == AGV2UserUtils.getLoginParams()?.user_id } }
        // The default pick gives amount 4. In eachTierPickedInAnyOrderMakesTheOrderForThatTier,
        // amount equals the tier's position, so 4 matches aviRadio4.
        assertEquals("vip" to 4L, order.kind to order.amount)
        assertFalse(order.paid)

        // Unpaid: finishing does not make the user VIP
        vip.findViewById<View>(R.id.tvFinishPay).performClick()
        // The condition never holds, so the wait runs to its limit and the finish reply can land.
        Screens.until(1500) { false }
        assertFalse(AGVipUtils.isVip())

        assertTrue(Screens.server.markPaid(order.no))
        vip.findViewById<View>(R.id.tvFinishPay).performClick()
        // Finishing grants VIP only after markPaid, and this order makes the user a permanent VIP.
        assertTrue(Screens.until { AGVipUtils.isPermanentVip() })
    }

    @Test
    fun qrPayInYouthModeMakesNoOrder() {
        val vip = vipPage("13800007207")
        // Youth mode is set after the page has loaded and is reset in finally, so later tests do
        // not start in youth mode.
        MMKV.defaultMMKV().encode("youth_mode", true)
        try {
            vip.findViewById<android.widget.CheckBox>(R.id.cbAgreeToTermsOfUse).isChecked = true
            vip.findViewById<View>(R.id.aviRadioQRCodePay).performClick()
            Screens.until(1500) { false }
            val db = Screens.server.db
            assertTrue(synchronized(db) { db.payOrders.values.none { it.userId.toString() == AGV2UserUtils.getLoginParams()?.user_id } })
        } finally {
            MMKV.defaultMMKV().encode("youth_mode", false)
        }
    }

    /** The studio with its auto-export on: the export is behind the VIP/points gate (300 points). */
    private fun studio(phone: String): LauncherProStudioActivity {
        signedInMain(phone)
        // extra_auto_export makes the studio start its export at once, and that export sits behind
        // the gate.
        val intent = Intent(ApplicationProvider.getApplicationContext(), LauncherProStudioActivity::class.java)
            .putExtra("extra_auto_export", true)
        return Robolectric.buildActivity(LauncherProStudioActivity::class.java, intent).setup().get()
    }

    /**
     * The export's only visible result checked here is a primary clip on the clipboard.
     */
    private fun exported(a: android.app.Activity) = a.getSystemService(ClipboardManager::class.java).hasPrimaryClip()

    @Test
    fun gatePointsTabRunsTheActionOnlyWhenThePointsCoverIt() {
        val s = studio("13800007202")
        val root = s.window.decorView
        val spend = s.getString(com.norbelia.launcher.R.string.studio_vip_subject_backup)
        // Repeats until the popup is up and its points tab was clicked.
        assertTrue(Screens.frames { popup(s) != null && Screens.click(root, s.getString(R.string.cost_integral)) })

        // 0 points: the button leads to the points page, the action does not run
        assertTrue(Screens.frames { Screens.texts(s).any { it.startsWith(s.getString(R.string.integral_not_enough)) } })
        // With too few points the spend button leads to IntegralActivity instead of running the
        // export.
        assertTrue(Screens.click(root, spend))
        StartChainTest.follow(s, IntegralActivity::class.java)
        assertFalse(exported(s))

        popup(s)!!.dismiss()
        Screens.server.setPoints(token(), 1000)
        // Runs the gate again by hand with a cost of 300 and the export as its action.
        AGVipUtils.vipFunction(s, { com.norbelia.launcher.utils.LauncherConfigBackupUtils.exportToClipboard(s) }, 300, spend)
        assertTrue(Screens.frames { popup(s) != null && Screens.click(root, s.getString(R.string.cost_integral)) })
        // The label is the integral_current string with the number 1000 appended.
        assertTrue(Screens.frames { Screens.texts(s).contains(s.getString(R.string.integral_current) + 1000) })
        assertTrue(Screens.click(root, spend))
        assertTrue(exported(s))
        // 1000 points minus the 300 cost leaves 700.
        assertTrue(Screens.until { Screens.server.points(token()) == 700L })
        assertTrue(popup(s) == null)
    }

    @Test
    fun recreatingTheStudioDoesNotRunItsAutoExportAgain() {
        signedInMain("13800007208")
        val intent = Intent(ApplicationProvider.getApplicationContext(), LauncherProStudioActivity::class.java)
            .putExtra("extra_auto_export", true)
        val controller = Robolectric.buildActivity(LauncherProStudioActivity::class.java, intent).setup()
        assertTrue(Screens.frames { popup(controller.get()) != null })
        popup(controller.get())!!.dismiss()
        // recreate rebuilds the studio from the same intent, extra included, so the popup must not
        // come back after it.
        controller.recreate()
        Screens.frames(1500) { false }
        assertTrue(popup(controller.get()) == null)
    }

    @Test
    fun gateTrialIsClaimedOnceThenTheVipRunsTheActionAtOnce() {
        val s = studio("13800007203")
        val root = s.window.decorView
        assertTrue(Screens.frames { popup(s) != null && Screens.click(root, s.getString(R.string.try_out)) })
        assertTrue(Screens.frames { Screens.click(root, s.getString(R.string.vip_popup_claim)) })
        assertTrue(exported(s))
        // The trial sets one_day_vip on the device and also makes the server's record VIP.
        assertTrue(Screens.until { MMKV.defaultMMKV().decodeBool("one_day_vip", false) })
        assertTrue(synchronized(Screens.server.db) { Screens.server.db.find(token()).isVip() })

        // Reloads the user info so that AGVipUtils learns of the VIP status.
        com.norbelia.total.net.JustOneNet.initUserInfo()
        assertTrue(Screens.until { AGVipUtils.isVip() })
        var ran = 0
        AGVipUtils.vipFunction(s, { ran++ })
        // For a VIP, vipFunction runs the action before it returns: ran is already 1 and no popup
        // appears.
        assertEquals(1, ran)
        assertTrue(popup(s) == null)
    }

    @Test
    fun shareToGetVipSendsAScreenshotFeedback() {
        val vip = vipPage("13800007204")
        vip.findViewById<View>(R.id.tvLikeGetVip).performClick()
        val share = StartChainTest.follow(vip, AGShareGetVipActivity::class.java)
        assertTrue(Screens.click(share.window.decorView, share.getString(R.string.share_get_vip_commit)))
        // Runs the posted work on the main looper so that the start of the feedback activity is
        // recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val next = shadowOf(share).nextStartedActivity
        assertEquals(AGFeedBackActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("isRequireImage", false))
        assertEquals(share.getString(R.string.share_get_vip_category), next.getStringExtra("category"))
    }

    @Test
    fun eachTierPickedInAnyOrderMakesTheOrderForThatTier() {
        val vip = vipPage("13800007205")
        vip.findViewById<android.widget.CheckBox>(R.id.cbAgreeToTermsOfUse).isChecked = true
        vip.findViewById<View>(R.id.aviRadioQRCodePay).performClick()
        assertTrue(Screens.until { vip.findViewById<View>(R.id.tvFinishPay).visibility == View.VISIBLE })
        val db = Screens.server.db
        val user = AGV2UserUtils.getLoginParams()!!.user_id
        // Finds the newest order of this user, assuming the newest comes last in payOrders.values.
        fun last() = synchronized(db) { db.payOrders.values.lastOrNull { it.userId.toString() == user } }
        val tiers = listOf(R.id.aviRadio1, R.id.aviRadio2, R.id.aviRadio3, R.id.aviRadio4)
        // The picks 2, 4, 1, 3, 2 go up and down and repeat one tier. Tier t is tiers[t - 1]: for
        // example, 4 is aviRadio4 and must give amount 4.
        for ((i, tier) in listOf(2, 4, 1, 3, 2).withIndex()) {
            val before = last()
            vip.findViewById<View>(tiers[tier - 1]).performClick()
            // Exactly one radio is checked, and it is the one just clicked.
            assertEquals(listOf(tiers[tier - 1]), tiers.filter { vip.findViewById<android.widget.RadioButton>(it).isChecked })
            // !== asks for a new order object, not the one seen before, with amount equal to the
            // tier. The message names the step.
            assertTrue("pick $i", Screens.until { last().let { it !== before && it?.amount == tier.toLong() } })
        }
    }

    @Test
    fun gatePopupOpenVipButtonOpensTheVipPage() {
        val s = studio("13800007206")
        // Clicks inside the popup view itself. == true turns a missing popup into false so the
        // wait goes on.
        assertTrue(Screens.frames { popup(s)?.let { Screens.click(it, s.getString(R.string.open_vip)) } == true })
        StartChainTest.follow(s, VipOpenActivity::class.java)
        assertTrue(Screens.frames { popup(s) == null })
    }
}
