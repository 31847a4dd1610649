// Stand-in backend: the in-memory data of the stand-in server (users, tokens, codes, points, orders, files, ...).
package stubserver

import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ApiError(val code: Int, message: String, val status: Int = 200) : Exception(message)
internal fun fail(msg: String, code: Int = 40000): Nothing = throw ApiError(code, msg)
internal fun now() = System.currentTimeMillis()
internal fun fmt(ms: Long = now()): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(ms))
private val rng = SecureRandom()
internal fun rnd(n: Int): String = (1..n).map { "0123456789abcdef"[rng.nextInt(16)] }.joinToString("")
internal fun sha256(s: String): String = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
internal fun <T> List<T>.page(page: Int, size: Int): List<T> = drop((page - 1).coerceAtLeast(0) * size).take(size)
internal fun <T> List<T>.paged(page: Int, size: Int) = mapOf("list" to page(page, size), "has_more" to if (page.coerceAtLeast(1) * size < this.size) 1 else 0)
internal val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

internal class User(val id: Long, var phone: String, var areaCode: String, var email: String, var pkg: String) {
    var pwHash = ""
    var nickname = "用户$id"
    var avatar = ""
    var vipExpiry = 0L
    var points = 0L
    var trialAt = 0L
    var deleted = false
    var invitedBy = 0L
    val createdAt = fmt()
    var updatedAt = createdAt
    val inviteCode get() = (id * 7919 + 1_000_000).toString(36).uppercase()

    fun info() = mapOf(
        "user_id" to "$id", "phone_number" to phone, "area_code" to areaCode, "nickname" to nickname, "avatar" to avatar,
        "package_name" to pkg, "vip_expiry_time" to vipExpiry, "created_at" to createdAt, "updated_at" to updatedAt,
        "email" to email, "password" to if (pwHash.isEmpty()) "" else "1"
    )
    fun isVip() = vipExpiry == -1L || vipExpiry > now() / 1000
    fun setPassword(pw: String) {
        if (pw.length < 6) fail("密码长度不能少于6位")
        pwHash = sha256("$id:$pw"); updatedAt = fmt()
    }
    fun checkPassword(pw: String) = pwHash.isNotEmpty() && pwHash == sha256("$id:$pw")
    fun extendVip(seconds: Long) {
        if (seconds < 0) vipExpiry = -1 else if (vipExpiry != -1L) vipExpiry = maxOf(vipExpiry, now() / 1000) + seconds
        updatedAt = fmt()
    }
}

internal class Token(val userId: Long, val expires: Long)
internal class Code(val code: String, val at: Long)
internal class PayOrder(val no: String, val userId: Long, val kind: String, val amount: Long, val money: Double, val subject: String, val pkg: String) {
    var paid = false
}
internal class Scan(val ticket: String, val clientType: String, val appName: String, val ip: String, val at: Long) {
    var status = "pending"; var userId = 0L; var token: String? = null
}
internal data class Ledger(
    @Transient val userId: Long, val fraction: Long, val subject: String, val created_time: String, val package_name: String,
    val app_name: String, val operation: Int, val total_fraction: Int, val device_unique_id: String
)
internal data class Goods(
    val id: Long, val name: String, var lowest_price: Float, var buy_count: Long, val created_time: String, val promotional_video: String,
    val publicity_map: String, val classification: String, var updated_time: String, val content: String, val wechat: String,
    val platform_fee: Int, val draw_square: Int
)
internal data class SubGoods(val id: Long, val good_id: Long, val price: Float, val name: String, val publicity_map_index: Int, var stock: Int)
internal data class GoodsOrder(
    val id: Long, val goods_id: Long, val sub_goods_id: Long, val deal_integral: Long, val order_integral: Long, val name: String,
    val sub_name: String, val pay_type: Int, val deal_price: Float, val order_price: Float, val count: Int, var courier_company: String,
    var courier_company_code: String, val out_trade_no: String, var tracking_number: String, var status: Int, val created_time: String,
    var develivery_time: String, var transaction_time: String, val goods_icon_key: String, var receipt_name: String,
    var receipt_phone: String, var receipt_area: String, var receipt_address: String, val device_unique_id: String,
    @Transient val userId: Long, @Transient var shippedAt: Long = 0
)
internal data class Receipt(
    val id: Long, val device_unique_id: String, var name: String, var phone: String, var address: String, var check: Int,
    var province_city_district: String, @Transient val userId: Long
)
internal data class WithdrawMethod(val id: Int, val max_amount: Int, val method_name: String, val min_amount: Int, val withdrawal_fee: Float, val tips: String?)
internal data class WithdrawAccount(
    val id: Int, val user_id: String, val withdrawal_method_id: Int, val account: String, val name: String, val package_name: String,
    val created_at: String, val updated_at: String
)
internal data class WithdrawHistory(val amount: Float, val status: String, val updated_at: String, val created_at: String, val replay_msg: String, @Transient val userId: Long)
internal data class Feedback(
    val id: Int, val content: String, val category: String, var status: Int, val freeVip: Int, val createTime: Long,
    val feedBackFiles: List<Map<String, Any>>, @Transient val owner: String, @Transient val contact: String
)
internal data class Conversation(val id: Int, val feedbackId: Int, val isAdmin: Int, val message: String, val avatar: String, val createTime: Long)
internal data class AiSession(val id: Long, var title: String, val model: String, val created_at: String, var updated_at: String, @Transient val userId: Long)
internal data class AiMessage(val role: String, val content: String, val reasoningContent: String, val imageUrls: String?, val created_at: String, @Transient val sessionId: Long)

internal class Db {
    var seq = 10000L
    val users = mutableMapOf<Long, User>()
    val tokens = mutableMapOf<String, Token>()
    val codes = mutableMapOf<String, Code>()
    val third = mutableMapOf<String, Long>()
    val scans = mutableMapOf<String, Scan>()
    val ledger = mutableListOf<Ledger>()
    val payOrders = mutableMapOf<String, PayOrder>()
    val apps = linkedMapOf<String, MutableMap<String, Any>>()
    val goods = linkedMapOf<Long, Goods>()
    val subGoods = mutableListOf<SubGoods>()
    val orders = mutableListOf<GoodsOrder>()
    val receipts = mutableListOf<Receipt>()
    // withdrawal_fee is the share kept as the fee: 1000 points are worth one yuan, of which 1 - fee arrives
    val withdrawMethods = listOf(WithdrawMethod(1, 200, "支付宝", 1, 0.5f, "1-3个工作日到账"))
    val withdrawAccounts = mutableMapOf<Long, WithdrawAccount>()
    val withdraws = mutableListOf<WithdrawHistory>()
    val feedback = linkedMapOf<Int, Feedback>()
    val conversations = mutableListOf<Conversation>()
    val files = mutableMapOf<String, Part>()
    val quotaUsed = mutableMapOf<String, Int>()
    val quotaAt = mutableMapOf<String, Long>()
    val aiSessions = linkedMapOf<Long, AiSession>()
    val aiMessages = mutableListOf<AiMessage>()
    val logs = mutableListOf<String>()
    val stats = mutableMapOf<String, Int>()
    val started = fmt()

    fun next() = ++seq

    // Users and tokens
    fun newUser(phone: String, area: String, email: String, pkg: String) = User(next(), phone, area, email, pkg).also { users[it.id] = it }
    fun userByPhone(phone: String) = users.values.firstOrNull { !it.deleted && phone.isNotEmpty() && it.phone == phone }
    fun userByEmail(email: String) = users.values.firstOrNull { !it.deleted && email.isNotEmpty() && it.email == email.lowercase() }
    fun issueToken(u: User): String = rnd(40).also { tokens[it] = Token(u.id, now() + 30L * 86_400_000) }
    fun login(u: User, openid: String = "", unionid: String = "") = mapOf(
        "token" to issueToken(u),
        "login" to mapOf("headimgurl" to u.avatar, "qiniuUrl" to u.avatar, "nickname" to u.nickname, "openid" to openid, "unionid" to unionid)
    )
    fun auth(token: String?): User {
        val t = tokens[token ?: fail("请先登录", 70001)] ?: fail("登录已失效，请重新登录", 70002)
        if (t.expires < now()) fail("登录已过期，请重新登录", 70004)
        return users[t.userId]!!.also { if (it.deleted) fail("账号已注销", 70003) }
    }
    fun find(userIdOrToken: String): User = users[tokens[userIdOrToken]?.userId ?: userIdOrToken.toLongOrNull()] ?: fail("no such user")

    // Verification codes (SMS and email share one table, keyed by phone number or email)
    fun sendCode(target: String): String {
        codes[target]?.let { if (now() - it.at < 60_000) fail("验证码发送过于频繁，请稍后再试") }
        return (100000 + rng.nextInt(900000)).toString().also { codes[target] = Code(it, now()) }
    }
    fun checkCode(target: String, code: String) {
        val c = codes[target]
        if (c == null || c.code != code.trim() || now() - c.at > 300_000) fail("验证码错误或已过期")
        codes.remove(target)
    }

    // Points ledger
    fun points(u: User, delta: Long, subject: String, pkg: String, appName: String, device: String) {
        if (delta < 0 && u.points + delta < 0) fail("积分不足")
        u.points += delta
        ledger += Ledger(u.id, kotlin.math.abs(delta), subject, fmt(), pkg, appName, if (delta >= 0) 1 else 2, u.points.toInt(), device)
    }
    fun points(u: User, delta: Long, subject: String, r: Req) = points(u, delta, subject, r.pkg, r.p("app_name") ?: r.pkg, r.device)

    // App parameters (AdminParams), one record per package name
    fun app(pkg: String): MutableMap<String, Any> = apps.getOrPut(pkg) {
        val s = listOf(
            "alias", "registration_number", "um_sdk_auth_info", "um_app_key", "app_desc", "logo_url", "down_app_url", "update_str",
            "pangolin_app_id", "pangolin_open_screen_id", "pangolin_excitation_id", "pangolin_banner_id", "pangolin_new_insert_id",
            "admob_app_id", "admob_banner_id", "admob_interstitial_id", "admob_rewarded", "admob_app_open", "propaganda",
            "classification", "app_market_desc", "permission_description", "pay_alipay_app_id", "pay_wechat_app_id",
            "qq_hulian_app_id", "url_continuous_renewal", "vip_membership_privileges", "integral_privileges", "sub_channel_id",
            "main_package_name", "qq", "wechat", "email", "chatOneLineUrl", "mp_account_name"
        ).associateWith { "" as Any }
        (s + mapOf(
            "id" to "${apps.size + 1}", "name" to pkg, "package_name" to pkg, "params" to "{}", "json_params" to "{}",
            "version_code" to "1", "version_name" to "1.0", "open_help" to 1, "apk_file_size" to 0L, "upload_time" to fmt(),
            "month_price_1" to 6.0, "month_price_3" to 15.0, "month_price_12" to 45.0, "permanent_price" to 98.0,
            "startup_strategy" to 0, "supportWechatLogin" to false, "trial_quota_total" to 3,
            // payment app ids, derived from the app like the service-account ids
            "pay_wechat_app_id" to "wx" + sha256("pay:$pkg").take(16),
            "pay_alipay_app_id" to "2021" + sha256("alipay:$pkg").take(12).map { it.digitToInt(16) % 10 }.joinToString("")
        )).toMutableMap()
    }
    fun price(pkg: String, level: Int): Double = (app(pkg)[
        when (level) { 1 -> "month_price_1"; 2 -> "month_price_3"; 3 -> "month_price_12"; 4 -> "permanent_price"; else -> fail("会员等级错误") }
    ] as Number).toDouble()
    fun levelSeconds(level: Int): Long = when (level) { 1 -> 30L * 86400; 2 -> 90L * 86400; 3 -> 365L * 86400; else -> -1 }

    // Payment orders: created unpaid; only markPaid (test code) settles them
    fun pay(no: String): Boolean {
        val o = payOrders[no]?.takeIf { !it.paid } ?: return false
        o.paid = true
        val u = users[o.userId] ?: return false
        if (o.kind == "vip") u.extendVip(levelSeconds(o.amount.toInt())) else points(u, o.amount, o.subject.ifEmpty { "积分充值" }, o.pkg, o.pkg, "")
        return true
    }

    // Shop admin side (test hooks)
    fun addGoods(name: String, subs: List<Pair<String, Float>>, stock: Int): Long {
        val id = next()
        goods[id] = Goods(id, name, subs.minOfOrNull { it.second } ?: 0f, 0, fmt(), "", "", "", fmt(), name, "", 0, 0)
        subs.forEachIndexed { i, (n, p) -> subGoods += SubGoods(next(), id, p, n, i, stock) }
        return id
    }
    fun ship(orderId: Long, shipperCode: String, trackingNo: String): Boolean {
        val o = orders.firstOrNull { it.id == orderId && it.status == 1 } ?: return false
        o.courier_company_code = shipperCode; o.courier_company = COURIERS[shipperCode] ?: shipperCode
        o.tracking_number = trackingNo; o.status = 2; o.shippedAt = now(); o.develivery_time = fmt()
        return true
    }
    fun reply(feedbackId: Int, message: String): Boolean {
        val f = feedback[feedbackId] ?: return false
        conversations += Conversation(next().toInt(), feedbackId, 1, message, "", now() / 1000)
        f.status = 20
        return true
    }
}

internal val COURIERS = mapOf("SF" to "顺丰速运", "YTO" to "圆通速递", "ZTO" to "中通快递", "STO" to "申通快递", "YD" to "韵达速递", "JD" to "京东物流", "EMS" to "EMS")
