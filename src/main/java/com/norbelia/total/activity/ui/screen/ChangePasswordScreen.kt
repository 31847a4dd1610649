/*
 * Collects a new password twice and checks it locally. If the checks pass, it asks
 * AGChangePasswordViewModel to change the password and closes the host Activity from the success
 * callback. The two fields live in remembered state, so they start empty each time the screen
 * enters composition. PasswordField is declared here as internal and is reused by the reset and
 * set-password screens of this package.
 */
package com.norbelia.total.activity.ui.screen

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.norbelia.total.R
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.viewmodel.AGChangePasswordViewModel

/**
 * New password twice; on success the server has the new password and the screen closes.
 */
@Composable
fun ChangePasswordScreen(viewModel: AGChangePasswordViewModel, activity: Activity) {
    // This is plain remember, not rememberSaveable, so typed text does not survive a configuration
    // change such as rotation.
    val pwd = remember { mutableStateOf("") }
    val confirmPwd = remember { mutableStateOf("") }
    AGBack(R.string.change_password, content = {
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
            PasswordField(pwd.value, R.string.please_input_your_new_password) { pwd.value = it }
            Spacer(modifier = Modifier.height(8.dp))
            PasswordField(confirmPwd.value, R.string.please_input_new_password_again) { confirmPwd.value = it }
            Spacer(modifier = Modifier.height(16.dp))
            // The checks run in order and stop at the first failure: first a length below 6, then
            // a mismatch. For example, abc typed twice shows the length toast, while abcdef
            // against abcdeg shows the mismatch toast. Only the first field's length is checked;
            // the confirm field just has to equal it.
            Button(modifier = Modifier.fillMaxWidth(), onClick = {
                if (pwd.value.length < 6) {
                    Toaster.show(R.string.password_length_insufficient)
                } else if (pwd.value != confirmPwd.value) {
                    Toaster.show(R.string.passwords_do_not_match)
                } else {
                    // Only the first field's value is sent. The lambda is the success path only;
                    // how a failure is reported is up to the view model.
                    viewModel.changePassword(pwd.value) {
                        Toaster.show(R.string.password_changed)
                        // The toast is shown first, then finish closes the whole host Activity,
                        // not just this composable.
                        activity.finish()
                    }
                }
            }) {
                Text(stringResource(R.string.confirm))
            }
        }
    })
}

/** A single-line masked password field with a label. */
@Composable
internal fun PasswordField(value: String, label: Int, onValueChange: (String) -> Unit) {
    // PasswordVisualTransformation only masks what is drawn. value and onValueChange still carry
    // the plain text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(stringResource(label)) },
        modifier = Modifier.fillMaxWidth(),
        visualTransformation = PasswordVisualTransformation(),
        singleLine = true,
    )
}
