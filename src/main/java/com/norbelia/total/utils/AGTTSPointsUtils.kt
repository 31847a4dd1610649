package com.norbelia.total.utils

/**
 * TTS points: 1 point per started 10 characters; a VIP synthesizes up to VIP_FREE_CHARS
 * characters at once for free (the server charges the same way).
 */
object AGTTSPointsUtils {
    private const val CHARS_PER_POINT = 10
    private const val VIP_FREE_CHARS = 1000

    fun calculateTTSPoints(textLength: Int): Int = (textLength + CHARS_PER_POINT - 1) / CHARS_PER_POINT

    fun isVipFreeEligible(textLength: Int): Boolean = AGVipUtils.isVip() && textLength <= VIP_FREE_CHARS
}
