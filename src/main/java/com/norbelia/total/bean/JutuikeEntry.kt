/*
 * Entry info; it is Serializable, so it can travel in a Bundle or an Intent extra.
 */
package com.norbelia.total.bean

import java.io.Serializable

data class JutuikeEntry(
    val name: String = "",
    val code: String = "",
    val desc: String = "",
    val banner: String = ""
) : Serializable
