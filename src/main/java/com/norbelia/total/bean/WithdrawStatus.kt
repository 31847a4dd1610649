/*
 * Maps status text to one of three withdrawal states, each with a display string resource and a
 * colour. Parse the text with fromString first, then use the getters for UI label and colour.
 */
package com.norbelia.total.bean

import androidx.compose.ui.graphics.Color
import com.norbelia.total.R
import com.norbelia.total.ui.COLOR_DANGER_F56C6C
import com.norbelia.total.ui.COLOR_INFO_909399
import com.norbelia.total.ui.COLOR_SUCCESS_67C23A

enum class WithdrawStatus {
    PENDING, REJECTED, COMPLETED;

    companion object {
        fun fromString(value: String): WithdrawStatus {
            // Names match case-insensitively, so "pending" gives PENDING; unknown or empty text
            // throws rather than returning null.
            return values().find { it.name.equals(value, true) }
                ?: throw IllegalArgumentException("Unknown WithdrawStatus: $value")
        }
    }

    fun getStringResId(): Int {
        return when (this) {
            PENDING -> R.string.status_pending
            REJECTED -> R.string.status_rejected
            COMPLETED -> R.string.status_completed
        }
    }

    fun getStringColor(): Color {
        return when (this) {
            PENDING -> COLOR_INFO_909399  // 灰色，表示正在处理
            REJECTED -> COLOR_DANGER_F56C6C // 红色，表示拒绝
            COMPLETED -> COLOR_SUCCESS_67C23A // 绿色，表示完成
        }
    }
}
