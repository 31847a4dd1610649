/*
 * Maps a withdrawal status string to its display string resource id and color, both through
 * WithdrawStatus.fromString.
 */
package com.norbelia.total.utils

import androidx.compose.ui.graphics.Color
import com.norbelia.total.bean.WithdrawStatus

object WithDrawUtils {
    fun getStatusStr(status: String): Int {
        return WithdrawStatus.fromString(status).getStringResId()
    }

    fun getStatusColor(status: String): Color {
        return WithdrawStatus.fromString(status).getStringColor()
    }

}
