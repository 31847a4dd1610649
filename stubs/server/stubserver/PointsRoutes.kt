// Stand-in backend: points ledger, VIP (trial, exchange, trial quota), payment orders (never paid here) and withdrawals.
package stubserver

internal fun StubServer.pointsRoutes() {
    // Points ledger
    on("GET", "/api/v2/integral/getInfo") { r -> mapOf("total_fraction" to r.user().points) }
    on("GET", "/api/v2/integral/merge2V2") { r -> r.user(); Unit }
    on("GET", "/api/v2/integral/historyList") { r ->
        val u = r.user()
        db.ledger.filter { it.userId == u.id }.reversed().page(r.int("page", 1), r.int("size", 20))
    }
    on("POST", "/api/v2/integral/addIntegral") { r ->
        val n = r.long("fraction").takeIf { it > 0 } ?: fail("积分数量错误")
        db.points(r.user(), n, r.p("subject") ?: "", r)
    }
    on("POST", "/api/v2/integral/reduceIntegral") { r ->
        val n = r.long("fraction").takeIf { it > 0 } ?: fail("积分数量错误")
        db.points(r.user(), -n, r.p("subject") ?: "", r)
    }

    // Payment orders: created unpaid, the pay SDK fields are stand-ins
    on("POST", "/api/v2/integral/createOrder") { r ->
        val n = r.long("integral").takeIf { it > 0 } ?: fail("积分数量错误")
        payOrder(r, r.user(), "integral", n, n / 1000.0)
    }
    on("POST", "/api/v2/vip/createOrder") { r ->
        val level = r.int("level")
        payOrder(r, r.user(), "vip", level.toLong(), db.price(r.pkg, level))
    }
    on("GET", "/pay/order") { r ->
        val o = db.payOrders[r.need("out_trade_no")] ?: fail("订单不存在")
        mapOf("out_trade_no" to o.no, "subject" to o.subject, "money" to o.money, "paid" to o.paid)
    }

    // VIP: exchange for points, one-day trial once per user
    on("POST", "/api/v2/vip/integralExchangeVip") { r ->
        val u = r.user()
        val level = r.int("level")
        if (u.vipExpiry == -1L) fail("您已是永久会员")
        db.points(u, -(db.price(r.pkg, level) * 1000).toLong(), r.p("subject") ?: "积分兑换会员", r)
        u.extendVip(db.levelSeconds(level))
    }
    on("GET", "/api/v2/vip/isGetOneDayVipV2") { r ->
        val u = r.user()
        if (u.trialAt == 0L) null
        else mapOf("user_id" to "${u.id}", "created_at" to fmt(u.trialAt), "expired_at" to fmt(u.trialAt + 86_400_000))
    }
    on("POST", "/api/v2/vip/getOneDayVipByTryOut") { r ->
        val u = r.user()
        if (u.trialAt != 0L) fail("您已领取过体验会员")
        u.trialAt = now(); u.extendVip(86_400)
    }

    // Trial quota: a few free uses per user (or device) and app
    on("GET", "/api/v2/vip/trialQuota") { r -> quota(r, false) }
    on("POST", "/api/v2/vip/trialQuota/consume") { r -> quota(r, true) }

    // Withdrawals against the points balance
    on("GET", "/api/v2/withdraw/check") { r ->
        val u = r.user()
        mapOf("accounts" to db.withdrawAccounts[u.id], "methods" to db.withdrawMethods)
    }
    on("POST", "/api/v2/withdraw/bindV2") { r ->
        val u = r.user()
        val m = db.withdrawMethods.firstOrNull { it.id == r.int("withdraw_method_id") } ?: fail("提现方式不存在")
        val old = db.withdrawAccounts[u.id]
        db.withdrawAccounts[u.id] = WithdrawAccount(
            old?.id ?: db.next().toInt(), "${u.id}", m.id, r.need("account"), r.need("name"), r.pkg, old?.created_at ?: fmt(), fmt()
        ); Unit
    }
    on("POST", "/api/v2/withdraw/withdrawV2") { r ->
        val u = r.user()
        val acc = db.withdrawAccounts[u.id]?.takeIf { it.id == r.int("withdraw_account_id") } ?: fail("请先绑定提现账号")
        val m = db.withdrawMethods.first { it.id == acc.withdrawal_method_id }
        val amount = r.p("amount")?.toFloatOrNull() ?: fail("提现金额错误")
        if (amount < m.min_amount || amount > m.max_amount) fail("提现金额需在${m.min_amount}-${m.max_amount}元之间")
        db.points(u, -(amount * 1000 / (1 - m.withdrawal_fee)).toLong(), "提现 $amount 元", r)
        db.withdraws += WithdrawHistory(amount, "pending", fmt(), fmt(), "", u.id); Unit
    }
    on("GET", "/api/v2/withdraw/listV2") { r ->
        val u = r.user()
        db.withdraws.filter { it.userId == u.id }.reversed().paged(r.int("page", 1), 20)
    }
}

private fun StubServer.payOrder(r: Req, u: User, kind: String, amount: Long, money: Double): Map<String, Any> {
    val no = "SO${now()}${rnd(6)}"
    db.payOrders[no] = PayOrder(no, u.id, kind, amount, money, r.p("subject") ?: "", r.pkg)
    val nonce = rnd(16)
    val ts = "${now() / 1000}"
    return mapOf(
        "courseSkuCode" to "${r.base}/pay/order?out_trade_no=$no", "h5_url" to "", "mch_id" to "stub", "nonce_str" to nonce,
        "package_value" to "Sign=WXPay", "prepay_id" to no, "sign" to sha256("$no&$nonce&$ts").uppercase(), "timestamp" to ts,
        "out_trade_no" to no, "money" to money
    )
}

private fun StubServer.quota(r: Req, consume: Boolean): Map<String, Any> {
    val key = "${r.owner()}@${r.pkg}"
    val total = (db.app(r.pkg)["trial_quota_total"] as Number).toInt()
    var allowed = false
    if (consume) {
        if (now() - (db.quotaAt[key] ?: 0) < 1000) fail("操作过于频繁，请稍后再试", 42900)
        db.quotaAt[key] = now()
        allowed = (db.quotaUsed[key] ?: 0) < total
        if (allowed) db.quotaUsed[key] = (db.quotaUsed[key] ?: 0) + 1
    }
    val used = db.quotaUsed[key] ?: 0
    return mapOf(
        "enabled" to (total > 0), "totalCount" to total, "usedCount" to used, "remainingCount" to (total - used).coerceAtLeast(0),
        "isReviewVersion" to false, "appKey" to (r.p("app_key") ?: r.pkg), "allowed" to allowed
    )
}
