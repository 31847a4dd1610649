/*
 * Builds a withdrawal card that shows the current point balance from integralInfo and picks one of
 * two bodies. If the balance is below min_amount converted through convertMoneyToPoints, it shows
 * a prompt and a button to earn points. Otherwise it shows an amount form whose text lives in the
 * remembered currentPrice state; the "withdraw all" link and typed input both write to that state,
 * capped at the smaller of max_amount and the balance's whole thousands. Each recomposition
 * reparses that text into yuan to show the required points and to enable the button, whose click
 * opens AGDialogUtils.withDrawDialog with a callback that calls withDrawClick.
 */
package com.norbelia.total.activity.integral.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.WithDrawAccount
import com.norbelia.total.bean.WithDrawMethod
import com.norbelia.total.dialog.AGDialogUtils
import com.norbelia.total.extension.convertMoneyToPoints
import com.norbelia.total.ui.SizeBox
import com.norbelia.total.ui.compose.AGText33
import com.norbelia.total.ui.compose.AGTextLink
import com.norbelia.total.utils.AGPageUtils
import unnamed.AGActionButton
import unnamed.CardModify

/**
 * Reading integralInfo.value during composition makes the card recompose whenever the balance
 * state changes. withDrawClick receives the yuan amount typed in the field, not points.
 */
@Composable
fun WithDrawApply(
    withDrawCheck: WithDrawAccount,
    aliPayMethod: WithDrawMethod,
    activity: AGBaseActivity,
    integralInfo: MutableState<out Number>,
    withDrawClick: (Float) -> Unit
) {
    // toLong truncates a fractional balance, so 25,600.9 points is treated as 25,600 in every
    // comparison and cap below.
    val currentTotalIntegral = integralInfo.value.toLong()
    // minLimit and maxLimit are yuan amounts; maxLimit goes into minOf alongside an Int count of
    // thousands.
    val minLimit = aliPayMethod.min_amount
    val maxLimit = aliPayMethod.max_amount
    // 计算最小提现要求的积分
    val minLimitIntegral = aliPayMethod.convertMoneyToPoints(minLimit.toFloat())

    val context = LocalContext.current
    // remember has no keys, so the field starts at minLimit with the cursor after its last digit.
    // If min_amount later changes, the field keeps the earlier text.
    val currentPrice = remember {
        mutableStateOf(
            value = TextFieldValue(
                text = minLimit.toString(),
                selection = TextRange(minLimit.toString().length)
            )
        )
    }

    // 使用 CardModify 组件包裹界面
    CardModify {
        AGText33(
            R.string.withdraw,
            style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
            modifier = Modifier.padding(vertical = 8.dp)
        )
        SizeBox(10)
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AGText33(stringResource(R.string.integral_current), style = TextStyle(fontSize = 14.sp))
            AGText33(currentTotalIntegral.toString(), style = TextStyle(fontSize = 14.sp))
        }
        SizeBox(10)

        // With a zero balance and a minimum that converts to zero or fewer points, neither branch
        // runs and only the balance row is shown.
        if (currentTotalIntegral < minLimitIntegral) {
            AGText33(
                String.format(
                    stringResource(R.string.no_enough_integral),
                    minLimitIntegral
                ),
                style = TextStyle(fontSize = 14.sp),
                modifier = Modifier
                    .padding(vertical = 8.dp)
            )
            AGActionButton(
                stringResource(R.string.get_points),
                {
                    // Uses the composition's LocalContext to open the integral page where points
                    // can be earned.
                    AGPageUtils.enterIntegralActivity(context)
                }
            )

        } else if (currentTotalIntegral > 0) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the largest amount allowed: with 25,600 points and maxLimit 50 this reads
                // 25, and with 80,000 points it reads 50.
                AGText33(
                    String.format(
                        stringResource(R.string.withdraw_max_current),
                        minOf(
                            (currentTotalIntegral / 1000).toInt(),
                            maxLimit
                        ).toString()
                    ),
                    style = TextStyle(fontSize = 14.sp),
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                )

                // 提现全部
                AGTextLink(
                    String.format(
                        stringResource(R.string.withdraw_all),
                        minLimit
                    ),
                    TextStyle(fontSize = 14.sp),
                    {
                        // Recomputes the same cap at click time and fills the field with it,
                        // placing the cursor at the end so further typing appends.
                        val coerceAtMost = minOf(
                            (currentTotalIntegral / 1000).toInt(),
                            maxLimit
                        )
                        currentPrice.value = TextFieldValue(
                            text = coerceAtMost.toString(),
                            selection = TextRange(coerceAtMost.toString().length)
                        )
                    },
                    Modifier
                        .padding(vertical = 8.dp)
                )
            }
            SizeBox(10)
            // 输入框
            OutlinedTextField(
                value = currentPrice.value,
                onValueChange = remember(minLimit, maxLimit, currentTotalIntegral) {
                    { textFieldValue: TextFieldValue ->
                        val inputValue = textFieldValue.text.toIntOrNull()
                        // toIntOrNull returns null for an empty field, a decimal such as "1.5",
                        // non-digit text or a number beyond Int range, and every such input clears
                        // the field. A leading minus such as "-5" parses and passes the cap, but
                        // the button stays disabled because it needs a positive amount.
                        if (inputValue == null) {
                            currentPrice.value = TextFieldValue(
                                text = "",
                                selection = TextRange(0)
                            )
                        } else {
                            // Each keystroke is capped at the smaller of maxLimit and the
                            // whole-thousand count of points: with 25,600 points and maxLimit 50
                            // anything above 25 becomes "25". minLimit is not applied while
                            // typing; the withdraw button stays disabled below it.
                            val limitedValue = inputValue.coerceAtMost(
                                minOf(
                                    maxLimit,
                                    (currentTotalIntegral / 1000).toInt()
                                )
                            )
                            // Writing back the parsed number normalises the text, so "007" becomes
                            // "7" and the cursor moves to the end.
                            currentPrice.value = TextFieldValue(
                                text = limitedValue.toString(),
                                selection = TextRange(limitedValue.toString().length)
                            )
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = {
                    Text(
                        text = stringResource(R.string.adb_enter_withdraw_amount_hit)
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // totalPoints is recalculated on each recomposition from the field text, so an empty
            // field shows the points for 0 yuan.
            SizeBox(5)
            // 显示所需积分
            val totalPoints = aliPayMethod.convertMoneyToPoints(
                currentPrice.value.text.toFloatOrNull() ?: 0f
            )
            // Shows the points that the current amount will cost, using the same conversion the
            // dialog receives.
            AGText33(
                String.format(
                    stringResource(R.string.amount_of_points),
                    totalPoints
                ),
                style = TextStyle(fontSize = 14.sp),
                modifier = Modifier.padding(vertical = 8.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            // 提现按钮
            val yuan = currentPrice.value.text.toFloatOrNull() ?: 0f
            // yuan is a remember key so the click lambda is rebuilt whenever the amount changes;
            // otherwise it would keep an older amount. The button is enabled only for a positive
            // amount at or above minLimit: with minLimit 10, "9" leaves it disabled and "10"
            // enables it.
            Button(
                onClick = remember(aliPayMethod, yuan, context, withDrawClick) {
                    {
                        val points = aliPayMethod.convertMoneyToPoints(
                            yuan
                        )
                        // The dialog gets both the points and the yuan, and withDrawClick is
                        // wrapped in the callback passed to it instead of being called directly on
                        // click.
                        AGDialogUtils.withDrawDialog(context, points, yuan) {
                            withDrawClick.invoke(yuan)
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = yuan > 0 && yuan >= minLimit,
            ) {
                Text(stringResource(R.string.withdraw))
            }
        }
    }
}
