/*
 * Drives the change-phone-number flow in two steps: send a verification code to a new number, then
 * submit that number with the code. The view model supplies state flows for the current user, the
 * modification state, the resend countdown and the last delivery channel. The screen collects each
 * flow and turns changes in the modification state into toasts, state resets or finishing the
 * screen. Input text is held locally and only handed to the view model when a button is pressed.
 * So the code field stays hidden until a CodeSent state has arrived.
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.compose.components.AGVerifyCodeDeliveryBanner
import com.norbelia.total.viewmodel.AGModifyPhoneViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.ModificationState
import com.hjq.toast.Toaster

/**
 * The view model drives sending the code and changing the number. The user view model is used only
 * to refresh user info after success. onFinish runs after that refresh calls back.
 */
@Composable
fun AGModifyPhoneScreen(
    viewModel: AGModifyPhoneViewModel,
    userInfoViewModel: AGUserViewModel,
    onFinish: () -> Unit
) {
    // These field values are kept across recompositions by remember, but they are not saved across
    // configuration changes.
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val countryCode = remember { mutableStateOf("86") }
    // Each collectAsState makes the screen recompose whenever the view model emits a new value on
    // that flow.
    val modificationState = viewModel.modificationState.collectAsState()
    val v2UserInfo = viewModel.userInfo.collectAsState()
    val countdown = viewModel.countdown.collectAsState()
    val lastDeliveryChannel = viewModel.lastDeliveryChannel.collectAsState()
    // Only the CodeSent branch writes this flag, and it only ever sets it to true, so the code
    // field stays visible after a later error or a resend.
    val showCodeInput = remember { mutableStateOf(false) }

    // Keyed on the state value, so the block runs only when a value different from the previous
    // one is emitted; emitting the same state twice in a row shows no second toast.
    LaunchedEffect(modificationState.value) {
        when (val state = modificationState.value) {
            is ModificationState.CodeSent -> {
                showCodeInput.value = true
                // The toast names where the code went: the wechat_mp channel gets its own notice,
                // and any other channel gets the SMS success text.
                if (lastDeliveryChannel.value == "wechat_mp") {
                    Toaster.show(R.string.wechat_code_sent_to_mp_notice)
                } else {
                    Toaster.show(R.string.send_sms_success)
                }
            }

            is ModificationState.Success -> {
                Toaster.show(R.string.phone_modified_successfully)
                // The screen finishes only once the user info refresh calls back, so the previous
                // screen can read the new number.
                userInfoViewModel.getUserInfo { onFinish() }
            }

            is ModificationState.Error -> {
                Toaster.show(state.messageId)
                // Resetting the state after the toast lets the next error, even an identical one,
                // change the key and show again.
                viewModel.resetModificationState()
            }

            is ModificationState.ErrorStrMsg -> {
                Toaster.show(state.message)
                viewModel.resetModificationState()
            }

            else -> Unit
        }
    }

    AGBack(
        titleRes = R.string.modify_phone,
        content = {

            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While the user info is still null, the current-number heading and value are not
                // drawn at all.
                v2UserInfo.value?.let { userInfo ->
                    Text(
                        text = stringResource(R.string.current_phone_number),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = userInfo.getFormatPhone(),
                        fontSize = 20.sp,
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // 手机号和国家码输入框
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With weights 1 and 2, the country code takes one third of the row's width
                    // after the 8dp spacer, and the phone field takes two thirds.
                    OutlinedTextField(
                        value = countryCode.value,
                        onValueChange = { countryCode.value = it },
                        label = { Text(stringResource(R.string.country_code)) },
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    OutlinedTextField(
                        value = phone.value,
                        onValueChange = { phone.value = it },
                        label = { Text(stringResource(R.string.enter_new_phone_number)) },
                        modifier = Modifier.weight(2f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))
                // 获取验证码按钮
                AnimatedVisibility(visible = !phone.value.isBlank()) {
                    // The send button only works when no countdown is running and no request is
                    // loading. For example, with a countdown of 42 it stays disabled and shows the
                    // resend text with 42. At 0 it shows the send label again.
                    val enabled = countdown.value == 0 && 
                        !(modificationState.value is ModificationState.Loading)
                    
                    Button(
                        onClick = {
                            viewModel.sendVerificationCode(phone.value, countryCode.value)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = enabled
                    ) {
                        Text(
                            if (countdown.value > 0) 
                                stringResource(R.string.resend_in_seconds, countdown.value)
                            else 
                                stringResource(R.string.send_code)
                        )
                    }
                }

                // 验证码输入框（只在发送成功后显示）
                AnimatedVisibility(visible = showCodeInput.value) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The delivery banner and its spacer appear only when the view model has
                        // reported a non-empty channel.
                        if (lastDeliveryChannel.value.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))
                            AGVerifyCodeDeliveryBanner(
                                deliveryChannel = lastDeliveryChannel.value,
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        // Digits typed here are sent as the code only when the modify button is
                        // pressed, together with the phone field's current value.
                        OutlinedTextField(
                            value = code.value,
                            onValueChange = { code.value = it },
                            label = { Text(stringResource(R.string.input_15)) },
                            modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                        )

                        // The modify button below is disabled only while the state is Loading. It
                        // reacts to the same Loading state that the send button uses, and it does
                        // not check the countdown.
                        Spacer(modifier = Modifier.height(16.dp))

                        // 提交修改按钮
                        Button(
                            onClick = {
                                viewModel.modifyPhoneNumber(phone.value, code.value)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = modificationState.value !is ModificationState.Loading
                        ) {
                            Text(stringResource(R.string.modify))
                        }
                    }
                }

                // 修改状态提示
                when (modificationState.value) {
                    is ModificationState.Loading -> {
                        // The spinner sits below both buttons and shows only while the state is
                        // Loading. It goes away once any other state arrives.
                        CircularProgressIndicator(
                            modifier = Modifier.padding(top = 16.dp)
                        )
                    }

                    else -> {}
                }
            }
        }
    )
}
