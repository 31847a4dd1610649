/*
 * Shows a prompt inside CardModify: a row with the login_and_withdraw text on the left and a
 * go_to_bind button on the right. The composable holds no state; a tap is only forwarded to the
 * caller's onClick.
 */
package com.norbelia.total.activity.integral.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R
import com.norbelia.total.ui.COLOR_WITHDRAW_55C27D
import unnamed.CardModify

@Composable
fun WithDrawBindPhone(onClick: Function0<Unit>) {
    CardModify(content = {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the text all the width the button leaves, so long text wraps, up to
            // 20 lines, instead of pushing the button off the row.
            Text(text = stringResource(id = R.string.login_and_withdraw), modifier = Modifier.weight(1f), maxLines = 20)
            // ButtonDefaults.buttonColors fills this outlined button with the green background;
            // the click only invokes the callback.
            OutlinedButton(onClick = {
                onClick.invoke()

            }, colors = ButtonDefaults.buttonColors(backgroundColor = COLOR_WITHDRAW_55C27D), content = {
                Text(text = stringResource(id = R.string.go_to_bind))
            })
        }
    })
}
