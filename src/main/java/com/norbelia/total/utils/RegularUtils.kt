package com.norbelia.total.utils

/**
 * 正则校验
 */
object RegularUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /** Mainland mobile number: 11 digits starting with 13-19. */
    fun validatePhone(phone: String?): Boolean = phone != null && PHONE.matches(phone)
}
