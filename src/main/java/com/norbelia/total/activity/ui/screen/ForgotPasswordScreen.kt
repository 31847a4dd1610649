/*
 * Drives a password reset in three steps. The user picks an area code and phone number, requests a
 * code, then submits the code and a new password through ForgotPasswordViewModel; the host
 * Activity finishes on success. The phone field starts from the signed-in user's number in
 * AGUserViewModel. A successful send starts a countdown job from the view model that keeps the
 * send button disabled until the count is back at 0. The job is held in state so it is cancelled
 * when the screen leaves composition. The submit call passes only code and password, so phone and
 * area code reach the view model only through the send call.
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.hjq.toast.Toaster
import com.norbelia.total.R
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.ForgotPasswordViewModel
import kotlinx.coroutines.Job

/**
 * Reset the password with a verification code sent to the phone (the signed-in user's number is
 * filled in), then a new password; on success the screen closes.
 */
@Composable
fun ForgotPasswordScreen(
    viewModel: ForgotPasswordViewModel,
    userViewModel: AGUserViewModel,
    activity: FragmentActivity
) {
    val userInfo = userViewModel.userLiveData.observeAsState()
    // The state is keyed on userInfo.value. Each new user value from the LiveData creates a fresh
    // state, which replaces any typed number with the user's phone_number, or with an empty string
    // when there is none.
    val phone = remember(userInfo.value) { mutableStateOf(userInfo.value?.phone_number ?: "") }
    val code = remember { mutableStateOf("") }
    val pwd = remember { mutableStateOf("") }
    // A value of 0 means no countdown is running, and the send button is enabled only at 0.
    val countdown = remember { mutableStateOf(0) }
    // Holds the running countdown Job so that the dispose effect below can cancel it.
    val job = remember { mutableStateOf<Job?>(null) }
    // Keyed on Unit, so the effect is set up once. When the screen leaves composition it cancels
    // the countdown, so no more ticks are written into countdown.
    DisposableEffect(Unit) { onDispose { job.value?.cancel() } }
    AGBack(R.string.reset_password, content = {
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Opens the area-code choice in the view model with the activity. The label reads
                // viewModel.areaCode.value with a plus sign in front.
                OutlinedButton(onClick = { viewModel.checkoutAreaCode(activity) }, modifier = Modifier.padding(top = 8.dp)) {
                    Text("+" + viewModel.areaCode.value)
                }
                Spacer(modifier = Modifier.width(8.dp))
                OutlinedTextField(
                    value = phone.value,
                    onValueChange = { phone.value = it },
                    label = { Text(stringResource(R.string.please_enter_phone_number)) },
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = code.value,
                    onValueChange = { code.value = it },
                    label = { Text(stringResource(R.string.input_15)) },
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The button is enabled only when no countdown is running and the phone field has
                // a non-whitespace character. The number's format is not checked here.
                Button(
                    enabled = countdown.value == 0 && phone.value.isNotBlank(),
                    modifier = Modifier.padding(top = 8.dp),
                    onClick = {
                        viewModel.sendCodePriorityWeChat(phone.value, viewModel.areaCode.value, "forget_password") { channel ->
                            Toaster.show(if (channel == "wechat_mp") R.string.wechat_code_sent_to_mp_notice else R.string.send_sms_success)
                            // Stores the returned Job and passes 60 and a callback that writes
                            // each tick into countdown, which drives both the enabled flag and the
                            // label below.
                            job.value = viewModel.countDownCoroutines(60, { countdown.value = it })
                        }
                    }
                ) {
                    // While countdown is above 0, the label is resend_in_seconds filled with that
                    // value; for example, 42 fills the number slot. At 0 the label is send_code.
                    Text(
                        if (countdown.value > 0) stringResource(R.string.resend_in_seconds, countdown.value)
                        else stringResource(R.string.send_code)
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            PasswordField(pwd.value, R.string.please_input_your_new_password) { pwd.value = it }
            Spacer(modifier = Modifier.height(16.dp))
            // The submit checks run in order: a blank code first, then a password shorter than 6
            // characters. For example, code 123456 with password abc shows the length toast. There
            // is no confirm field here, unlike ChangePasswordScreen.
            Button(modifier = Modifier.fillMaxWidth(), onClick = {
                if (code.value.isBlank()) {
                    Toaster.show(R.string.please_input_verification_code)
                } else if (pwd.value.length < 6) {
                    Toaster.show(R.string.password_length_insufficient)
                } else {
                    // Only the code and the new password are sent; the lambda runs on the view
                    // model's success path.
                    viewModel.forgetPassword(code.value, pwd.value) {
                        Toaster.show(R.string.reset_password_success_and_please_login)
                        // The toast asks the user to log in, then finish closes the host Activity.
                        activity.finish()
                    }
                }
            }) {
                Text(stringResource(R.string.reset_password))
            }
        }
    })
}
