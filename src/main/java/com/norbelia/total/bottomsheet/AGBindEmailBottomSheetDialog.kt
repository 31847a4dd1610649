/*
 * Shows a bottom sheet where the user binds an email address by entering a six-digit code sent to
 * that address. The Compose content keeps the email, the code and a countdown in local remembered
 * state. The send button asks the activity-scoped view model to email a code; on success it starts
 * a 60-second countdown that disables the button. The bind button is enabled only for a non-empty
 * email and exactly six digits; on success it calls onBindSuccess and dismisses. On first
 * composition the email field is focused, the keyboard is shown and the sheet is expanded, and
 * onCreateDialog sets adjust-resize on both windows.
 */
package com.norbelia.total.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels

import com.norbelia.total.R
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.ui.AG_COLOR_MAIN
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.utils.click.FastClickUtils
import com.norbelia.total.viewmodel.AGLoginEmailViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster

/**
 * onBindSuccess is invoked only from the bind success callback, after the success toast and before
 * dismiss, so the caller can react while the dialog is still attached.
 */
class AGBindEmailBottomSheetDialog(val onBindSuccess: () -> Unit = {}) :
    AGComposeBottomRightCloseSheetDialog() {
    /**
     * Because it is scoped to the host activity, the same view model instance is shared with the
     * activity's other fragments and outlives this dialog.
     */
    private val viewModel: AGLoginEmailViewModel by activityViewModels()
    /**
     * The getter builds a new lambda on each access, so all form state lives in remember inside
     * the composition rather than in dialog fields. A countdown value of 0 means no code request
     * is pending and sending is allowed.
     */
    override val bottomContent: @Composable (ColumnScope.() -> Unit)
        get() = {
            var mEmail by remember { mutableStateOf("") }
            var mCode by remember { mutableStateOf("") }
            var countdown by remember { mutableStateOf(0) }
            val focusRequester = remember { FocusRequester() }
            val inputMethodManager = LocalSoftwareKeyboardController.current

            LazyColumn {
                item {
                    Spacer(modifier = Modifier.height(30.dp))

                    Text(
                        text = stringResource(id = R.string.bind_email),
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 25.sp
                    )

                    Spacer(modifier = Modifier.height(30.dp))

                    TextField(
                        value = mEmail,
                        onValueChange = { mEmail = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        label = { Text(text = stringResource(id = R.string.email)) },
                        placeholder = { Text(text = stringResource(id = R.string.please_input_email)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = MaterialTheme.colors.onSurface,
                            backgroundColor = Color.Transparent,
                            cursorColor = MaterialTheme.colors.primary,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        )
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextField(
                            value = mCode,
                            onValueChange = {
                                // The code is at most 6 digits
                                if (it.length <= 6 && it.all { c -> c.isDigit() }) {
                                    // An edit is rejected as a whole. For example, pasting "12a4"
                                    // or a seventh digit leaves the previous value unchanged
                                    // rather than truncating it.
                                    mCode = it
                                }
                            },
                            modifier = Modifier.weight(1f),
                            label = { Text(text = stringResource(id = R.string.verification_code)) },
                            placeholder = { Text(text = stringResource(id = R.string.please_input_verification_code)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                            )
                        )

                        // The checks run in a fixed order. An empty email returns with a prompt
                        // before the fast-click check is reached. Only a non-empty email that
                        // passes the throttle triggers a network request.
                        Button(
                            onClick = {
                                if (mEmail.isEmpty()) {
                                    Toaster.show(R.string.please_input_email)
                                    return@Button
                                }
                                if (!FastClickUtils.validClick()) {
                                    Toaster.show(R.string.click_fast)
                                    return@Button
                                }
                                viewModel.sendEmailCode(
                                    mEmail,
                                    "bind_email", {
                                        Toaster.show(R.string.send_success)
                                        // Starts a 60-second countdown. onTick writes the
                                        // remaining seconds into countdown, which disables this
                                        // button and recolors it at half alpha. onFinish resets
                                        // countdown to 0 to re-enable sending.
                                        viewModel.countDownCoroutines(
                                            60,
                                            onTick = { second -> countdown = second },
                                            onFinish = { countdown = 0 })
                                    }, {
                                        // On failure the view model's message is shown unchanged,
                                        // and countdown stays at 0 so the user can retry
                                        // immediately.
                                        Toaster.show(it)
                                    }
                                )
                            },
                            modifier = Modifier.padding(start = 10.dp),
                            enabled = countdown == 0,
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = if (countdown == 0) COLOR_579647 else COLOR_579647.copy(
                                    alpha = 0.5f
                                ),
                                contentColor = Color.Gray
                            )
                        ) {
                            // While counting down the label shows the remaining seconds, for
                            // example "42 s". At 0 it shows the localized send text.
                            Text(
                                text = if (countdown > 0) "${countdown} s" else getString(R.string.send),
                                color = COLOR_WHITE,
                                fontSize = 18.sp
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(80.dp))

                    val enable = mEmail.isNotEmpty() && mCode.length == 6

                    Button(
                        onClick = {
                            viewModel.bindEmail(
                                mEmail,
                                mCode,
                                {
                                    // The success path runs in this order: toast, then the
                                    // caller's callback, then dismissal. On failure the dialog
                                    // stays open with the entered values kept.
                                    Toaster.show(R.string.bind_success)
                                    onBindSuccess()
                                    if (isAdded) dismiss()
                                },
                                { msg ->
                                    Toaster.show(msg)
                                })
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = enable,
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = if (enable) AG_COLOR_MAIN else AG_COLOR_MAIN.copy(
                                alpha = 0.5f
                            )
                        ),
                        contentPadding = PaddingValues(
                            horizontal = 12.dp,
                            vertical = 16.dp
                        ),
                        content = {
                            Text(text = stringResource(id = R.string.bind))
                        }
                    )
                }
            }

            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs once when this content enters composition. It waits one
                // frame so the lazy item is laid out and the focusRequester is attached to the
                // email field.
                // The effect then forces the BottomSheetDialog into STATE_EXPANDED so the whole
                // form is visible above the keyboard.
                withFrameNanos { }
                focusRequester.requestFocus()
                // The keyboard controller can be null, in which case focus is still requested but
                // no keyboard is shown explicitly.
                inputMethodManager?.show()
                (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called here in onCreate, because onCreateDialog reads the style when it
        // builds the dialog.
        setStyle(STYLE_NORMAL, R.style.AGBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The activity window is also set to adjust-resize, so the host layout resizes rather than
        // pans while the keyboard is open. The activity may be null, and then this step is
        // skipped.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Adjust-resize on the dialog window lets the sheet shrink above the keyboard instead of
        // being covered by it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }
}
