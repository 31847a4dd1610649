/*
 * Draws a full-width, pill-shaped button with an icon followed by a bold label. One interaction
 * source is shared with the button, so presses it records drive two animations: a lower shadow and
 * a lighter fill. Labels use the theme's onPrimary color, so the given color should contrast with
 * it.
 */
package com.norbelia.total.ui.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norbelia.total.R

@Composable
fun AGOneKeyLoginButton(
    text: String,
    @DrawableRes logo : Int = R.mipmap.phone_white,
    color: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit,
) {

    // remember keeps one interaction source across recompositions. Passing it to OutlinedButton is
    // what feeds presses into isPressed; a fresh source each time would lose the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    // This is read as state, so a press or release recomposes the button and retargets both
    // animations below.
    val isPressed by interactionSource.collectIsPressedAsState()

    // 动画效果
    val elevation by animateDpAsState(
        targetValue = if (isPressed) 2.dp else 8.dp,
        label = "buttonElevation"
    )

    // While pressed, the fill animates to the same color at 0.8 alpha. For example, an opaque
    // color fades from alpha 1.0 to 0.8 and back on release.
    val buttonColor by animateColorAsState(
        targetValue = if (isPressed) color.copy(alpha = 0.8f) else color,
        label = "buttonColor"
    )

    // 渐变背景
    val brush = Brush.horizontalGradient(
        colors = listOf(buttonColor, buttonColor.copy(alpha = 0.85f))
    )

    // The animated elevation feeds both the shadow modifier and the button's default elevation.
    // Because padding comes before shadow, the shadow covers the 44dp left after 4dp top and
    // bottom of the 52dp height. Its corner radius is therefore capped at 22dp, which keeps it a
    // full pill like the button.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(vertical = 4.dp)
            .shadow(
                elevation = elevation,
                shape = RoundedCornerShape(26.dp)
            ),
        interactionSource = interactionSource,
        elevation = ButtonDefaults.elevation(
            defaultElevation = elevation,
            pressedElevation = 2.dp
        ),
        shape = RoundedCornerShape(26.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = buttonColor,
            contentColor = MaterialTheme.colorScheme.onPrimary
        ),
        contentPadding = PaddingValues(
            horizontal = 20.dp, vertical = 12.dp
        )
    ) {
        // The Row fills the width inside the 20dp side padding, so the icon sits at the start and
        // the text follows. Both are centered vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 图标
            Image(
                painter = painterResource(logo),
                contentDescription = text,
                modifier = Modifier.size(24.dp)
            )

            // This fixed gap separates the 24dp icon from the label.
            Spacer(modifier = Modifier.width(12.dp))

            // 文本
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
