/*
 * Draws a card with an amber border, a title and two equal buttons that just call the given
 * callbacks. No login logic lives here; the caller decides when the card is shown and what each
 * button does.
 */
package com.norbelia.total.ui.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R

/** Shown in test environments only: log in at once with the fixed test phone or with a random new one. */
@Composable
fun AGTestLoginCard(onPhoneLogin: () -> Unit, onRandomPhoneLogin: () -> Unit) {
    // Border first, then padding, so the 12 dp inset falls inside the rounded outline.
    Column(
        Modifier.fillMaxWidth()
            .border(1.dp, Color(0xFFFFB300), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Text(stringResource(R.string.test_login_title), color = Color(0xFFFF8F00), fontSize = 13.sp)
        // With weight 1f each, the two buttons share the width left after the 10 dp gap equally.
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedButton(onClick = onPhoneLogin, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.test_login_phone), fontSize = 13.sp)
            }
            OutlinedButton(onClick = onRandomPhoneLogin, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.test_login_random), fontSize = 13.sp)
            }
        }
    }
}
