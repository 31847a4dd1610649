// Stand-in backend: app params and list, contact, currencies, market, update check, weather, feedback, files, logs and stats, invite, affiliate.
package stubserver

import java.time.LocalDate
import java.time.LocalTime
import java.util.Random
import java.util.UUID

internal fun StubServer.miscRoutes() {
    // App parameters and the developer's app list
    on("GET", "/api/v2/admin/params") { r -> db.app(r.pkg) }
    on("GET", "/api/v2/admin/other/params") { r -> db.apps[r.need("package_name")] ?: fail("应用不存在") }
    on("GET", "/api/v1/admin/app/admin/allPackageName") { r -> db.app(r.pkg); db.apps.keys.map { mapOf("package_name" to it) } }
    on("GET", "/api/v1/admin/app/list") { r ->
        db.app(r.pkg)
        val name = r.p("name").orEmpty()
        db.apps.values.filter { name.isBlank() || it["name"].toString().contains(name, true) }.page(r.int("page", 1), r.int("size", 20))
    }
    on("GET", "/api/v1/admin/app/contact/getWechatAndQQ") { r ->
        val a = db.app(r.p("package_name")?.takeIf { it.isNotBlank() } ?: r.pkg)
        mapOf("qq" to a["qq"], "wechat" to a["wechat"], "email" to a["email"], "chatOneLineUrl" to a["chatOneLineUrl"])
    }
    on("GET", "/api/v2/market/url") { r -> "${r.base}/market?package_name=${r.pkg}" }
    on("GET", "/market") { _ ->
        Raw(200, db.apps.values.joinToString("", "<html><body><h3>Apps</h3><ul>", "</ul></body></html>") {
            "<li>${it["name"]} ${it["version_name"]} <a href=\"${it["down_app_url"]}\">${it["package_name"]}</a></li>"
        }, "text/html; charset=utf-8")
    }
    on("GET", "/api/v2/admin/update") { r ->
        val a = db.app(r.p("package_name") ?: r.pkg)
        Raw(200, gson.toJson(mapOf(
            "Code" to 0, "Msg" to "", "UpdateStatus" to if (a["down_app_url"].toString().isBlank()) 0 else 1,
            "VersionCode" to a["version_code"].toString().toIntOrNull(), "VersionName" to a["version_name"], "ModifyContent" to a["update_str"],
            "DownloadUrl" to a["down_app_url"], "ApkSize" to (a["apk_file_size"] as Number).toLong() / 1024, "UploadTime" to a["upload_time"]
        )))
    }

    // Currency names with their rate per US dollar (reference table)
    on("GET", "/api/v1/admin/currency/queryCurrencyName") { _ ->
        listOf(
            "美元" to "USD" to 1.0, "人民币" to "CNY" to 7.1, "欧元" to "EUR" to 0.92, "日元" to "JPY" to 150.0, "英镑" to "GBP" to 0.79,
            "港币" to "HKD" to 7.8, "韩元" to "KRW" to 1350.0, "澳元" to "AUD" to 1.52, "加元" to "CAD" to 1.36,
            "新加坡元" to "SGD" to 1.34, "瑞士法郎" to "CHF" to 0.88, "新台币" to "TWD" to 32.0
        ).map { (nc, rate) -> mapOf("name" to nc.first, "code" to nc.second, "usdExchangeRate" to rate, "createdAt" to db.started) }
    }

    // Weather: a plain stand-in, deterministic from the place and the day
    on("GET", "/api/v1/admin/app/weather/query") { r -> weather("本地", r.device.hashCode()) }
    on("GET", "/api/v1/admin/app/weather/queryPosition") { r ->
        val lat = r.need("latitude").toDoubleOrNull() ?: fail("纬度错误")
        val lon = r.need("longitude").toDoubleOrNull() ?: fail("经度错误")
        weather("%.2f,%.2f".format(lat, lon), (lat * 100).toInt() * 100_000 + (lon * 100).toInt(), lat)
    }

    // Feedback and its conversations, owned by the user (or the device when signed out)
    on("POST", "/api/v2/feedback") { r ->
        val content = r.need("content")
        val files = r.json?.getAsJsonArray("files")?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }
            ?.map { mapOf("qiniuKey" to (it.get("key")?.asString ?: ""), "isVideo" to (it.get("isVideo")?.asBoolean ?: false)) }.orEmpty()
        val id = db.next().toInt()
        db.feedback[id] = Feedback(id, content, r.p("label") ?: "", 0, 0, now() / 1000, files, r.owner(), r.p("contact") ?: ""); Unit
    }
    on("GET", "/api/v2/feedback/list") { r ->
        val o = r.owner()
        db.feedback.values.filter { it.owner == o }.reversed().paged(r.int("page", 1), 10)
    }
    on("DELETE", "/api/v2/feedback/{id}") { r ->
        val f = feedbackOf(r, r.vars[0].toInt())
        db.feedback.remove(f.id); db.conversations.removeIf { it.feedbackId == f.id }; Unit
    }
    on("GET", "/api/v2/feedback/conversations/{feedbackId}") { r ->
        val f = feedbackOf(r, r.vars[0].toInt())
        db.conversations.filter { it.feedbackId == f.id }.paged(r.int("page", 1), 20)
    }
    on("POST", "/api/v2/feedback/conversations") { r ->
        val f = feedbackOf(r, r.int("feedbackId"))
        db.conversations += Conversation(db.next().toInt(), f.id, 0, r.need("message"), r.userOrNull()?.avatar ?: "", now() / 1000)
        f.status = 10; Unit
    }

    // Files: multipart upload kept in memory and served back from this server
    on("GET", "/api/v2/open/file/domains") { r -> mapOf("others" to r.base, "uploads" to r.base) }
    on("POST", "/api/files/upload") { r ->
        val f = r.parts.values.firstOrNull { it.filename != null } ?: fail("未收到文件")
        val ext = f.filename?.substringAfterLast('.', "")?.takeIf { it.isNotBlank() } ?: "bin"
        val key = r.p("path")?.let { fileKey(r, it) }?.takeIf { it.isNotBlank() } ?: "uploads/${UUID.randomUUID()}.$ext"
        db.files[key] = f
        mapOf("path" to "${r.base}/files/$key")
    }
    on("DELETE", "/api/files/delete") { r -> mapOf("delete" to (db.files.remove(fileKey(r, r.need("path"))) != null)) }
    on("GET", "/files/(.+)") { r ->
        val f = db.files[r.vars[0]] ?: throw ApiError(40400, "文件不存在", 404)
        Raw(200, f.bytes, f.type)
    }

    // Crash logs and usage statistics
    on("POST", "/api/v1/admin/logsV2") { r -> db.logs += String(r.body); Unit }
    on("POST", "/api/v1/stat/launch") { _ -> db.stats.merge("launch", 1, Int::plus); mapOf("track_switch" to 1) }
    on("POST", "/api/v1/stat/page_track") { _ -> mapOf("received" to db.stats.merge("page_track", 1, Int::plus)) }
    on("POST", "/api/v1/stat/event") { _ -> mapOf("received" to db.stats.merge("event", 1, Int::plus)) }

    // Invitations
    on("GET", "/api/v2/invite/info") { r ->
        val u = r.user()
        mapOf("invite_code" to u.inviteCode, "invited_count" to db.users.values.count { it.invitedBy == u.id },
            "inviter_code" to (db.users[u.invitedBy]?.inviteCode ?: ""))
    }
    on("POST", "/api/v2/invite/bind") { r ->
        val u = r.user()
        if (u.invitedBy != 0L) fail("已绑定过邀请码")
        val inviter = db.users.values.firstOrNull { !it.deleted && it.inviteCode == r.need("invite_code").trim().uppercase() } ?: fail("邀请码无效")
        if (inviter.id == u.id) fail("不能绑定自己的邀请码")
        u.invitedBy = inviter.id
        mapOf("inviter_id" to "${inviter.id}", "invite_code" to inviter.inviteCode)
    }

    // Affiliate activities (the outside platform cannot be had): a small set per entry and category, each link built
    // from its activity: an H5 page served here, or a WeChat mini-program path
    on("GET", "/api/v2/jutuike/entries") { _ -> JT_ENTRIES }
    on("GET", "/api/v2/jutuike/activities") { r ->
        val code = r.need("entry_code")
        mapOf("entry" to (JT_ENTRIES.firstOrNull { it.code == code } ?: JtEntry("", code, "")),
            "list" to JT_ACTS.filter { code == "all" || it.entry == code })
    }
    on("POST", "/api/v2/jutuike/link") { r ->
        val a = JT_ACTS.firstOrNull { it.act_id == r.int("act_id") } ?: fail("活动不存在")
        val sid = r.need("sid")
        if (a.mini) mapOf("we_app_info" to mapOf("original_id" to "gh_" + sha256("jtk:${a.cate_name}").take(12),
            "app_id" to "wx" + sha256("jtk:${a.cate_name}").take(16), "page_path" to "pages/act/index?act_id=${a.act_id}&sid=$sid"))
        else mapOf("h5" to "${r.base}/jutuike/h5/${a.act_id}?sid=$sid",
            "long_h5" to "${r.base}/jutuike/h5/${a.act_id}?sid=$sid&mobile=${r.p("mobile").orEmpty()}")
    }
    on("GET", "/jutuike/h5/{id}") { r ->
        val a = JT_ACTS.firstOrNull { "${it.act_id}" == r.vars[0] } ?: throw ApiError(40400, "活动不存在", 404)
        Raw(200, "<html><body><h3>${a.act_name}</h3><p>${a.cate_name} · ${a.desc}</p></body></html>", "text/html; charset=utf-8")
    }

    // the older PHP routes (AGApiService)
    on("POST", "/app/ad/v4/network_params.php") { r ->
        db.app(r.need("package_name")).let { a -> mapOf("name" to a["name"], "apk_file_size" to a["apk_file_size"], "down_app_url" to a["down_app_url"]) }
    }
    on("GET", "/app/lib/v3/weather/index.php") { r -> weather("本地", r.device.hashCode()) }
    on("POST", "/app/lib/v2/feedback/feed_back.php") { r -> db.logs += "feedback ${r.need("package_name")}: ${r.need("content")}"; emptyMap<String, Any>() }
}

private class JtEntry(val name: String, val code: String, val desc: String, val banner: String = "")
private val JT_ENTRIES = listOf(JtEntry("全部优惠", "all", "全部活动"), JtEntry("外卖红包", "waimai", "外卖满减与红包"),
    JtEntry("出行优惠", "travel", "打车与出行立减"), JtEntry("会员卡券", "vip_card", "视频会员与话费卡券"))
private class JtAct(val act_id: Int, val act_name: String, val cate_name: String, val desc: String, @Transient val entry: String, @Transient val mini: Boolean)
private val JT_ACTS = listOf(
    JtAct(101, "外卖红包天天领", "外卖", "每天可领一次外卖红包", "waimai", false),
    JtAct(102, "外卖满减券", "外卖", "满30减8", "waimai", true),
    JtAct(201, "打车立减券", "出行", "首单立减5元", "travel", true),
    JtAct(50, "视频会员特惠", "会员", "月卡低至9.9元", "vip_card", false),
    JtAct(98, "话费充值优惠", "卡券", "充100减3元", "vip_card", false)
)

private fun fileKey(r: Req, path: String) = path.removePrefix("${r.base}/files/").split('/').filter { it.isNotBlank() && it != ".." }.joinToString("/")

private fun StubServer.feedbackOf(r: Req, id: Int): Feedback = db.feedback[id]?.takeIf { it.owner == r.owner() } ?: fail("反馈不存在")

private fun weather(city: String, seed: Int, lat: Double = 30.0): Map<String, String> {
    val rnd = Random(seed * 1_000_003L + LocalDate.now().toEpochDay())
    val season = Math.cos((LocalDate.now().dayOfYear - 200) / 365.0 * 2 * Math.PI) * (if (lat < 0) -1 else 1)
    val day = (28 - Math.abs(lat) * 0.4 + season * 10).toInt() + rnd.nextInt(5)
    val night = day - 5 - rnd.nextInt(6)
    val level = 1 + rnd.nextInt(5)
    return mapOf(
        "city" to city, "update_time" to LocalTime.now().withSecond(0).withNano(0).toString(),
        "wea" to listOf("晴", "多云", "阴", "小雨", "中雨", "雷阵雨", "雾", if (day < 3) "小雪" else "晴")[rnd.nextInt(8)],
        "tem" to "${(day + night) / 2}", "tem_day" to "$day", "tem_night" to "$night",
        "win" to listOf("北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风")[rnd.nextInt(8)],
        "win_speed" to "${level}级", "win_meter" to "${level * 6 - rnd.nextInt(3)}km/h", "air" to "${20 + rnd.nextInt(130)}",
        "humidity" to "${30 + rnd.nextInt(60)}%", "pressure" to "${995 + rnd.nextInt(30)}"
    )
}
