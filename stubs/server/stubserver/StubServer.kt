// Stand-in backend: small in-memory replacement for the app's server (JDK HttpServer + Gson), loopback only.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer {
    internal val db = Db()
    internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    init {
        accountRoutes(); pointsRoutes(); shopRoutes(); miscRoutes(); aiRoutes()
    }

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), port), 0)
        pool = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0); pool?.shutdownNow(); server = null
    }

    fun baseUrl(): String = "http://127.0.0.1:${server?.address?.port ?: 0}"

    // Test hooks
    fun lastSmsCode(phone: String): String? = synchronized(db) { db.codes[phone]?.code }
    fun lastEmailCode(email: String): String? = lastSmsCode(email.trim().lowercase())
    fun createUser(phone: String): String = synchronized(db) {
        db.issueToken(db.userByPhone(phone) ?: db.newUser(phone, "86", "", "default"))
    }
    fun setPoints(userIdOrToken: String, n: Long) = synchronized(db) { db.find(userIdOrToken).points = n }
    fun points(userIdOrToken: String): Long = synchronized(db) { db.find(userIdOrToken).points }
    fun markPaid(orderNo: String): Boolean = synchronized(db) { db.pay(orderNo) }
    fun addGoods(name: String, subs: List<Pair<String, Float>>, stock: Int = 100): Long = synchronized(db) { db.addGoods(name, subs, stock) }
    fun shipOrder(orderId: Long, shipperCode: String, trackingNo: String): Boolean = synchronized(db) { db.ship(orderId, shipperCode, trackingNo) }
    fun setParam(packageName: String, key: String, value: Any) = synchronized(db) { db.app(packageName)[key] = value }
    fun replyFeedback(feedbackId: Int, message: String): Boolean = synchronized(db) { db.reply(feedbackId, message) }

    internal fun on(method: String, path: String, h: (Req) -> Any?) {
        routes += Route(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), h)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.replace(Regex("/+"), "/")
            var vars = emptyList<String>()
            val route = routes.firstOrNull { r ->
                r.method == ex.requestMethod && r.regex.matchEntire(path)?.also { vars = it.groupValues.drop(1) } != null
            }
            val out: Any? = if (route == null) Raw(404, gson.toJson(Env(40400, "no such path: $path", null))) else try {
                val req = Req(ex, vars, db, baseUrl())
                val v = synchronized(db) { route.h(req) }
                if (v is Raw || v is Sse) v else Env(20000, "success", v.takeUnless { it == Unit })
            } catch (e: ApiError) {
                if (e.status == 200) Env(e.code, e.message ?: "", null) else Raw(e.status, gson.toJson(Env(e.code, e.message ?: "", null)))
            } catch (e: Exception) {
                Env(40000, e.message ?: e.toString(), null)
            }
            send(ex, out)
        } catch (e: Exception) {
            runCatching { send(ex, Raw(500, gson.toJson(Env(50000, e.toString(), null)))) }
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, out: Any?) {
        when (out) {
            is Sse -> {
                ex.responseHeaders.add("Content-Type", "text/event-stream; charset=utf-8")
                ex.responseHeaders.add("Cache-Control", "no-cache")
                ex.sendResponseHeaders(200, 0)
                ex.responseBody.use { o -> out.events.forEach { o.write("data: $it\n\n".toByteArray()); o.flush() } }
            }
            is Raw -> write(ex, out.status, out.type, out.body as? ByteArray ?: out.body.toString().toByteArray())
            else -> write(ex, 200, "application/json; charset=utf-8", gson.toJson(out).toByteArray())
        }
    }

    private fun write(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val s = StubServer()
    s.start(args.getOrNull(0)?.toIntOrNull() ?: 0)
    println(s.baseUrl())
    Thread.currentThread().join()
}

private class Route(val method: String, val regex: Regex, val h: (Req) -> Any?)
internal class Env(val code: Int, val message: String, val data: Any?)
internal class Raw(val status: Int, val body: Any, val type: String = "application/json; charset=utf-8")
internal class Sse(val events: List<String>)
internal class Part(val filename: String?, val type: String, val bytes: ByteArray)

internal class Req(ex: HttpExchange, val vars: List<String>, private val db: Db, val base: String) {
    val headers: Headers = ex.requestHeaders
    val body: ByteArray = ex.requestBody.readBytes()
    val remote: String = ex.remoteAddress.address.hostAddress
    private val type = headers.getFirst("Content-Type") ?: ""
    private val query = form(ex.requestURI.rawQuery)
    private val fields = if (type.startsWith("application/x-www-form-urlencoded")) form(String(body)) else emptyMap()
    val json: JsonObject? = String(body).trim().takeIf { it.startsWith("{") }
        ?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
    val parts: Map<String, Part> = if (type.startsWith("multipart/")) multipart(body, type.substringAfter("boundary=").trim('"')) else emptyMap()

    fun p(n: String): String? = query[n] ?: fields[n]
        ?: json?.get(n)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        ?: parts[n]?.takeIf { it.filename == null }?.let { String(it.bytes) }
    fun need(n: String): String = p(n)?.takeIf { it.isNotBlank() } ?: fail("缺少参数: $n")
    fun int(n: String, d: Int = 0): Int = long(n, d.toLong()).toInt()
    fun long(n: String, d: Long = 0): Long = p(n)?.let { it.trim().toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: d
    val device: String get() = headers.getFirst("Device-Unique-Id") ?: p("device_unique_id") ?: ""
    val pkg: String get() = headers.getFirst("Package-Name")?.takeIf { it.isNotBlank() } ?: "default"
    val token: String? get() = headers.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
    fun user(): User = db.auth(token)
    fun userOrNull(): User? = token?.let { db.auth(it) }
    fun owner(): String = userOrNull()?.let { "u${it.id}" } ?: "d$device"

    private fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun multipart(body: ByteArray, boundary: String): Map<String, Part> {
        val out = mutableMapOf<String, Part>()
        for (chunk in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val i = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val head = String(chunk.substring(0, i).toByteArray(Charsets.ISO_8859_1))
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val fn = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val ct = Regex("(?i)content-type:\\s*([^\r\n]+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
            out[name] = Part(fn, ct, chunk.substring(i + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
        return out
    }
}
