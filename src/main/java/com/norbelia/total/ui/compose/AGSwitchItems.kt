/*
 * Renders a Material list row with a title from a string resource, an optional icon, an optional
 * summary and a trailing switch. Tapping the row and toggling the switch both report a new value
 * through onCheckedChange. The row keeps no state of its own, so the caller must pass the new
 * value back as checked.
 */
package com.norbelia.total.ui.compose

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norbelia.total.ui.AG_COLOR_MAIN

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AGSwitchItems(
    title: Int,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    singleLineSecondaryText: Boolean = true,
    overlineText: @Composable (() -> Unit)? = null,
    summary: String = ""
) {

    ListItem(
        modifier = modifier.clickable {
            // Sends the inverse of the current value, so checked true reports false; the switch
            // only moves once the caller updates checked.
            onCheckedChange(!checked)
        },
        icon = {
            icon?.let {
                Icon(painterResource(id = it), null, Modifier.size(30.dp), AG_COLOR_MAIN)
            }
        },
        secondaryText = {
            if (!TextUtils.isEmpty(summary)) {
                // An empty summary draws no text here, though this slot lambda is still handed to
                // ListItem.
                Text(summary, style = TextStyle(fontWeight = FontWeight.Normal))
            }
        },
        singleLineSecondaryText = singleLineSecondaryText,
        overlineText = overlineText,
        trailing = {
            Switch(checked, onCheckedChange)
        }
    ) {
        Text(stringResource(title), style = TextStyle(fontWeight = FontWeight.Bold))
    }

}
