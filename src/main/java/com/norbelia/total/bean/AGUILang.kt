package com.norbelia.total.bean

import java.util.Locale

/**
 * 语言配置
 */
data class AGUILang(
    val langIsoCode: String,
    val showLangText: String,
    val locale: Locale,
    var isSelect: Boolean = false
)
