/*
 * Classifies trimmed scan text by testing prefixes in a fixed order, where the first match wins.
 * The order is: the account-auth prefix, an extracted cloud ticket, the scheme-like prefixes, URL
 * patterns, all-digit barcodes, and plain text last. Prefix tests use the lowercased copy, while
 * substrings are cut from the original-case text. MECARD-style bodies go through mecardValue and
 * nextSeparator, and vCards are read line by line.
 */
package com.norbelia.total.scan.parser

import com.google.zxing.BarcodeFormat
import com.norbelia.total.scan.model.AGScanResult
import com.norbelia.total.scan.model.AGScanType
import com.norbelia.total.utils.AGScanUtils

/**
 * Sorts scanned text into an AGScanType and splits out its fields: the app's account-auth codes (ACCOUNT_AUTH_PREFIX),
 * cloud login tickets (agscan_/ws_ tickets, also inside a URL), Wi-Fi, phone, SMS, mail, geo, vCard/MECARD contacts,
 * links, product barcodes and plain text.
 */
object AGScanParser {

    /** Start of the account QR code that AGAccountQRCodeDialog shows (the encrypted payload follows). */
    const val ACCOUNT_AUTH_PREFIX = "agauth:"

    fun parse(content: String, format: BarcodeFormat? = null): AGScanResult {
        val text = content.trim()
        val lower = text.lowercase()
        fun result(type: AGScanType, fields: List<Pair<String, String>> = emptyList(), ticket: String? = null) =
            AGScanResult(type, text, format, ticket, fields)

        // This test runs on the original text, so the prefix matches only in lowercase, unlike the
        // lowercased scheme checks below.
        if (text.startsWith(ACCOUNT_AUTH_PREFIX)) return result(AGScanType.ACCOUNT_AUTH)
        val ticket = AGScanUtils.extractTicket(text)
        // Only the ticket's prefix is checked, and the extracted ticket, not the whole text, goes
        // into authTicket.
        if (ticket.startsWith("agscan_") || ticket.startsWith("ws_")) return result(AGScanType.CLOUD_TICKET, ticket = ticket)
        return when {
            lower.startsWith("wifi:") -> {
                val body = text.substring(5)
                result(AGScanType.WIFI, listOf("S", "P", "T", "H").mapNotNull { key ->
                    mecardValue(body, key)?.let { key to it }
                })
            }
            lower.startsWith("tel:") -> result(AGScanType.PHONE, listOf("tel" to text.substring(4)))
            lower.startsWith("smsto:") || lower.startsWith("sms:") -> {
                // limit = 2 keeps later colons in the body: "smsto:123:a:b" gives tel "123" and
                // body "a:b".
                val parts = text.substringAfter(':').split(':', limit = 2)
                result(AGScanType.SMS, listOf("tel" to parts[0], "body" to parts.getOrElse(1) { "" }))
            }
            lower.startsWith("mailto:") -> result(AGScanType.EMAIL, listOf("to" to text.substring(7).substringBefore('?')))
            // MATMSG keys are lowercased to "to", "sub" and "body", the keys the result sheet
            // reads.
            lower.startsWith("matmsg:") -> result(
                AGScanType.EMAIL,
                listOf("TO", "SUB", "BODY").mapNotNull { k -> mecardValue(text.substring(7), k)?.let { k.lowercase() to it } }
            )
            lower.startsWith("geo:") -> {
                // "geo:1.5,2.5?q=x" gives lat "1.5" and lng "2.5", and a missing part becomes "".
                val coords = text.substring(4).substringBefore('?').split(',')
                result(AGScanType.GEO, listOf("lat" to coords.getOrElse(0) { "" }, "lng" to coords.getOrElse(1) { "" }))
            }
            lower.startsWith("mecard:") -> result(
                AGScanType.CONTACT,
                listOf("N" to "name", "TEL" to "tel", "EMAIL" to "email", "ADR" to "address", "ORG" to "org")
                    .mapNotNull { (k, name) -> mecardValue(text.substring(7), k)?.let { name to it } }
            )
            lower.startsWith("begin:vcard") -> result(AGScanType.CONTACT, vcardFields(text))
            Regex("^[a-z][a-z0-9+.-]*://\\S+$").matches(lower) || Regex("^www\\.\\S+\\.\\S+$").matches(lower) ->
                result(AGScanType.URL, listOf("url" to if (lower.startsWith("www.")) "http://$text" else text))
            // Digit-only QR content stays plain text, as does digit-only text scanned with no
            // format.
            format != null && format != BarcodeFormat.QR_CODE && text.all { it.isDigit() } ->
                result(AGScanType.PRODUCT, listOf("code" to text))
            else -> result(AGScanType.TEXT)
        }
    }

    /** The value of KEY: in a MECARD-style body ("S:name;P:pass;;"), with \; \: \, \\ unescaped. */
    private fun mecardValue(body: String, key: String): String? {
        var i = 0
        while (i < body.length) {
            val end = nextSeparator(body, i)
            val part = body.substring(i, end)
            // Keys match case-insensitively and the first matching segment wins; the unescape
            // turns my\;net into my;net.
            if (part.startsWith("$key:", ignoreCase = true)) {
                return part.substring(key.length + 1).replace(Regex("\\\\([\\\\;,:\"])"), "$1")
            }
            i = end + 1
        }
        return null
    }

    /**
     * A backslash skips the next character, so an escaped semicolon never ends a segment:
     * S:a\;b;P:c splits only at the unescaped semicolon before P.
     */
    private fun nextSeparator(body: String, from: Int): Int {
        var i = from
        while (i < body.length) {
            if (body[i] == '\\') i += 2 else if (body[i] == ';') return i else i++
        }
        return body.length
    }

    /**
     * Parameters after ';' in the property name are ignored, so TEL;TYPE=CELL counts as TEL. Lines
     * without a colon get an empty value and are dropped, and each repeated property adds another
     * pair.
     */
    private fun vcardFields(text: String): List<Pair<String, String>> = text.lines().mapNotNull { line ->
        val key = line.substringBefore(':').substringBefore(';').uppercase()
        val value = line.substringAfter(':', "").trim()
        val name = when (key) {
            "FN" -> "name"
            "TEL" -> "tel"
            "EMAIL" -> "email"
            "ADR" -> "address"
            "ORG" -> "org"
            "URL" -> "url"
            else -> null
        }
        // Structured values lose their separators: ADR ";;1 Main St;Town;;" becomes "1 Main St
        // Town".
        if (name != null && value.isNotEmpty()) name to value.replace(';', ' ').trim() else null
    }
}
