/*
 * Draws one tappable row inside a card for the withdrawal-binding screens: a bold title on the
 * left, and a grey bold value on the right, optionally followed by a forward arrow. The caller
 * supplies the texts and the click action. The row keeps no state of its own, and each tap simply
 * calls onItemClick.
 */
package com.norbelia.total.activity.integral.withdraw

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.ui.COLOR_999999
import com.norbelia.total.ui.SizeBox
import com.norbelia.total.ui.compose.AGText33
import com.norbelia.total.ui.compose.AGText99
import unnamed.CardModify

/**
 * showArrow defaults to true; pass false for rows that show a value without hinting at navigation.
 */
@Composable
fun BindingWithdrawItems(
    title: String,
    content: String,
    showArrow: Boolean = true,
    onItemClick: () -> Unit,
) {
    CardModify {
        // Click handling sits on the full-width Row, so a tap anywhere across the card line, not
        // only on the text, triggers onItemClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { onItemClick() },
                )
            ,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width left after the right-hand group is
            // measured, so a long title wraps instead of pushing the value and arrow off screen.
            AGText33(
                text = title,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                ),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .weight(1f),
            )
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically

            ) {
                AGText99(
                    text = content,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = Modifier
                        .padding(vertical = 8.dp),
                )
                SizeBox(10)
                if (showArrow) {
                    // The arrow is decorative, hence the null contentDescription, so accessibility
                    // services skip it.
                    Icon(
                        painter = rememberVectorPainter(image = Icons.Filled.ArrowForward),
                        contentDescription = null,
                        tint = COLOR_999999 // 设置图标颜色
                    )
                }
            }
        }
    }
}
