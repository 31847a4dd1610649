// Stand-in backend: gift goods, exchange orders, receipt addresses and express tracking.
package stubserver

internal fun StubServer.shopRoutes() {
    // Goods
    on("POST", "/api/v2/goods/getAll") { r -> db.goods.values.toList().page(r.int("page", 1), r.int("size", 15)) }
    on("GET", "/api/v2/goods/queryAppInfo") { r ->
        val g = db.goods[r.long("id")] ?: fail("商品不存在")
        mapOf("main" to g, "sub" to db.subGoods.filter { it.good_id == g.id })
    }

    // Orders: points are taken by reduceIntegral before the app commits; status 1 to ship, 2 shipped, 3 done
    on("POST", "/api/v2/goods/order/commitAppV2") { r ->
        val u = r.user()
        val g = db.goods[r.long("goods_id")] ?: fail("商品不存在")
        val sub = db.subGoods.firstOrNull { it.id == r.long("sub_goods_id") && it.good_id == g.id } ?: fail("请选择商品规格")
        val count = r.int("count", 1).takeIf { it > 0 } ?: fail("数量错误")
        if (sub.stock < count) fail("库存不足")
        if (r.need("receipt_name").isBlank() || r.need("receipt_address").isBlank()) fail("请填写收货地址")
        sub.stock -= count; g.buy_count += count; g.updated_time = fmt()
        val deal = r.long("deal_integral")
        db.orders += GoodsOrder(
            db.next(), g.id, sub.id, deal, r.long("order_integral", deal), r.p("name") ?: g.name, r.p("sub_name") ?: sub.name,
            r.int("pay_type", 1), deal / 1000f, r.long("order_integral", deal) / 1000f, count, "", "", r.p("out_trade_no") ?: "", "", 1,
            r.p("created_time")?.takeIf { it.isNotBlank() } ?: fmt(), "", "", r.p("goods_icon_key") ?: "", r.need("receipt_name"),
            r.p("receipt_phone") ?: "", r.p("receipt_area") ?: "", r.need("receipt_address"), r.device, u.id
        ); Unit
    }
    on("POST", "/api/v2/goods/order/getAllAppV2") { r ->
        val u = r.user()
        val status = r.json?.getAsJsonObject("search")?.get("query_status")?.asInt ?: r.int("query_status")
        db.orders.filter { it.userId == u.id && (status == 0 || it.status == status) }.reversed().page(r.int("page", 1), 20)
    }
    on("POST", "/api/v2/goods/order/confirmOrder") { r ->
        val o = order(r)
        if (o.status != 2) fail("订单尚未发货")
        o.status = 3; o.transaction_time = fmt()
    }
    on("PUT", "/api/v2/goods/order/commitAppReceipt") { r ->
        val o = order(r)
        if (o.status != 1) fail("订单已发货，无法修改收货信息")
        o.receipt_name = r.need("receipt_name"); o.receipt_phone = r.p("receipt_phone") ?: ""
        o.receipt_area = r.p("receipt_area") ?: ""; o.receipt_address = r.need("receipt_address")
    }

    // Receipt addresses: check 1 is the default, 2 a normal one
    on("POST", "/api/v2/goods/receipt/addOrUpdate") { r ->
        val u = r.user()
        val id = r.long("id", -1)
        val rec = if (id > 0) db.receipts.firstOrNull { it.id == id && it.userId == u.id } ?: fail("收货地址不存在")
        else Receipt(db.next(), r.device, "", "", "", 2, "", u.id).also { db.receipts += it }
        rec.name = r.need("name"); rec.phone = r.need("phone"); rec.address = r.need("address")
        rec.province_city_district = r.p("province_city_district") ?: ""
        rec.check = if (r.int("check", 2) == 1) 1 else 2
        if (rec.check == 1) db.receipts.filter { it.userId == u.id && it !== rec }.forEach { it.check = 2 }
        rec
    }
    on("GET", "/api/v2/goods/receipt/getAllAppV2") { r ->
        val u = r.user()
        db.receipts.filter { it.userId == u.id }.sortedWith(compareBy({ it.check }, { -it.id })).page(r.int("page", 1), r.int("size", 15))
    }
    on("GET", "/api/v2/goods/receipt/defaultV2") { r ->
        val u = r.user()
        db.receipts.filter { it.userId == u.id }.let { l -> l.firstOrNull { it.check == 1 } ?: l.lastOrNull() } ?: fail("暂无收货地址")
    }
    on("DELETE", "/api/v2/goods/address/delete") { r ->
        val u = r.user()
        if (!db.receipts.removeIf { it.id == r.long("id") && it.userId == u.id }) fail("收货地址不存在"); Unit
    }

    // Express tracking of shipped orders, computed from the shipping time
    on("GET", "/api/v2/express/getExpress") { r ->
        val o = db.orders.firstOrNull { it.tracking_number == r.p("logistic_code") && it.courier_company_code == r.p("shipper_code") && it.shippedAt > 0 }
        if (o == null) mapOf("returnCode" to 500, "message" to "暂无物流信息", "data" to emptyList<Any>())
        else {
            val steps = listOf(0 to "快件已揽收", 6 to "快件运输中", 24 to "快件已到达目的城市", 30 to "快件派送中", 36 to "快件已签收")
            val hours = (now() - o.shippedAt) / 3_600_000
            val data = steps.filter { o.status == 3 || it.first <= hours }.reversed().map {
                mapOf("AcceptTime" to fmt(o.shippedAt + it.first * 3_600_000L), "AcceptStation" to "【${o.courier_company}】${it.second}")
            }
            mapOf("returnCode" to 200, "message" to "ok", "data" to data)
        }
    }
}

private fun StubServer.order(r: Req): GoodsOrder {
    val u = r.user()
    return db.orders.firstOrNull { it.id == r.long("id") && it.userId == u.id } ?: fail("订单不存在")
}
