package com.norbelia.total.scan.model

import com.google.zxing.BarcodeFormat

/** A parsed code: its [type], the raw text, and the fields that type has (empty when absent). */
data class AGScanResult(
    val type: AGScanType,
    val raw: String,
    val format: BarcodeFormat? = null,
    val authTicket: String? = null,
    val fields: List<Pair<String, String>> = emptyList(),
) {
    fun field(key: String): String = fields.firstOrNull { it.first == key }?.second.orEmpty()
}
