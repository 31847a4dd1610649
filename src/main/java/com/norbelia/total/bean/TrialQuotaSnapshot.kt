/*
 * Immutable trial-quota values and flags; every field defaults to zero, false or empty when
 * absent.
 */
package com.norbelia.total.bean

data class TrialQuotaSnapshot(
    val enabled: Boolean = false,
    val totalCount: Int = 0,
    val usedCount: Int = 0,
    val remainingCount: Int = 0,
    val isReviewVersion: Boolean = false,
    val appKey: String = "",
    val allowed: Boolean = false
)
