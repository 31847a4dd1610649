/*
 * Binds a phone number to the account from a bottom sheet, using the activity-scoped
 * AGLoginViewModel for the area code, the code request, the countdown and the final bind call. The
 * fragment loads Country data in onCreate and releases it in onDestroy; bottomContent builds the
 * Compose form and keeps all form state in remembered values. The user picks an area code, asks
 * for a code, waits out a 60-tick countdown, and then binds. A code can also come from the
 * clipboard: each ON_RESUME looks for a standalone six-digit number there. A helper link copies a
 * keyword and opens a dialog that launches an external app or copies an account name.
 */
package com.norbelia.total.bottomsheet

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.foundation.clickable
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
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.norbelia.total.R
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.country.Country
import com.norbelia.total.ui.AG_COLOR_MAIN
import com.norbelia.total.ui.COLOR_3D659F
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.ui.compose.components.AGVerifyCodeDeliveryBanner
import com.norbelia.total.utils.AGLoginUtils
import com.norbelia.total.utils.CopyTextUtils
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import java.io.IOException
import org.json.JSONException

/**
 * onBindSuccess runs only from the success branch of bindPhone, just before the sheet dismisses
 * itself. A failed bind shows the message and leaves the sheet open with its inputs intact.
 */
class AGBindPhoneBottomSheetDialog(val onBindSuccess: () -> Unit = {}) : AGComposeBottomRightCloseSheetDialog() {
    /**
     * activityViewModels scopes this view model to the host activity, so areaCode and any other
     * view-model state outlive this sheet and are shared with other fragments of the same
     * activity.
     */
    private val viewModel: AGLoginViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only IOException and JSONException from Country.load are caught and printed, so a bad
        // country list does not stop the sheet from being created. Any other exception type still
        // propagates.
        try {
            Country.load(requireContext())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The style is set in onCreate because a DialogFragment style must be in place before
        // onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.AGBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val cancelableDialog = super.onCreateDialog(savedInstanceState)
        // ADJUST_RESIZE is set on both the host activity window and the dialog window. This lets
        // the layout shrink above the soft keyboard, which the LaunchedEffect at the end of
        // bottomContent opens on first composition.
        getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        cancelableDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return cancelableDialog
    }

    override fun onDestroy() {
        // Country.destroy pairs with the load in onCreate and runs before super.onDestroy. It runs
        // even when the load failed.
        Country.destroy()
        super.onDestroy()
    }

    /**
     * The getter returns a new lambda on each access. All remembered state (phone, code,
     * countDown, channel, dialog flag) lives in the composition that runs it, so that state starts
     * empty again whenever the composition is recreated.
     */
    override val bottomContent: @Composable ColumnScope.() -> Unit
        get() = {
        val context = LocalContext.current
        var phone by remember { mutableStateOf("") }
        var code by remember { mutableStateOf("") }
        
        var showWeChatDialog by remember { mutableStateOf(false) }
        
        val lifecycleOwner = LocalLifecycleOwner.current
        var lastDetectedCode by remember { mutableStateOf("") }
        
        // On resume, fill in a 6-digit code found on the clipboard
        DisposableEffect(lifecycleOwner) {
            // The observer reacts only to ON_RESUME, so a code copied in another app is picked up
            // when the user comes back. addObserver replays events up to the current state, so
            // adding it to an already resumed lifecycle also triggers an immediate check when the
            // sheet first appears.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    try {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        // Only the first clip item is read. A missing clipboard service, a null
                        // clip or a non-text item all collapse to an empty string, and then
                        // nothing is changed.
                        val clipText = clipboard?.primaryClip?.getItemAt(0)?.text?.toString()?.trim() ?: ""
                        if (clipText.isNotEmpty()) {
                            // The lookarounds demand exactly six digits with no digit on either
                            // side. "code: 123456." yields 123456, while "1234567" yields nothing
                            // because every six-digit run borders another digit.
                            val codeMatch = Regex("(?<!\\d)(\\d{6})(?!\\d)").find(clipText)?.value
                            // lastDetectedCode stops the same clipboard code from being re-applied
                            // and re-announced on every resume. A user who edits the code
                            // afterwards keeps that edit until a different six-digit code is
                            // copied.
                            if (!codeMatch.isNullOrEmpty() && codeMatch != lastDetectedCode) {
                                lastDetectedCode = codeMatch
                                code = codeMatch
                                Toaster.show(getString(R.string.wechat_mp_code_detected_hint, codeMatch))
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while reading the clipboard is only printed. The code
                        // field and lastDetectedCode stay as they were.
                        e.printStackTrace()
                    }
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // lifecycleOwner is the effect key. If the owner changes, or the composition leaves,
            // onDispose removes this observer before any new one is added, so only one observer is
            // active at a time.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        
        var verifyCodeDeliveryChannel by remember { mutableStateOf("") }

        var countDown by remember { mutableStateOf(0) }

        val focusRequester = remember { FocusRequester() }
        val softwareKeyboardController = LocalSoftwareKeyboardController.current

        LazyColumn {
            // Every form row sits in one LazyColumn item, so the whole form is laid out and
            // scrolled as a single block.
            item {
                Spacer(modifier = Modifier.height(30.dp))
                Text(
                    text = stringResource(R.string.bind_phone),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 25.sp
                )

                Spacer(modifier = Modifier.height(30.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The tap only delegates to checkoutAreaCode with the activity. The label
                    // renders areaCode.value with a leading plus, so a value of 86 shows as "+86".
                    OutlinedButton(onClick = {
                        viewModel.checkoutAreaCode(requireActivity())
                    }, modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = AG_COLOR_MAIN,
                            contentColor = Color.Gray
                        )) {
                        Text(
                            text = "+${viewModel.areaCode.value}",
                            color = COLOR_WHITE,
                            fontSize = 18.sp
                        )
                    }

                    // Phone input is not filtered: every edit is stored, and the only later check
                    // is for emptiness. The focusRequester attached here is the one the final
                    // LaunchedEffect focuses.
                    TextField(
                        value = phone,
                        onValueChange = {
                            phone = it
                        },
                        modifier = Modifier
                            .weight(1F)
                            .focusRequester(focusRequester),
                        label = { Text(text = stringResource(R.string.phone_number)) },
                        placeholder = { Text(text = stringResource(R.string.please_input_phone)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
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
                }

                Spacer(modifier = Modifier.height(10.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    TextField(
                        value = code,
                        // Accept at most 6 digits
                        onValueChange = {
                            if (it.length <= 6 && it.all {
                                    it.isDigit()
                                }) {
                                code = it
                            }
                        },
                        modifier = Modifier
                            .weight(1F),
                        label = { Text(text = stringResource(R.string.verify_code)) },
                        placeholder = { Text(text = stringResource(R.string.please_input_verify_code)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent
                        )
                    )

                    // The request goes out with the purpose "bind_phone" and the current area
                    // code. On success the reported channel is stored: "wechat_mp" picks the MP
                    // notice toast, and any other channel picks the SMS toast. A 60-tick countdown
                    // then starts, and the button stays disabled and half transparent while
                    // countDown is above zero. No failure callback is passed, so countDown only
                    // changes after a successful send.
                    Button(
                        onClick = {
                            if (phone.isEmpty()) {
                                // An empty phone stops here with a toast. The number's format and
                                // length are not checked before the request.
                                Toaster.show(R.string.please_input_phone)
                                return@Button
                            }
                            viewModel.sendPhoneCodePriorityWeChat(
                                phone,
                                viewModel.areaCode.value,
                                "bind_phone",
                                onSuccess = { channel, _ ->
                                    verifyCodeDeliveryChannel = channel
                                    Toaster.show(
                                        getString(
                                            if (channel == "wechat_mp") R.string.wechat_code_sent_to_mp_notice
                                            else R.string.send_sms_success
                                        )
                                    )
                                    viewModel.countDownCoroutines(
                                        60,
                                        onTick = { countDown = it },
                                        onFinish = {
                                            countDown = 0
                                        }
                                    )
                                }
                            )
                        },
                        modifier = Modifier.padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        enabled = countDown == 0,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = if (countDown == 0) COLOR_579647 else COLOR_579647.copy(alpha = 0.5f),
                            contentColor = Color.Gray,
                        )
                    ) {
                        // The label shows the latest onTick value with " s", so 42 becomes "42 s".
                        // It returns to the send text once onComplete sets countDown to 0.
                        Text(
                            text = if (countDown > 0) "$countDown s" else getString(R.string.send),
                            color = COLOR_WHITE,
                            fontSize = 18.sp
                        )
                    }

                }
                
                // The banner appears only after a successful send has set a channel. It stays
                // after the countdown ends, and a later send replaces the channel it shows.
                if (verifyCodeDeliveryChannel.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    AGVerifyCodeDeliveryBanner(deliveryChannel = verifyCodeDeliveryChannel)
                }

                Spacer(modifier = Modifier.height(8.dp))

                // The row is end-aligned, so the helper link sits at the right edge below the code
                // row.
                Row(
                     modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.wechat_mp_get_code_btn),
                        color = COLOR_3D659F,
                        style = androidx.compose.material.MaterialTheme.typography.caption,
                         modifier = Modifier.clickable {
                            // The keyword is copied before the dialog opens, so it is already on
                            // the clipboard whichever dialog button the user then presses.
                            val keyword = context.getString(R.string.wechat_code_keyword)
                            CopyTextUtils.copyTextToBoard(context, keyword)
                            showWeChatDialog = true
                        }
                    )
                }

                Spacer(modifier = Modifier.height(30.dp))


                // Binding needs a non-empty phone and a code of exactly 4 or 6 digits. "12345"
                // keeps the button disabled, while "1234" or "123456" enables it. The code field
                // caps input at 6, so longer codes never reach this check.
                val isBindPhoneEnabled =
                    phone.isNotEmpty() && (code.length == 4 || code.length == 6)
                // The phone, code and area code read at tap time are passed to bindPhone. On
                // success the order is toast, then onBindSuccess, then dismiss. On failure the
                // message is toasted and the inputs stay as typed, ready for a retry.
                Button(
                    onClick = {
                        viewModel.bindPhone(
                            phone,
                            code,
                            viewModel.areaCode.value,
                            {
                                Toaster.show(R.string.bind_success)
                                this@AGBindPhoneBottomSheetDialog.onBindSuccess()
                                if (isAdded) this@AGBindPhoneBottomSheetDialog.dismiss()
                            },
                            { _, msg ->
                                Toaster.show(msg)
                            })
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = isBindPhoneEnabled,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (isBindPhoneEnabled) AG_COLOR_MAIN else AG_COLOR_MAIN.copy(
                            alpha = 0.5F
                        )
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp)
                ) {
                    Text(text = stringResource(R.string.bind_phone))
                }
            }
        }
        
        if (showWeChatDialog) {
            // The install check is remembered inside the if block. It runs once each time the
            // dialog opens, and it runs again after the dialog is closed and reopened, because the
            // remembered value leaves composition with the block.
            val isWeChatInstalled = remember { AGLoginUtils.isWeChatInstalled(context) }
            
            AlertDialog(
                onDismissRequest = { showWeChatDialog = false },
                confirmButton = {
                    androidx.compose.material3.Button(
                        onClick = {
                            showWeChatDialog = false
                            if (isWeChatInstalled) {
                                // A null launch intent and an exception from startActivity both
                                // fall back to the not-installed toast. So a positive install
                                // check that turns out wrong still ends with feedback instead of a
                                // crash.
                                try {
                                    val launchIntent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                                    if (launchIntent != null) {
                                        // NEW_TASK lets startActivity work even when context is
                                        // not an Activity context.
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(launchIntent)
                                    } else {
                                        Toaster.show(R.string.just_wechat_not_install)
                                    }
                                } catch (e: Exception) {
                                    Toaster.show(R.string.just_wechat_not_install)
                                }
                            } else {
                                // Without the app, the confirm button copies the account name
                                // instead. This replaces the keyword copied when the dialog
                                // opened.
                                val mpName = context.getString(R.string.wechat_mp_account_name)
                                CopyTextUtils.copyTextToBoard(context, mpName)
                                Toaster.show(R.string.copy_mp_name_success)
                            }
                        },
                        colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                            containerColor = COLOR_579647
                        )
                    ) {
                        // The button label, the dismiss label and the message text all branch on
                        // the same isWeChatInstalled value, so each label always matches the
                        // action it triggers.
                        Text(
                            text = if (isWeChatInstalled) {
                                stringResource(R.string.wechat_mp_code_open_wechat)
                            } else {
                                stringResource(R.string.copy_mp_name_btn)
                            },
                            color = COLOR_WHITE
                        )
                    }
                },
                dismissButton = {
                    OutlinedButton(
                        onClick = { showWeChatDialog = false }
                    ) {
                        // Both dismiss variants only close the dialog. The remembered install
                        // result is dropped with it.
                        Text(
                            text = if (isWeChatInstalled) {
                                stringResource(R.string.cancel)
                            } else {
                                stringResource(R.string.i_know)
                            }
                        )
                    }
                },
                title = {
                    Text(text = stringResource(R.string.wechat_mp_get_code_btn))
                },
                text = {
                    Text(
                        text = if (isWeChatInstalled) {
                            stringResource(R.string.wechat_mp_code_dialog_desc)
                        } else {
                            stringResource(R.string.wechat_mp_code_dialog_desc_no_wechat)
                        },
                        fontSize = 15.sp,
                        lineHeight = 22.sp
                    )
                },
                shape = RoundedCornerShape(16.dp)
            )
        }

        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once per composition of bottomContent. It focuses the phone
            // field, shows the keyboard, and sets the sheet to STATE_EXPANDED so it opens at full
            // height instead of a collapsed peek.
            focusRequester.requestFocus()
            softwareKeyboardController?.show()
            (getDialog() as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
