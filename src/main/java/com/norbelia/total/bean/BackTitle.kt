/*
 * Describes a Compose title bar by literal text or by string resource id, each with trailing row
 * actions that default to nothing.
 */
package com.norbelia.total.bean

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** compose 标题栏 参数 */
sealed class BackTitle {

    data class StringTitle(
        val value: String,
        val actions: @Composable RowScope.() -> Unit = {},
    ) : BackTitle()

    data class ResourceTitle(
        val resId: Int,
        val actions: @Composable RowScope.() -> Unit = {},
    ) : BackTitle()
}
