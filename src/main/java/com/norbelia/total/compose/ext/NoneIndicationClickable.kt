/*
 * Wraps Compose's clickable so a tap shows no ripple or other indication and, unless fast clicks
 * are allowed, passes a throttle check before the handler runs. composed gives each call site its
 * own remembered interaction source and wrapped callback.
 */
package com.norbelia.total.compose.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role

import com.norbelia.total.utils.click.FastClickUtils

fun Modifier.noneIndicationClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    canFastClick: Boolean = false,
    onClick: () -> Unit
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "noneIndicationClickable"
        properties["enabled"] = enabled
        properties["onClickLabel"] = onClickLabel
        properties["role"] = role
        properties["onClick"] = onClick
    }
) {
    // Remembered so the same source survives recomposition instead of being recreated on every
    // pass.
    val interactionSource = remember { MutableInteractionSource() }

    // 未允许快速点击时，1000ms 内的重复点击被忽略
    val realOnClick = remember(canFastClick, onClick) {
        {
            if (canFastClick || FastClickUtils.validClick(1000L)) {
                onClick()
            }
        }
    }

    Modifier.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = realOnClick
    )

}
