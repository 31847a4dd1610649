package com.norbelia.total.scan.model

/** What a scanned code holds. ACCOUNT_AUTH and CLOUD_TICKET are the app's own login codes; the rest are shown as results. */
enum class AGScanType {
    ACCOUNT_AUTH,
    CLOUD_TICKET,
    URL,
    WIFI,
    PHONE,
    SMS,
    EMAIL,
    GEO,
    CONTACT,
    PRODUCT,
    TEXT
}
