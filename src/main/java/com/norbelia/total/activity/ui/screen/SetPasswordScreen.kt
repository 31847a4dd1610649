/*
 * Lets an account without a password choose one. Two masked fields feed
 * AGSetPasswordViewModel.setPwd, and the host Activity finishes from its success callback. The
 * button does no checks of its own and hands over both raw values, unlike ChangePasswordScreen.
 * PasswordField comes from ChangePasswordScreen in this package.
 */
package com.norbelia.total.activity.ui.screen

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.norbelia.total.R
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.compose.AGText33
import com.norbelia.total.viewmodel.AGSetPasswordViewModel

/**
 * First login password of an account that has none; the view model checks length and match.
 */
@Composable
fun SetPasswordScreen(viewModel: AGSetPasswordViewModel, activity: Activity) {
    // Both fields use plain remember, so their text is lost on a configuration change.
    val pwd = remember { mutableStateOf("") }
    val confirmPwd = remember { mutableStateOf("") }
    AGBack(R.string.set_login_password_title, content = {
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
            AGText33(R.string.set_login_password_desc)
            Spacer(modifier = Modifier.height(16.dp))
            PasswordField(pwd.value, R.string.please_set_password) { pwd.value = it }
            Spacer(modifier = Modifier.height(8.dp))
            PasswordField(confirmPwd.value, R.string.please_input_new_password_again) { confirmPwd.value = it }
            Spacer(modifier = Modifier.height(16.dp))
            // Every click calls setPwd, even with empty fields. The lambda runs only on the view
            // model's success path.
            Button(modifier = Modifier.fillMaxWidth(), onClick = {
                viewModel.setPwd(pwd.value, confirmPwd.value) {
                    // Reuses the password_changed message that ChangePasswordScreen also shows.
                    Toaster.show(R.string.password_changed)
                    activity.finish()
                }
            }) {
                Text(stringResource(R.string.confirm))
            }
        }
    })
}
