/*
 * Robolectric tests of withdrawing points and of the coupon page. They reach WithDrawActivity from
 * a signed-in MainActivity through the points hub, after setting the user's balance on
 * Screens.server. They check the stub server's db and balance after the UI acts: the bound
 * account, points taken, history rows and the coupon link. bind must run before a withdrawal,
 * because the balance and the withdraw button are checked only after the account shows as bound.
 */
package com.norbelia.launcher

import android.content.Intent
import android.view.View
import com.norbelia.total.R
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.activity.integral.WithDrawActivity
import com.norbelia.total.activity.integral.WithdrawHistoryActivity
import com.norbelia.total.activity.jutuike.JutuikeActivity
import com.norbelia.total.bean.TokenManager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.WithdrawHistory

/** J87-J89: withdrawing points (bind an account, apply against the balance), the withdraw history, coupon activities. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    companion object {
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    @Before fun unstick() { Screens.unstickCompose() }

    /** Lets replies still in flight land within this test. */
    @After fun settle() { Screens.frames(500) { false } }

    /**
     * A getter, so the server's db is re-read at each use.
     */
    private val db get() = Screens.server.db

    /**
     * Points are set before the hub opens, so the withdraw page loads that balance.
     */
    private fun withdraw(phone: String, points: Long): WithDrawActivity {
        val main = VipTest.signedInMain(phone)
        Screens.server.setPoints(TokenManager.getToken(), points)
        val hub = PointsTest.hub(main)
        hub.findViewById<View>(R.id.cvAiWithDraw).performClick()
        return StartChainTest.follow(hub, WithDrawActivity::class.java)
    }

    private fun bind(w: WithDrawActivity) {
        val root = w.window.decorView
        // Fills in the Alipay account and the name, submits, and waits for the bound account to
        // show as the account, a newline, and the name in brackets.
        assertTrue(Screens.frames { Screens.type(root, "支付宝收款账号", "pay@example.com") })
        assertTrue(Screens.type(root, "姓名", "钱九"))
        assertTrue(Screens.frames { Screens.click(root, "提交") })
        assertTrue(Screens.frames { Screens.texts(w).contains("pay@example.com\n(钱九)") })
    }

    @Test
    fun bindingAnAccountThenWithdrawingTakesThePoints() {
        val w = withdraw("13800007501", 5000)
        bind(w)
        assertTrue(Screens.frames { Screens.texts(w).containsAll(listOf("到账比例：0.50", w.getString(R.string.integral_current), "5000")) })
        val token = TokenManager.getToken()
        // The account is stored under the user's server-side id in withdrawAccounts.
        assertEquals("pay@example.com", synchronized(db) { db.withdrawAccounts[db.find(token).id]!!.account })

        assertTrue(Screens.frames { Screens.click(w.window.decorView, w.getString(R.string.withdraw)) })
        PointsTest.affirm()
        var next: android.content.Intent? = null
        // The intent is captured inside the wait because nextStartedActivity removes it from the
        // queue.
        assertTrue(Screens.until { next = shadowOf(w).nextStartedActivity; next != null })
        assertEquals(WithdrawHistoryActivity::class.java.name, next?.component?.className)
        // A withdrawal takes 2000 points, the figure that no_enough_integral names below: 5000 −
        // 2000 = 3000.
        assertEquals(3000L, Screens.server.points(token))
    }

    @Test
    fun tooFewPointsOfferToGetPointsInstead() {
        val w = withdraw("13800007502", 500)
        bind(w)
        // With 500 points, below the 2000 needed, the page names 2000 and offers a way to get
        // points instead.
        assertTrue(Screens.texts(w).contains(w.getString(R.string.no_enough_integral).format(2000)))
        assertTrue(Screens.click(w.window.decorView, w.getString(R.string.get_points)))
        assertTrue(Screens.until { shadowOf(w).nextStartedActivity?.component?.className == IntegralActivity::class.java.name })
        // The balance is left untouched.
        assertEquals(500L, Screens.server.points(TokenManager.getToken()))
    }

    @Test
    fun historyListsTheUsersWithdrawals() {
        val w = withdraw("13800007503", 0)
        // Adds a history row straight into the server db for this user. 12.5 must show with two
        // decimals, as 12.50.
        synchronized(db) { db.withdraws += WithdrawHistory(12.5f, "pending", "2026-01-01 10:00:00", "2026-01-01 10:00:00", "", db.find(TokenManager.getToken()).id) }
        assertTrue(Screens.frames { Screens.click(w.window.decorView, w.getString(R.string.ui_withdraw_history)) })
        val history = StartChainTest.follow(w, WithdrawHistoryActivity::class.java)
        assertTrue(Screens.frames { Screens.texts(history).contains("12.50 元") })
    }

    @Test
    fun couponActivitiesLoadTheDefaultEntryAndOpenTheirLinkExceptInYouthMode() {
        VipTest.signedInMain("13800007504")
        val coupons = Robolectric.buildActivity(JutuikeActivity::class.java).setup().get()
        val root = coupons.window.decorView
        assertTrue(Screens.frames { Screens.layOut(root); Screens.texts(coupons).contains("外卖红包天天领") })
        assertTrue(Screens.texts(coupons).containsAll(listOf(coupons.getString(R.string.jutuike_all_coupons), "打车立减券")))
        assertTrue(Screens.click(root, "外卖红包天天领"))
        // peek waits without taking the intent, and the next line then takes it.
        assertTrue(Screens.frames { shadowOf(coupons).peekNextStartedActivity() != null })
        val link = shadowOf(coupons).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The link opens the server's /jutuike/h5/101 page with a query string.
        assertTrue(link.dataString!!.startsWith(Screens.server.baseUrl() + "/jutuike/h5/101?"))

        MMKV.defaultMMKV().encode("youth_mode", true)
        val blocked = Robolectric.buildActivity(JutuikeActivity::class.java).setup().get()
        // In youth mode the coupon page finishes itself.
        assertTrue(Screens.frames { blocked.isFinishing })
    }
}
