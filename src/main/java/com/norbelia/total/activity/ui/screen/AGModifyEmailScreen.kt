/*
 * A Compose screen for changing the account email in two steps: the user types a new address and
 * requests a code, then enters that code and confirms. The view model's modificationState,
 * userInfo and countdown flows are collected as state. They drive the buttons' enabled flags, the
 * progress spinner and a LaunchedEffect that turns each state change into a toast, a reset or
 * leaving the screen. The typed email, the typed code and whether the code section is shown live
 * only in local remembered state. On success, onFinish runs only from the getUserInfo callback.
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norbelia.total.R
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.viewmodel.AGModifyEmailViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.ModificationState
import com.hjq.toast.Toaster

@Composable
fun AGModifyEmailScreen(
    viewModel: AGModifyEmailViewModel,
    userInfoViewModel: AGUserViewModel,
    onFinish: () -> Unit
) {
    // The typed values survive recomposition through remember, but not recreation of the activity,
    // because they are not saved state.
    var email by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    val modificationState by viewModel.modificationState.collectAsState()
    val userInfo by viewModel.userInfo.collectAsState()
    val countdown by viewModel.countdown.collectAsState()
    // This flag is set only in the CodeSent branch and is never cleared, so the code field stays
    // visible after later errors or resets.
    var codeSent by remember { mutableStateOf(false) }

    // Keyed on the state value, the effect restarts only when modificationState changes to a
    // different value. The error branches reset the state right after showing their toast.
    LaunchedEffect(modificationState) {
        when (val state = modificationState) {
            is ModificationState.CodeSent -> {
                codeSent = true
                Toaster.show(R.string.verification_code_sent)
            }

            is ModificationState.Success -> {
                // Success is not reset here, so the screen stays in that state until getUserInfo
                // calls back and onFinish runs.
                Toaster.show(R.string.email_modified_successfully)
                // Refresh the cached user info before leaving the screen
                userInfoViewModel.getUserInfo { onFinish() }
            }

            is ModificationState.Error -> {
                Toaster.show(state.messageId)
                viewModel.resetModificationState()
            }

            is ModificationState.ErrorStrMsg -> {
                Toaster.show(state.message)
                viewModel.resetModificationState()
            }

            else -> {}
        }
    }

    AGBack(R.string.modify_email, content = {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The current-email header appears only once userInfo is non-null, and a null email on
            // the user shows as empty text.
            userInfo?.let { user ->
                Text(
                    text = stringResource(R.string.current_email),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = user.email ?: "",
                    modifier = Modifier.padding(vertical = 8.dp),
                    fontSize = 20.sp
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.new_email)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The send button appears only for non-blank input, and no email format check is done
            // on this screen.
            AnimatedVisibility(visible = email.isNotBlank()) {
                // The button is disabled while a countdown is running or a request is loading. For
                // example, with countdown 42 it reads as resend in 42 seconds and cannot be
                // pressed, and at 0 it shows send_code again.
                Button(
                    onClick = { viewModel.sendEmailCode(email) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = countdown == 0 && modificationState !is ModificationState.Loading
                ) {
                    Text(
                        if (countdown > 0) {
                            stringResource(R.string.resend_in_seconds, countdown)
                        } else {
                            stringResource(R.string.send_code)
                        }
                    )
                }
            }

            AnimatedVisibility(visible = codeSent) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedTextField(
                        value = code,
                        onValueChange = { code = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.verification_code)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // modifyEmail receives whatever is in the email field at click time, which is
                    // not necessarily the address the code was sent to.
                    Button(
                        onClick = { viewModel.modifyEmail(email, code) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = modificationState !is ModificationState.Loading
                    ) {
                        Text(stringResource(R.string.confirm))
                    }
                }
            }

            // The spinner is shown below the form for as long as the state is Loading, which is
            // the same condition that disables both buttons.
            if (modificationState is ModificationState.Loading) {
                CircularProgressIndicator(modifier = Modifier.padding(top = 16.dp))
            }
        }
    })
}
