/*
 * Wraps a list of AGTimbreBaseBean entries, empty rather than null by default.
 */
package com.norbelia.total.bean.tts

data class AGTimbreBean(
    val data: List<AGTimbreBaseBean> = emptyList()
)
