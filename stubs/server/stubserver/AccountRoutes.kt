// Stand-in backend: accounts, SMS/email codes, login and register, passwords, tokens, user info, third-party, scan login, WeChat service account.
package stubserver

internal fun StubServer.accountRoutes() {
    // SMS and email codes: stored here, never returned (tests read them through lastSmsCode)
    on("POST", "/api/v1/sms/sendSms") { r ->
        val phone = r.need("phone").trim()
        if (!phone.matches(Regex("\\d{5,15}"))) fail("手机号格式错误")
        db.sendCode(phone)
        mapOf("isWechatMp" to false, "channel" to "sms")
    }
    on("POST", "/api/v2/email/sendCode") { r ->
        val email = r.need("email").trim().lowercase()
        if (!email.matches(EMAIL)) fail("邮箱格式错误")
        val known = db.userByEmail(email) != null
        when (r.p("type")) {
            "register", "bind", "modify_email" -> if (known) fail("该邮箱已被使用")
            "forget", "forget_password", "login" -> if (!known) fail("该邮箱未注册")
        }
        db.sendCode(email); Unit
    }

    // Login and register
    on("POST", "/api/v2/login") { r ->
        val phone = r.need("phone_number").trim()
        db.checkCode(phone, r.need("code"))
        db.login(db.userByPhone(phone) ?: db.newUser(phone, r.p("area_code") ?: "86", "", r.pkg))
    }
    on("POST", "/api/v2/login/password") { r ->
        val account = r.need("account").trim()
        val u = (if ('@' in account) db.userByEmail(account) else db.userByPhone(account)) ?: fail("账号不存在")
        if (!u.checkPassword(r.need("password"))) fail("账号或密码错误")
        db.login(u)
    }
    on("POST", "/api/v2/register/phone") { r ->
        val phone = r.need("phone").trim()
        if (db.userByPhone(phone) != null) fail("该手机号已注册")
        db.checkCode(phone, r.need("code"))
        register(r, db.newUser(phone, r.p("area_code") ?: "86", "", r.pkg))
    }
    on("POST", "/api/v2/register/email") { r ->
        val email = r.need("email").trim().lowercase()
        if (db.userByEmail(email) != null) fail("该邮箱已注册")
        db.checkCode(email, r.need("code"))
        register(r, db.newUser("", "86", email, r.pkg))
    }

    // Passwords
    on("PUT", "/api/v2/setPassword") { r -> r.user().setPassword(r.need("password")) }
    on("PUT", "/api/v2/changePassword") { r -> r.user().setPassword(r.need("newPwd")) }
    on("POST", "/api/v2/forgetPassword") { r ->
        val code = r.need("code")
        val target = r.p("phone")?.takeIf { it.isNotBlank() } ?: db.codes.entries.firstOrNull { it.value.code == code.trim() }?.key ?: fail("验证码错误或已过期")
        db.checkCode(target, code)
        ((if ('@' in target) db.userByEmail(target) else db.userByPhone(target)) ?: fail("账号不存在")).setPassword(r.need("password"))
    }
    on("POST", "/api/v2/forgetPassword/email") { r ->
        val email = r.need("email").trim().lowercase()
        val u = db.userByEmail(email) ?: fail("该邮箱未注册")
        db.checkCode(email, r.need("code"))
        u.setPassword(r.need("password"))
    }

    // Email and phone changes
    val setEmail = { r: Req ->
        val u = r.user()
        val email = r.need("email").trim().lowercase()
        if (db.userByEmail(email)?.let { it.id != u.id } == true) fail("该邮箱已被使用")
        db.checkCode(email, r.need("code"))
        u.email = email; u.updatedAt = fmt()
    }
    on("PUT", "/api/v2/modifyEmail", setEmail)
    on("POST", "/api/v2/bindEmail", setEmail)
    on("GET", "/api/v2/checkPhoneExist") { r -> mapOf("exist" to (db.userByPhone(r.need("phone").trim()) != null)) }
    val setPhone = { r: Req ->
        val u = r.user()
        val phone = r.need("phone").trim()
        if (db.userByPhone(phone)?.let { it.id != u.id } == true) fail("该手机号已注册")
        db.checkCode(phone, r.need("code"))
        u.phone = phone; r.p("area_code")?.let { u.areaCode = it }; u.updatedAt = fmt()
    }
    on("PUT", "/api/v2/modifyPhone", setPhone)
    on("POST", "/api/v2/bindPhone", setPhone)

    // User info, logout, avatar, account deletion
    on("GET", "/api/v2/userInfo") { r -> r.user().info() }
    on("GET", "/api/v2/logout") { r -> r.user(); db.tokens.remove(r.token); Unit }
    on("PUT", "/api/v2/changeAvatar") { r ->
        val u = r.user()
        val key = r.need("qiniu_key")
        u.avatar = if (key.startsWith("http")) key else "${r.base}/files/${key.trimStart('/')}"; u.updatedAt = fmt()
    }
    on("DELETE", "/api/v2/deleteAccount") { r -> r.user().deleted = true; Unit }

    // Third-party sign-in (the providers are stand-ins: the openid is derived from what the app sends)
    on("POST", "/api/v2/(wechat|qq|phone)/thirdParty/loginOrGetInfo") { r ->
        val type = r.vars[0]
        val openid = when (type) {
            "wechat" -> "wx_" + sha256(r.need("wechat_code")).take(24)
            "qq" -> r.need("qq_openid")
            else -> fail("一键登录服务不可用")
        }
        val uid = db.third["$type:$openid"]?.takeIf { db.users[it]?.deleted == false }
        if (uid != null) mapOf("token" to db.issueToken(db.users[uid]!!))
        else mapOf("thirdParty" to mapOf("headimgurl" to "", "qiniuUrl" to "", "nickname" to "", "openid" to openid, "unionid" to "", "loginType" to type))
    }
    on("POST", "/api/v2/(wechat|qq|phone)/bind") { r ->
        val openid = r.need("openid")
        val key = "${r.vars[0]}:$openid"
        val bound = db.third[key]?.let { db.users[it] }?.takeIf { !it.deleted }
        val u = r.userOrNull() ?: bound ?: db.newUser("", "86", "", r.pkg).apply {
            nickname = r.p("nickname")?.takeIf { it.isNotBlank() } ?: nickname; avatar = r.p("image_url") ?: ""
        }
        if (bound != null && bound.id != u.id) fail("该账号已绑定其他用户")
        db.third[key] = u.id
        db.login(u, openid, r.p("unionid") ?: "")
    }

    // Scan login: the app shows a ticket, a signed-in device reports, confirms or cancels it
    on("POST", "/api/v2/scan/session/create") { r ->
        val t = "agscan_" + rnd(24)
        db.scans[t] = Scan(t, r.p("client_type") ?: "app", r.p("app_name") ?: "", r.remote, now())
        mapOf("ticket" to t, "qrUrl" to "${r.base}/sso/qr-scan?ticket=$t", "expireAt" to (now() + 300_000) / 1000)
    }
    on("GET", "/api/v2/scan/session/check") { r ->
        val s = scan(r)
        val out = mapOf("status" to s.status, "token" to s.token, "user" to s.token?.let { db.users[s.userId]?.info() })
        if (s.status == "authorized") db.scans.remove(s.ticket)
        out
    }
    on("POST", "/api/v2/scan/session/report") { r ->
        val u = r.user()
        val s = scan(r)
        if (s.status != "pending") fail("二维码已失效，请刷新重试")
        s.status = "scanned"; s.userId = u.id
        mapOf("appName" to s.appName, "clientType" to s.clientType, "clientIp" to s.ip)
    }
    on("POST", "/api/v2/scan/session/confirm") { r ->
        val u = r.user()
        val s = scan(r)
        if (s.status != "scanned" || s.userId != u.id) fail("二维码已失效，请刷新重试")
        s.status = "authorized"; s.token = db.issueToken(u); Unit
    }
    on("POST", "/api/v2/scan/session/cancel") { r -> scan(r).status = "canceled"; Unit }

    // WeChat service account (WeChat itself is not rebuilt: nobody becomes bound)
    on("GET", "/api/v2/wechatMp/bindStatus") { r ->
        r.user(); mapOf("is_bound" to false, "openid" to "", "can_free_unlock" to false, "reward_status" to -1)
    }
    on("GET", "/api/v2/wechatMp/qrcode") { r ->
        val u = r.user()
        val scene = "bind_${u.id}_${rnd(8)}"
        val qr = "${r.base}/wechat-mp/qr?scene=$scene"
        mapOf(
            "scene_str" to scene, "ticket" to scene, "qr_url" to qr, "show_url" to "",
            "mp_account_name" to db.app(r.pkg)["mp_account_name"], "user_id" to "${u.id}", "phone_number" to u.phone,
            "is_bound" to false, "can_free_unlock" to false, "is_first_bind_valid" to true,
            // the QR's content (the scene link) in base64; the account ids are derived from the app
            "qrcode_base64" to java.util.Base64.getEncoder().encodeToString(qr.toByteArray()),
            "mp_app_id" to "wx" + sha256("mp:${r.pkg}").take(16), "mp_account_id" to "gh_" + sha256("mp:${r.pkg}").take(12),
            "device_id" to r.device
        )
    }
}

private fun StubServer.register(r: Req, u: User): Unit {
    u.setPassword(r.need("password"))
    r.p("invite_code")?.takeIf { it.isNotBlank() }?.let { c -> db.users.values.firstOrNull { it.inviteCode == c.uppercase() && it.id != u.id }?.let { u.invitedBy = it.id } }
}

private fun StubServer.scan(r: Req): Scan {
    val s = db.scans[r.need("ticket")] ?: fail("二维码已失效，请刷新重试")
    if (s.status in listOf("pending", "scanned") && now() - s.at > 300_000) s.status = "expired"
    return s
}
