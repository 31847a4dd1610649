/*
 * Shows a card form for binding a payout account, with one field for the account and one for the
 * name. The typed text is held in local state, and both values go to the caller's onBindingClicked
 * when the button is pressed. The values are not trimmed or checked here, so empty or partial
 * input reaches the callback unchanged.
 */
package com.norbelia.total.activity.integral.withdraw

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.ui.COLOR_WITHDRAW_55C27D
import com.norbelia.total.ui.compose.AGText33
import unnamed.CardModify

/**
 * What binding does, and any validation, is left entirely to the caller through onBindingClicked.
 */
@Composable
fun BindingAlipayScreen(onBindingClicked: (account: String, name: String) -> Unit) {
    // Kept with remember rather than rememberSaveable, so typed text is lost when the activity is
    // recreated or this composable leaves the composition.
    var account by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }

    CardModify(
        content = {
            AGText33(
                resId = R.string.bind_alipay,
                style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
                modifier = Modifier.padding(bottom = 16.dp)
            )

            TextField(
                value = account,
                onValueChange = { account = it },
                modifier = Modifier.fillMaxWidth(),
                label = { AGText33(text = "支付宝收款账号") }
            )

            TextField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier.fillMaxWidth(),
                label = { AGText33(text = "姓名") }
            )

            Button(
                onClick = { onBindingClicked(account, name) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = COLOR_WITHDRAW_55C27D)
            ) {
                // The button's onClick reads account and name when tapped, so the callback
                // receives the latest typed values, empty strings if nothing was entered.
                Text("提交")
            }
        }
    )
}
