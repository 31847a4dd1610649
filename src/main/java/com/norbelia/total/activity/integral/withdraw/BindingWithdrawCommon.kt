/*
 * Renders the shared info card for one withdrawal method from a WithDrawMethod: an optional red
 * tips line, the allowed amount range, and a row pairing the rate with a description. Each value
 * is read straight from the passed object and filled into localized string resources with
 * String.format, so each resource's placeholders must match the argument order used here.
 */
package com.norbelia.total.activity.integral.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bean.WithDrawMethod
import com.norbelia.total.extension.roundToTwoDecimalPlaces
import com.norbelia.total.ui.SizeBox
import com.norbelia.total.ui.compose.AGText33
import com.norbelia.total.ui.compose.AGText66
import com.norbelia.total.ui.compose.AGTextRed
import java.math.RoundingMode
import java.text.DecimalFormat
import unnamed.CardModify

@Composable
fun BindingWithdrawCommon(it: WithDrawMethod) {


    CardModify {

        // 创建一个保留两位小数的 DecimalFormat 对象
        val decimalFormat = DecimalFormat("0.##")
        decimalFormat.roundingMode = RoundingMode.FLOOR



        val content = it.tips
        // The tips line is drawn only when tips is non-null and non-empty, so methods without tips
        // add no blank padded text.
        if (!content.isNullOrEmpty() && content.isNotEmpty()) {
            AGTextRed(
                text = it.tips ?: "",
                modifier = Modifier.padding(top = 16.dp),
            )
        }

        // min_amount fills the first placeholder and max_amount the second, both in their plain
        // toString form.
        AGText33(
            text = String.format(
                stringResource(R.string.max_withdraw_money),
                it.min_amount.toString(),
                it.max_amount.toString()
            ),
            modifier = Modifier.padding(top = 16.dp),
        )


        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The rate shown is one minus withdrawal_fee; for example a fee of 0.05 gives 0.95,
            // which is then passed through roundToTwoDecimalPlaces.
            AGText33(
                text = String.format(
                    stringResource(R.string.withdraw_rate),
                    roundToTwoDecimalPlaces(1.0f - it.withdrawal_fee.toFloat())
                ),
                modifier = Modifier.padding(top = 16.dp),
            )

            SizeBox(
                15,
            )

            // The second argument is min_amount times 1000 divided by withdrawal_fee, with any
            // fraction cut off by toInt; for example min_amount 10 and a fee of 0.5 give 20000.
            AGText66(
                text = String.format(
                    stringResource(R.string.withdraw_rate_desc),
                    it.min_amount.toString(),
                    (it.min_amount * 1000 / it.withdrawal_fee).toInt().toString()
                ),
                modifier = Modifier.padding(top = 16.dp),
            )
        }
    }
}
