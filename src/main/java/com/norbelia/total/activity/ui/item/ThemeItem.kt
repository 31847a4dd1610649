/*
 * Draws one theme choice: a rounded gradient square made from the item's palette, a check mark
 * when it is the active theme, and the theme's name. getThemeForThemeId picks the palette from
 * colorTheme and the system dark-mode flag. Taps go straight to onClick.
 */
package com.norbelia.total.activity.ui.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.bean.ThemeModel
import com.norbelia.total.ui.getThemeForThemeId
import com.norbelia.total.ui.themeTypeState

@Composable
fun ThemeItem(
    item: ThemeModel,
    onClick: () -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    // remember has no keys, so the palette is looked up once, when this item enters composition,
    // with colorTheme and isDarkTheme as they are then. Later recompositions reuse that stored
    // palette.
    val selectTheme = remember {
        mutableStateOf(
            getThemeForThemeId(item.colorTheme, isDarkTheme)
        )
    }
    // clickable comes before padding in the chain, so the 10dp padding is part of the tap area.
    Column(horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .clickable {
                onClick()
            }
            .padding(10.dp)
    ) {
        // shadow clips to the medium shape when elevation is above zero, so the gradient drawn
        // after it fills a rounded square. The gradient runs top to bottom through primary,
        // secondary and background.
        Box(modifier = Modifier
            .size(50.dp)
            .shadow(2.dp, MaterialTheme.shapes.medium)
            .background(
                Brush.verticalGradient(
                    listOf(
                        selectTheme.value.primary,
                        selectTheme.value.secondary,
                        selectTheme.value.background
                    ),
                )
            ),
            contentAlignment = Alignment.Center){
            // Only the item whose colorTheme matches the current themeTypeState value shows the
            // check.
            if (item.colorTheme == themeTypeState.value){
                Icon(imageVector = Icons.Rounded.Check, "back",
                    tint = selectTheme.value.onPrimary,
                    modifier = Modifier.scale(1.2f))
            }
        }
        Text(stringResource(item.colorName),
            modifier = Modifier.padding(top = 10.dp),
            color = selectTheme.value.secondary)

    }
}
