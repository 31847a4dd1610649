/*
 * Shows a currency converter: the user picks a "from" and a "to" currency in two dropdowns and
 * types an amount, and the screen shows the converted value with a copy button. The view model's
 * list supplies the choices and each entry's USD rate. Five remembered states hold the two
 * selections, the raw input and the last result, and every handler writes into them. The same
 * conversion is recomputed when either dropdown changes and when the text changes, and the result
 * row appears only while the result is positive.
 */
package com.norbelia.total.activity.currency

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import com.norbelia.total.R
import com.norbelia.total.bean.CurrencyName
import com.norbelia.total.ui.AGEmpty
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.CopyTextUtils
import com.norbelia.total.viewmodel.AGCurrencyViewModel

/**
 * Builds the converter when the view model's list has more than two entries, and shows an empty
 * view otherwise, so a list of exactly two currencies still counts as empty.
 */
@Composable
fun CurrencyScreen(
    viewModel: AGCurrencyViewModel,
    activity: FragmentActivity
) {
    val data = viewModel.data
    AGBack(R.string.currency_conversion, content = {
        if (data.isNotEmpty() && data.size > 2) {

            // remember has no key, so these defaults are taken from the list only on first
            // composition. A later change to the list leaves the current selections as they are.
            val from = remember { mutableStateOf(viewModel.data[0]) }
            val to = remember { mutableStateOf(viewModel.data[1]) }
            val input = remember { mutableStateOf("") }
            val result = remember { mutableStateOf(0.0) }


            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The update time shown comes from the current "from" currency, so it follows that
                // dropdown.
                Text(stringResource(R.string.currency_updated_at, from.value.createdAt))
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The recompute runs only inside the lambda handed to vipFunction. With empty
                    // input it leaves result alone, which is already 0.0 because clearing the
                    // field resets it.
                    DropdownSelector(stringResource(R.string.from), viewModel.data, from) {
                        AGVipUtils.vipFunction(activity, {
                            if (input.value.isNotEmpty()) {
                                // Both rates are relative to USD, so their ratio converts "from" into "to"
                                val resultTemp =
                                    to.value.usdExchangeRate / from.value.usdExchangeRate
                                // Text that does not parse as a Double, such as "-" or "1,5",
                                // yields 0.0, which hides the result row. For example, input "5"
                                // with a from rate of 2.0 and a to rate of 8.0 gives 5 × 4.0 =
                                // 20.0.
                                val inputTemp = input.value.toDoubleOrNull()
                                result.value = if (inputTemp != null) {
                                    inputTemp * resultTemp
                                } else {
                                    0.0
                                }
                            }
                        })
                    }
                    // This mirrors the "from" handler. DropdownSelector stores the new choice
                    // before calling back, so to.value already holds the new currency here.
                    DropdownSelector(stringResource(R.string.to), viewModel.data, to) {
                        AGVipUtils.vipFunction(activity, {
                            if (input.value.isNotEmpty()) {
                                val resultTemp =
                                    to.value.usdExchangeRate / from.value.usdExchangeRate
                                val inputTemp = input.value.toDoubleOrNull()
                                result.value = if (inputTemp != null) {
                                    inputTemp * resultTemp
                                } else {
                                    0.0
                                }
                            }

                        })
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Keystrokes recompute at once, without the vipFunction wrapper that the dropdowns
                // use.
                OutlinedTextField(
                    value = input.value,
                    onValueChange = {
                        input.value = it
                        if (input.value.isNotEmpty()) {
                            val resultTemp = to.value.usdExchangeRate / from.value.usdExchangeRate
                            val inputTemp = input.value.toDoubleOrNull()
                            result.value = if (inputTemp != null) {
                                inputTemp * resultTemp
                            } else {
                                0.0
                            }
                        } else {
                            // Clearing the field zeroes the result so the stale value and its copy
                            // button disappear.
                            result.value = 0.0
                        }

                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    enabled = true,
                    readOnly = false,
                    label = { Text(text = stringResource(R.string.input)) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))

                // Only positive results show, so zero, unparsable input and negative amounts all
                // hide the row.
                if (result.value > 0.0) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The Double is printed with its default toString, for example "20.0",
                        // with no rounding or currency format.
                        Text(
                            text = stringResource(R.string.result) + ": " + result.value
                        )
                        // The copied text is the same unformatted Double string that is shown.
                        TextButton(onClick = {
                            AGVipUtils.vipFunction(activity, {
                                CopyTextUtils.copyTextToBoardAndShowOk(
                                    activity,
                                    result.value.toString()
                                )
                            })
                        }) {
                            Text(text = stringResource(id = R.string.copy))
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        } else {
            AGEmpty()
        }
    })
}

/**
 * Shows a button labelled "label:name(code)" for the current choice. Picking an item from the
 * popup menu writes it into the shared selected state and then notifies the caller.
 */
@Composable
fun DropdownSelector(
    label: String,
    list: List<CurrencyName>,
    selected: MutableState<CurrencyName>,
    onItemChange: (CurrencyName) -> Unit
) {

    // Each selector keeps its own open or closed flag, so the two menus open independently.
    val expanded = remember { mutableStateOf(false) }

    Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
        TextButton(onClick = { expanded.value = true }) {
            Text(
                text = label + ":" + selected.value.name + "(" + selected.value.code + ")"
            )
        }

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Each item closes the menu after updating selected, and calls onItemChange last so
            // the callback sees the new selection. The items list names only, without codes.
            list.forEach { s ->
                DropdownMenuItem(onClick = {
                    selected.value = s
                    expanded.value = false
                    onItemChange.invoke(s)
                }) {
                    Text(text = s.name)
                }
            }
        }

    }

}
