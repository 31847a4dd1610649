// Stand-in backend: AI chat (echo models, SSE stream, sessions) and text-to-speech (tone audio), both charged in points.
package stubserver

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.sin

private val MODELS = listOf(
    mapOf("id" to "echo-lite", "name" to "Echo Lite", "isFree" to true, "isVision" to false, "price" to mapOf("input" to 0.0, "output" to 0.0)),
    mapOf("id" to "echo-pro", "name" to "Echo Pro", "isFree" to false, "isVision" to false, "price" to mapOf("input" to 1.0, "output" to 2.0)),
    mapOf("id" to "echo-vision", "name" to "Echo Vision", "isFree" to false, "isVision" to true, "price" to mapOf("input" to 2.0, "output" to 4.0))
)
private val VOICES = listOf(101055 to "旁白男声", 101001 to "活力女声", 101002 to "睿智男声", 101003 to "AI助手", 101004 to "温暖长者")
private const val VIP_FREE_TTS_CHARS = 1000

internal fun StubServer.aiRoutes() {
    // AI models and chat stream (the reply is an echo of the last user message)
    on("GET", "/api/v2/ai/models") { _ -> MODELS }
    on("POST", "/api/v2/ai/chat/stream") { r ->
        val u = try { r.user() } catch (e: ApiError) { throw ApiError(e.code, e.message ?: "", 401) }
        val j = r.json ?: throw ApiError(40000, "请求体错误", 400)
        val modelId = j.str("model") ?: ""
        val model = MODELS.firstOrNull { it["id"] == modelId } ?: throw ApiError(40000, "模型不存在: $modelId", 400)
        val msgs = j.getAsJsonArray("messages")?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }.orEmpty()
        val last = msgs.lastOrNull { it.str("role") == "user" } ?: throw ApiError(40000, "缺少用户消息", 400)
        val images = (last.get("imageUrls") ?: last.get("image_urls"))?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        if (images.isNotEmpty() && model["isVision"] != true) throw ApiError(40000, "该模型不支持图片", 400)
        val text = last.str("content").orEmpty()
        val reply = "Echo ($modelId): $text" + if (images.isEmpty()) "" else " [${images.size} image(s)]"
        val prompt = msgs.sumOf { it.str("content").orEmpty().length }
        @Suppress("UNCHECKED_CAST") val price = model["price"] as Map<String, Double>
        val cost = if (model["isFree"] == true) 0L else ceil((prompt * price["input"]!! + reply.length * price["output"]!!) / 1000).toLong().coerceAtLeast(1)
        if (u.points < cost) throw ApiError(40000, "积分不足", 402)
        if (cost > 0) db.points(u, -cost, "AI对话-$modelId", r)
        val sid = (j.str("sessionId") ?: j.str("session_id"))?.toLongOrNull()?.also { session(u, it) }
            ?: db.next().also { db.aiSessions[it] = AiSession(it, text.take(20).ifBlank { "新对话" }, modelId, fmt(), fmt(), u.id) }
        db.aiMessages += AiMessage("user", text, "", images.takeIf { it.isNotEmpty() }?.let { gson.toJson(it) }, fmt(), sid)
        db.aiMessages += AiMessage("assistant", reply, "", null, fmt(), sid)
        db.aiSessions[sid]!!.updated_at = fmt()
        val id = "chatcmpl-${rnd(12)}"
        fun chunk(delta: Map<String, String>, finish: String? = null, usage: Map<String, Long>? = null) = gson.toJson(mapOf(
            "id" to id, "object" to "chat.completion.chunk", "model" to modelId, "session_id" to sid,
            "choices" to listOf(mapOf("index" to 0, "delta" to delta, "finish_reason" to finish)), "usage" to usage
        ))
        val pieces = reply.chunked(8).map { chunk(mapOf("content" to it)) }
        val usage = mapOf("prompt_tokens" to prompt.toLong(), "completion_tokens" to reply.length.toLong(), "total_tokens" to (prompt + reply.length).toLong(), "total_integral_cost" to cost)
        Sse(listOf(chunk(mapOf("role" to "assistant"))) + pieces + chunk(emptyMap(), "stop", usage) + "[DONE]")
    }

    // AI sessions and their messages
    on("GET", "/api/v2/ai/sessions") { r ->
        val u = r.user()
        val all = db.aiSessions.values.filter { it.userId == u.id }.sortedByDescending { it.updated_at }
        mapOf("list" to all.page(r.int("page", 1), r.int("pageSize", 20)), "total" to all.size.toLong())
    }
    on("POST", "/api/v2/ai/sessions") { r ->
        val u = r.user()
        db.next().let { AiSession(it, r.p("title")?.takeIf { t -> t.isNotBlank() } ?: "新对话", r.p("model") ?: "", fmt(), fmt(), u.id) }
            .also { db.aiSessions[it.id] = it }
    }
    on("PUT", "/api/v2/ai/sessions/{id}") { r ->
        session(r.user(), r.vars[0].toLong()).apply { title = r.need("title"); updated_at = fmt() }; Unit
    }
    on("DELETE", "/api/v2/ai/sessions/{id}") { r ->
        val s = session(r.user(), r.vars[0].toLong())
        db.aiSessions.remove(s.id); db.aiMessages.removeIf { it.sessionId == s.id }; Unit
    }
    on("GET", "/api/v2/ai/sessions/{id}/messages") { r ->
        val s = session(r.user(), r.vars[0].toLong())
        val all = db.aiMessages.filter { it.sessionId == s.id }
        mapOf("list" to all.page(r.int("page", 1), r.int("pageSize", 50)), "total" to all.size.toLong())
    }

    // Text to speech: voices, synthesis into a tone WAV kept with the files, preview
    on("GET", "/api/v1/tts/timbres") { r ->
        mapOf("data" to VOICES.mapIndexed { i, (id, name) ->
            mapOf("id" to i + 1, "timbreId" to id, "name" to name, "scene" to if (i == 0) "播报" else "通用", "gender" to if (name.contains("女")) "女" else "男",
                "previewUrl" to "${r.base}/api/v1/tts/preview?voiceType=$id", "emotions" to "中性", "rate" to "8K/16K", "timbreType" to 2, "language" to "zh")
        }.filter { r.p("type") == null || "${it["timbreType"]}" == r.p("type") })
    }
    on("GET", "/api/v1/tts/preview") { r -> Raw(200, wav("试听", r.int("voiceType", 101055), 1f, 1f), "audio/wav") }
    on("POST", "/api/v1/tts/synthesize") { r ->
        val u = r.user()
        val text = r.need("text")
        if (text.length > 5000) fail("文本过长")
        val voice = r.int("voiceType", r.int("voice_type", 101055))
        if (VOICES.none { it.first == voice }) fail("音色不存在")
        val cost = if (u.isVip() && text.length <= VIP_FREE_TTS_CHARS) 0L else (text.length + 9L) / 10
        if (u.points < cost) fail("积分不足")
        if (cost > 0) db.points(u, -cost, "语音合成(${text.length}字)", r)
        val key = "tts/${UUID.randomUUID()}.wav"
        db.files[key] = Part("tts.wav", "audio/wav", wav(text, voice, r.p("speed")?.toFloatOrNull() ?: 1f, r.p("volume")?.toFloatOrNull() ?: 1f))
        mapOf("audioUrl" to "${r.base}/files/$key", "remaining" to u.points, "cost" to cost)
    }
}

private fun JsonObject.str(n: String): String? = get(n)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

private fun StubServer.session(u: User, id: Long): AiSession = db.aiSessions[id]?.takeIf { it.userId == u.id } ?: fail("会话不存在")

// 16 kHz mono PCM: one short tone per character, pitch from the voice and the character, silence for spaces and punctuation
private fun wav(text: String, voice: Int, speed: Float, volume: Float): ByteArray {
    val rate = 16000
    val per = (rate * 0.18 / speed.takeIf { it > 0 }.let { it ?: 1f }.coerceIn(0.25f, 4f)).toInt()
    val amp = 9000 * volume.let { if (it > 1f) it / 10f else it }.coerceIn(0.05f, 1f)
    val pcm = ByteArrayOutputStream()
    for (c in text.take(600)) for (i in 0 until per) {
        val f = 160.0 + (voice % 7) * 25 + (c.code % 12) * 9
        val env = sin(PI * i / per)
        val v = if (c.isLetterOrDigit()) (amp * env * sin(2 * PI * f * i / rate)).toInt() else 0
        pcm.write(v and 0xff); pcm.write((v shr 8) and 0xff)
    }
    val data = pcm.toByteArray()
    val h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    h.put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(data.size)
    return h.array() + data
}
