package com.norbelia.launcher

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import com.norbelia.total.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.activity.integral.ExchangeVipActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.activity.integral.IntegralDetailActivity
import com.norbelia.total.activity.integral.IntegralSystemActivity
import com.norbelia.total.activity.integral.WithDrawActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.TokenManager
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J75-J78: the points centre, buying points, the points history and exchanging points for VIP. */
@RunWith(RobolectricTestRunner::class)
class PointsTest {

    companion object {
        /**
         * Touching the lazy server starts the backend once for this class.
         */
        @BeforeClass @JvmStatic fun server() { Screens.server }

        /** The points centre as the main menu opens it. */
        fun hub(main: MainActivity): IntegralSystemActivity {
            val menu = MenuBuilder(main)
            main.onCreateOptionsMenu(menu)
            // Selecting the menu item stands in for a user tap on the points entry.
            main.onOptionsItemSelected(menu.findItem(R.id.ag_menu_main_integral))
            return StartChainTest.follow(main, IntegralSystemActivity::class.java)
        }

        /** Clicks the affirm button of the confirm dialog on top. */
        fun affirm() {
            // Takes the last shown dialog that has tv_affirm, so dialogs without that button are
            // passed over; last() throws if there is none. The main looper is then idled so work
            // posted by the click runs.
            ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tv_affirm) != null }.findViewById<View>(R.id.tv_affirm).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    @Before fun unstick() { Screens.unstickCompose() }

    /** Lets replies still in flight land within this test. */
    @After fun settle() { Screens.frames(500) { false } }

    private fun started(from: Activity): String? {
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so each call sees the next launch.
        // Returns null after 3 s without one.
        Screens.until(3000) { next = shadowOf(from).nextStartedActivity; next != null }
        return next?.component?.className
    }

    @Test
    fun hubRowsOpenTheirScreensAndSignedOutUsersLogInFirst() {
        MMKV.defaultMMKV().encode("agree_privacy", true)
        val out = hub(StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java))
        // Signed out, the gift row leads to the login screen instead of its own screen.
        out.findViewById<View>(R.id.cvAiGift).performClick()
        assertEquals(AGLoginActivity::class.java.name, started(out))

        val hub = hub(VipTest.signedInMain("13800007301"))
        // Rows are clicked in turn. Because started() consumes each intent, each assertion sees
        // only the launch from its own click.
        mapOf(
            R.id.cvAiGift to GiftExchangeActivity::class.java, R.id.cvAiPointsDetail to IntegralDetailActivity::class.java,
            R.id.cvIntegral to IntegralActivity::class.java, R.id.cvAiShippingAddress to ReceiptListActivity::class.java,
            R.id.cvAiOrderList to AGOrderListActivity::class.java, R.id.cvAiExchangeVip to ExchangeVipActivity::class.java,
            R.id.cvAiWithDraw to WithDrawActivity::class.java,
        ).forEach { (id, type) ->
            hub.findViewById<View>(id).performClick()
            assertEquals(type.name, started(hub))
        }
    }

    @Test
    fun buyingPointsByQrMakesAnUnpaidOrderThatOnlyMarkPaidCredits() {
        val main = VipTest.signedInMain("13800007302")
        val token = TokenManager.getToken()
        Screens.server.setPoints(token, 1234)
        val hub = hub(main)
        hub.findViewById<View>(R.id.cvIntegral).performClick()
        val buy = StartChainTest.follow(hub, IntegralActivity::class.java)
        // Waits for the seeded balance to reach the label before any choice is made.
        assertTrue(Screens.until { buy.findViewById<TextView>(R.id.tvAIIntegral).text.toString() == "1234" })

        buy.findViewById<View>(R.id.aiRadio2).performClick()
        // The terms are ticked beforehand. The in-app test below shows the terms dialog when they
        // are not.
        buy.findViewById<CheckBox>(R.id.cbAgreeToTermsOfUse).isChecked = true
        buy.findViewById<View>(R.id.aviRadioQRCodePay).performClick()
        val db = Screens.server.db
        assertTrue(Screens.until { buy.findViewById<View>(R.id.llQr).visibility == View.VISIBLE })
        // Locked on db because server threads write it. single() fails if this user has no order
        // or more than one.
        val order = synchronized(db) { db.payOrders.values.single { it.userId == db.find(token).id } }
        // The second option comes out as 1000 points for 1.0 in money.
        assertEquals("integral" to 1000L, order.kind to order.amount)
        assertEquals(1.0, order.money, 0.001)
        // An unpaid order credits nothing, so the balance is still 1234.
        assertEquals(1234L, Screens.server.points(token))

        assertTrue(Screens.server.markPaid(order.no))
        // Marking the order paid adds its 1000 points: 1234 + 1000 = 2234.
        assertEquals(2234L, Screens.server.points(token))
    }

    @Test
    fun buyingPointsInAppAsksForTheTermsBeforeAnyOrder() {
        val hub = hub(VipTest.signedInMain("13800007305"))
        hub.findViewById<View>(R.id.cvIntegral).performClick()
        val buy = StartChainTest.follow(hub, IntegralActivity::class.java)
        buy.findViewById<View>(R.id.aiRadio2).performClick()
        buy.findViewById<View>(R.id.tvPay).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val db = Screens.server.db
        fun orders() = synchronized(db) { db.payOrders.values.count { it.userId == db.find(TokenManager.getToken()).id } }
        assertTrue(Screens.texts(ShadowDialog.getShownDialogs().last().window!!.decorView).contains(buy.getString(R.string.dialog_pay_integral_title)))
        // Paying without agreeing first brings up the terms dialog and creates no order.
        assertEquals(0, orders())

        // Confirming ticks the checkbox and then places exactly one order.
        affirm()
        assertTrue(buy.findViewById<CheckBox>(R.id.cbAgreeToTermsOfUse).isChecked)
        assertTrue(Screens.until { orders() == 1 })
    }

    @Test
    fun historyListsTheLedgerOfTheSignedInUser() {
        val main = VipTest.signedInMain("13800007303")
        val db = Screens.server.db
        // Writes a 500-point ledger entry with this title straight into the database, so the
        // history only has to show the title.
        synchronized(db) { db.points(db.find(TokenManager.getToken()), 500, "签到奖励", "default", "app", "") }
        val hub = hub(main)
        hub.findViewById<View>(R.id.cvAiPointsDetail).performClick()
        val history = StartChainTest.follow(hub, IntegralDetailActivity::class.java)
        assertTrue(Screens.frames { Screens.texts(history).any { it.contains("签到奖励") } })
    }

    @Test
    fun exchangingPointsForVipNeedsEnoughPoints() {
        val main = VipTest.signedInMain("13800007304")
        val token = TokenManager.getToken()
        Screens.server.setPoints(token, 10000)
        val hub = hub(main)
        hub.findViewById<View>(R.id.cvAiExchangeVip).performClick()
        val ex = StartChainTest.follow(hub, ExchangeVipActivity::class.java)
        val root = ex.window.decorView
        // An option label is the option name, two spaces, then the price and unit in brackets.
        val permanent = ex.getString(R.string.excange_4_membership) + "  (98000" + ex.getString(R.string.integral) + ")"
        assertTrue(Screens.frames { Screens.texts(ex).contains(permanent) })
        // the options compare against the loaded balance: wait for it, or every option reads as too dear
        assertTrue(Screens.frames { Screens.texts(ex).any { it.contains(ex.getString(R.string.integral_current) + "10000") } })

        assertTrue(Screens.click(root, permanent))
        assertTrue(Screens.texts(ShadowDialog.getShownDialogs().last().window!!.decorView).any { it.contains("98000") })
        affirm()
        // 98000 exceeds the 10000 balance, so confirming sends the user to buy points and leaves
        // the balance unchanged.
        assertEquals(IntegralActivity::class.java.name, started(ex))
        assertEquals(10000L, Screens.server.points(token))

        assertTrue(Screens.click(root, ex.getString(R.string.excange_1_membership) + "  (6000" + ex.getString(R.string.integral) + ")"))
        affirm()
        // This option costs 6000: 10000 − 6000 = 4000.
        assertTrue(Screens.until { Screens.server.points(token) == 4000L })
        assertTrue(synchronized(Screens.server.db) { Screens.server.db.find(token).isVip() })
        // The server now marks the user VIP, but not as permanent.
        assertFalse(AGVipUtils.isPermanentVip())
    }
}
