/*
 * Walks the points-shop flows end to end: the gift catalogue, a gift's detail and redeeming it,
 * suggesting a new gift, the order list, order detail, express tracking and the address book. Test
 * data such as goods, addresses, points and shipping is put straight into the server's db inside
 * synchronized(db), and results are checked afterwards in both the UI and db. Screens are reached
 * from the points hub that PointsTest.hub returns and are followed with StartChainTest. row waits
 * for a list row to be laid out before it is used, and started polls for an activity that a screen
 * opens only after a reply. placeOrder commits an order over HTTP, so the order tests need no
 * redeem flow.
 */
package com.norbelia.launcher

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.activity.express.ExpressActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.activity.goods.GoodsDetailActivity
import com.norbelia.total.activity.goods.NewGiftSuggestActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.order.OrderDetailActivity
import com.norbelia.total.activity.receipt.AddConsigneeActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.adapter.rv.FlowSingleTextAdapter
import com.norbelia.total.bean.SubGoods
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.IntegralUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Receipt
import java.net.HttpURLConnection
import java.net.URL

/** J79-J86: gift catalogue, gift detail and redeeming, gift suggestion, orders, express tracking and addresses. */
@RunWith(RobolectricTestRunner::class)
class GoodsOrderTest {

    companion object {
        /**
         * Reads Screens.server before any test so its setup happens first.
         */
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    /**
     * Calls Screens.unstickCompose before each test.
     */
    @Before fun unstick() { Screens.unstickCompose() }

    /** Lets replies still in flight land within this test. */
    @After fun settle() { Screens.frames(500) { false } }

    /**
     * A getter, so each use reads the db of the current server.
     */
    private val db get() = Screens.server.db

    /**
     * Polls for up to 3 seconds; reading nextStartedActivity takes the intent off the queue, so
     * the one found is kept in next and null is returned if none came.
     */
    private fun started(from: Activity): Intent? {
        var next: Intent? = null
        Screens.until(3000) { next = shadowOf(from).nextStartedActivity; next != null }
        return next
    }

    /** Row [pos] of the list [id] in [a], once laid out. */
    private fun row(a: Activity, id: Int, pos: Int = 0): View {
        val rv = a.findViewById<RecyclerView>(id)
        // Waits over frames until a holder for pos exists, then looks it up again because the wait
        // only returns a boolean.
        assertTrue(Screens.frames { rv.findViewHolderForAdapterPosition(pos) != null })
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The db record of the user whose token the app holds now.
     */
    private fun user() = synchronized(db) { db.find(TokenManager.getToken()) }

    private fun address(name: String) = synchronized(db) {
        // Adds an address for the signed-in user straight into db under a new id from db.next(),
        // without going through the app.
        Receipt(db.next(), "", name, "13900000000", "人民路1号", 1, "浙江省杭州市西湖区", user().id).also { db.receipts += it }
    }

    /** An order placed the way the app commits one (POST commitAppV2 with the user's token); returns its id. */
    private fun placeOrder(goods: Long): Long {
        // The order uses the first variant found for the goods.
        val sub = synchronized(db) { db.subGoods.first { it.good_id == goods } }
        // Posts straight to the server with the app's current token in Authorization and a JSON
        // body.
        val c = URL(Screens.server.baseUrl() + "/api/v2/goods/order/commitAppV2").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Authorization", TokenManager.getToken()); c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use {
            it.write("""{"goods_id":$goods,"sub_goods_id":${sub.id},"deal_integral":1500,"receipt_name":"张三","receipt_address":"人民路1号"}""".toByteArray())
        }
        // The reply must contain 20000 before the order is read back.
        assertTrue(c.inputStream.reader().readText().contains("20000"))
        // The newest order in db is taken as the one just placed, so no other order may be added
        // in between.
        return synchronized(db) { db.orders.last().id }
    }

    private fun gifts(phone: String): GiftExchangeActivity {
        // Opens the points hub from the main screen of a user signed in with phone, then the gift
        // card on it.
        val hub = PointsTest.hub(VipTest.signedInMain(phone))
        hub.findViewById<View>(R.id.cvAiGift).performClick()
        return StartChainTest.follow(hub, GiftExchangeActivity::class.java)
    }

    /** The detail screen of the gift [name], opened from its row in the catalogue. */
    private fun detail(list: GiftExchangeActivity, name: String): GoodsDetailActivity {
        val rows = list.findViewById<RecyclerView>(R.id.mAIDRv)
        // Waits for the catalogue to fill before searching its rows.
        assertTrue(Screens.frames { rows.adapter!!.itemCount > 0 })
        // Picks the first position whose row texts contain name; row waits for each checked row to
        // be laid out.
        val at = (0 until rows.adapter!!.itemCount).first { Screens.texts(row(list, R.id.mAIDRv, it)).contains(name) }
        row(list, R.id.mAIDRv, at).performClick()
        return StartChainTest.follow(list, GoodsDetailActivity::class.java)
    }

    /** The detail of gift [name] for a new user [phone] with 2000 points and the default address of [receiver], its first variant picked. */
    private fun pickedWith2000Points(phone: String, name: String, receiver: String): GoodsDetailActivity {
        val list = gifts(phone)
        address(receiver)
        // Points are set on the server after the list opened, so initIntegralInfo fetches them
        // again and the test waits until the app stores 2000.
        Screens.server.setPoints(TokenManager.getToken(), 2000)
        JustOneNet.initIntegralInfo(list)
        assertTrue(Screens.until { IntegralUtils.getIntegral() == 2000L })
        val detail = detail(list, name)
        // Waits until the detail screen shows the address added above.
        assertTrue(Screens.until { detail.findViewById<TextView>(R.id.tvNamePhoneArea).text.startsWith(receiver) })
        // Clicking the tab in the first variant row selects that variant before paying.
        row(detail, R.id.rvItems).findViewById<View>(R.id.itemtab).performClick()
        return detail
    }

    private fun orders(main: MainActivity): AGOrderListActivity {
        val hub = PointsTest.hub(main)
        hub.findViewById<View>(R.id.cvAiOrderList).performClick()
        return StartChainTest.follow(hub, AGOrderListActivity::class.java)
    }

    @Test
    fun catalogueListsTheGoods() {
        Screens.server.addGoods("保温杯", listOf("蓝色" to 1.5f))
        val list = gifts("13800007401")
        row(list, R.id.mAIDRv)
        assertTrue(Screens.texts(list).contains("保温杯"))
    }

    @Test
    fun redeemingAGiftTakesThePointsAndPlacesTheOrder() {
        Screens.server.addGoods("台灯", listOf("白色" to 1.5f))
        val detail = pickedWith2000Points("13800007402", "台灯", "李四")
        // Pays with points for the selected variant.
        detail.findViewById<View>(R.id.tvPayIntegral).performClick()

        // Each test signs in with its own phone, so orders filtered by the user's id are only this
        // test's order.
        assertTrue(Screens.until { synchronized(db) { db.orders.any { it.userId == user().id } } })
        assertEquals(AGOrderListActivity::class.java.name, started(detail)?.component?.className)
        // 2000 points less the cost leaves 500, so this gift cost 1500 points; the order keeps the
        // picked variant's name.
        assertEquals(500L, Screens.server.points(TokenManager.getToken()))
        assertEquals("白色", synchronized(db) { db.orders.single { it.userId == user().id }.sub_name })
    }

    @Test
    fun anOrderThatFailsAfterThePointsAreTakenGivesThemBack() {
        val goods = Screens.server.addGoods("饭盒", listOf("红色" to 1.5f))
        val detail = pickedWith2000Points("13800007411", "饭盒", "孙七")
        synchronized(db) { db.subGoods.filter { it.good_id == goods }.forEach { it.stock = 0 } } // sold out meanwhile
        detail.findViewById<View>(R.id.tvPayIntegral).performClick()
        // The order fails on stock and the inventory_shortage toast shows.
        assertTrue(Screens.until { ShadowToast.showedToast(detail.getString(R.string.inventory_shortage)) })
        // The points taken for the failed order come back, ending at 2000 again, and no order
        // remains for the user.
        assertTrue(Screens.until { Screens.server.points(TokenManager.getToken()) == 2000L })
        assertTrue(synchronized(db) { db.orders.none { it.userId == user().id } })
    }

    @Test
    fun aVariantRowReboundFromASoldOutOneIsNotGreyed() {
        // The gift is added with 0 as its third argument, and its variant tab comes up in the grey
        // color_d5d5d5.
        Screens.server.addGoods("围巾", listOf("灰色" to 1.5f), 0)
        val detail = detail(gifts("13800007412"), "围巾")
        val grey = detail.getColor(R.color.color_d5d5d5)
        assertEquals(grey, row(detail, R.id.rvItems).findViewById<CheckBox>(R.id.itemtab).currentTextColor)
        val adapter = detail.findViewById<RecyclerView>(R.id.rvItems).adapter as FlowSingleTextAdapter
        // Rebinds the list with another variant; the row shown must not keep the grey left from
        // the sold-out one.
        adapter.setData(listOf(SubGoods(1, 1, 1.5f, "蓝色", 0, 5)))
        lateinit var tab: CheckBox
        // tab is set inside the poll, so the tab found last can be checked after the wait.
        assertTrue(Screens.frames { tab = row(detail, R.id.rvItems).findViewById(R.id.itemtab); tab.text == "蓝色" })
        assertTrue(tab.currentTextColor != grey)
    }

    @Test
    fun redeemingWithTooFewPointsOffersToBuyPoints() {
        Screens.server.addGoods("雨伞", listOf("黑色" to 1.5f))
        val list = gifts("13800007403")
        address("王五")
        val detail = detail(list, "雨伞")
        assertTrue(Screens.until { detail.findViewById<TextView>(R.id.tvNamePhoneArea).text.startsWith("王五") })
        row(detail, R.id.rvItems).findViewById<View>(R.id.itemtab).performClick()
        // This user has no points set, so paying cannot go through and a prompt follows.
        detail.findViewById<View>(R.id.tvPayIntegral).performClick()
        // After PointsTest.affirm the points screen opens and no order is placed.
        PointsTest.affirm()
        assertEquals(IntegralActivity::class.java.name, started(detail)?.component?.className)
        assertTrue(synchronized(db) { db.orders.none { it.userId == user().id } })
    }

    @Test
    fun suggestingAGiftNeedsThePointsThreshold() {
        val list = gifts("13800007404")
        list.findViewById<View>(R.id.tvNewGiftSuggestion).performClick()
        val poor = StartChainTest.follow(list, NewGiftSuggestActivity::class.java)
        // The new user's suggestion screen shows my_integral, which opens the points screen.
        assertTrue(Screens.frames { Screens.click(poor.window.decorView, poor.getString(R.string.my_integral)) })
        assertEquals(IntegralActivity::class.java.name, started(poor)?.component?.className)

        // With 1000 points, the suggestion screen opened again shows commit_i_want_gift instead.
        Screens.server.setPoints(TokenManager.getToken(), 1000)
        list.findViewById<View>(R.id.tvNewGiftSuggestion).performClick()
        val rich = StartChainTest.follow(list, NewGiftSuggestActivity::class.java)
        assertTrue(Screens.frames { Screens.click(rich.window.decorView, rich.getString(R.string.commit_i_want_gift)) })
        val feedback = started(rich)!!
        assertEquals(AGFeedBackActivity::class.java.name, feedback.component?.className)
        // The feedback screen gets the suggestion category as its category extra.
        assertEquals("新增礼品建议", feedback.getStringExtra("category"))
    }

    @Test
    fun orderListShowsTheOrdersAndConfirmsReceiptOfShippedOnes() {
        val goods = Screens.server.addGoods("茶杯", listOf("大号" to 1.5f))
        val main = VipTest.signedInMain("13800007405")
        val id = placeOrder(goods)
        // Marks the order shipped on the server with a carrier and tracking number before the list
        // loads.
        Screens.server.shipOrder(id, "SF", "SF1001")
        val list = orders(main)
        val r = row(list, R.id.mAIDRv)
        assertTrue(Screens.texts(r).contains("茶杯"))
        // Confirming receipt on the row must move the order to status 3 on the server.
        r.findViewById<View>(R.id.tvReceiptGoods).performClick()
        assertTrue(Screens.until { synchronized(db) { db.orders.single { it.id == id }.status } == 3 })
    }

    @Test
    fun orderListWithoutOrdersShowsTheEmptyState() {
        val list = orders(VipTest.signedInMain("13800007410"))
        val empty = list.findViewById<View>(R.id.emptyStateSample)
        // The empty state must show, and still be shown 1.5 seconds later, so no late reply hides
        // it.
        assertTrue(Screens.frames { empty.visibility == View.VISIBLE })
        Screens.frames(1500) { false }
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun orderDetailChangesTheAddressOfAnUnshippedOrder() {
        val goods = Screens.server.addGoods("毛巾", listOf("灰色" to 1.5f))
        val main = VipTest.signedInMain("13800007406")
        val id = placeOrder(goods)
        // The address is added after the order, so the book holds just this one address.
        address("赵六")
        val list = orders(main)
        row(list, R.id.mAIDRv).findViewById<View>(R.id.cardView).performClick()
        val detail = StartChainTest.follow(list, OrderDetailActivity::class.java)
        detail.findViewById<View>(R.id.tvChange).performClick()
        val pick = started(detail)!!
        assertEquals(ReceiptListActivity::class.java.name, pick.component?.className)
        // The address book is built by hand from the intent that detail started, since the started
        // activity is only recorded.
        val book = org.robolectric.Robolectric.buildActivity(ReceiptListActivity::class.java, pick).setup().get()
        val mine = book.findViewById<RecyclerView>(R.id.mAIDRv)
        assertTrue(Screens.frames { mine.adapter!!.itemCount == 1 })
        row(book, R.id.mAIDRv).findViewById<View>(R.id.tvUse).performClick()
        // Using the address sets a result and finishes the book.
        assertTrue(book.isFinishing)
        // Passes the book's result back to detail by hand, as the system would for an activity
        // result.
        shadowOf(detail).receiveResult(pick, shadowOf(book).resultCode, shadowOf(book).resultIntent)
        // The server's order gets the new receiver, and the detail screen shows it.
        assertTrue(Screens.until { synchronized(db) { db.orders.single { it.id == id }.receipt_name } == "赵六" })
        assertTrue(Screens.until { detail.findViewById<TextView>(R.id.tvNamePhoneArea).text.startsWith("赵六") })
    }

    @Test
    fun expressTrackingShowsTheTimelineOfAShippedOrder() {
        val goods = Screens.server.addGoods("水壶", listOf("银色" to 1.5f))
        val main = VipTest.signedInMain("13800007407")
        val id = placeOrder(goods)
        Screens.server.shipOrder(id, "YTO", "YT2002")
        val list = orders(main)
        row(list, R.id.mAIDRv).findViewById<View>(R.id.tvViewLogistics).performClick()
        val express = StartChainTest.follow(list, ExpressActivity::class.java)
        // The tracking number shows at once, while the timeline entry 快件已揽收 only shows after a
        // later reply.
        assertTrue(Screens.texts(express).any { it.contains("YT2002") })
        assertTrue(Screens.frames { Screens.texts(express).any { it.contains("快件已揽收") } })
    }

    @Test
    fun addressListShowsTheAddressesAndOpensOneForEditing() {
        val hub = PointsTest.hub(VipTest.signedInMain("13800007408"))
        address("孙七")
        hub.findViewById<View>(R.id.cvAiShippingAddress).performClick()
        val list = StartChainTest.follow(hub, ReceiptListActivity::class.java)
        val r = row(list, R.id.mAIDRv)
        assertTrue(Screens.texts(r).any { it.startsWith("孙七") })
        // tvChange on a row opens AddConsigneeActivity with the address passed as the serializable
        // data extra.
        r.findViewById<View>(R.id.tvChange).performClick()
        val edit = started(list)!!
        assertEquals(AddConsigneeActivity::class.java.name, edit.component?.className)
        assertEquals("孙七", (edit.getSerializableExtra("data") as com.norbelia.total.bean.Receipt).name)
    }

    @Test
    fun addingAnAddressSavesItWithThePickedRegion() {
        val hub = PointsTest.hub(VipTest.signedInMain("13800007409"))
        hub.findViewById<View>(R.id.cvAiShippingAddress).performClick()
        val list = StartChainTest.follow(hub, ReceiptListActivity::class.java)
        // Selects the add item with a RoboMenuItem, which needs no filled menu.
        list.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.ag_menu_add_consignee))
        val add = StartChainTest.follow(list, AddConsigneeActivity::class.java)
        add.findViewById<EditText>(R.id.meAACName).setText("周八")
        add.findViewById<EditText>(R.id.meAACPhone).setText("13911112222")
        add.findViewById<EditText>(R.id.meAACAddress).setText("中山路8号")
        add.findViewById<View>(R.id.tvSave).performClick()
        // Saving with no region picked is refused with the please_select_the_region toast.
        assertEquals(add.getString(R.string.please_select_the_region), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        add.findViewById<View>(R.id.tvAreaValue).performClick()
        // Idles the main looper so the region picker dialog is shown before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog()
        // Collects the dialog's EditTexts depth first, so the three texts fill the fields in view
        // order.
        fun edits(v: View): List<EditText> = if (v is EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { edits(v.getChildAt(it)) } else emptyList()
        edits(picker.window!!.decorView).zip(listOf("江苏省", "南京市", "鼓楼区")).forEach { (e, t) -> e.setText(t) }
        (picker as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The region shown is the three parts joined with no separator.
        assertEquals("江苏省南京市鼓楼区", add.findViewById<TextView>(R.id.tvAreaValue).text.toString())
        add.findViewById<View>(R.id.tvSave).performClick()
        // A full save closes the screen, and the user's single saved address has the name and the
        // joined region.
        assertTrue(Screens.until { add.isFinishing })
        val saved = synchronized(db) { db.receipts.single { it.userId == user().id } }
        assertEquals("周八" to "江苏省南京市鼓楼区", saved.name to saved.province_city_district)
    }
}
