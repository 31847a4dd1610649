/*
 * The login sheet of the framework: password login (phone or email account), SMS-code login, registration and
 * password reset, plus a scan-to-login QR (AGScanLoginDialog) and, when asked for, WeChat login. The starting mode
 * comes from the caller; the form switches modes in place. Every path that ends logged in saves the user, tells
 * AGLoginManager's listeners, runs onSuccess and closes the sheet. Nothing is sent before the privacy agreement is
 * ticked.
 */
package com.norbelia.total.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.hjq.toast.Toaster
import com.norbelia.total.R
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.country.CountryPickerFragment
import com.norbelia.total.dialog.AGScanLoginDialog
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.ui.AG_COLOR_MAIN
import com.norbelia.total.ui.COLOR_3D659F
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.ui.WECHAT_BG_COLOR
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGLoginUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.AGLoginEmailViewModel
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.ForgotPasswordViewModel
import kotlinx.coroutines.Job
import unnamed.PrivacyPolicyCheckbox

/**
 * Options: mode picks the first form, with QR_CODE opening the scan dialog instead;
 * checkUsernameBox pre-fills the account with the saved phone, or the saved email when no phone is
 * stored; showThirdPartyLogin shows the WeChat button only where AGLoginUtils supports it;
 * checkAgreeBox starts with the agreement ticked; onSuccess runs after a login completes.
 */
class AGLoginBottomSheetDialog(
    private val onSuccess: () -> Unit = {},
    private val mode: LoginMode = LoginMode.PASSWORD,
    private val checkUsernameBox: Boolean = false,
    private val showThirdPartyLogin: Boolean = false,
    private val checkAgreeBox: Boolean = false,
) : AGComposeBottomRightCloseSheetDialog() {

    // Activity-scoped, so these view models outlive the sheet; this one sends phone codes, runs
    // SMS login and supplies the resend countdown.
    private val loginViewModel: AGLoginViewModel by activityViewModels()
    // Handles email codes, registration, password login and email-based reset.
    private val accountViewModel: AGLoginEmailViewModel by activityViewModels()
    // Used only for the phone-based password reset.
    private val forgotViewModel: ForgotPasswordViewModel by activityViewModels()
    // The running resend countdown; replaced on every send and cancelled in onDestroyView so it
    // stops ticking once the view is gone.
    private var countDownJob: Job? = null

    // Runs on every start, so a QR_CODE sheet hands over to the scan dialog when it starts;
    // isAdded skips the handover once the fragment is no longer attached.
    override fun onStart() {
        super.onStart()
        // The QR mode is the scan-login sheet itself: it replaces this one.
        if (mode == LoginMode.QR_CODE && isAdded) {
            openScanLogin()
        }
    }

    override fun onDestroyView() {
        // Cancelled before super so no tick writes into the countdown state after the view is torn
        // down.
        countDownJob?.cancel()
        super.onDestroyView()
    }

    // Takes the parent manager before dismissing, then shows the scan dialog on it; a scan success
    // only forwards to onSuccess.
    private fun openScanLogin() {
        val manager = parentFragmentManager
        // Allows dismissal even after the host has saved its state, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss()
        AGScanLoginDialog.show(manager) { onSuccess() }
    }

    /** The SMS login stored the token: read the user, tell the listeners and the caller. */
    private fun finishLogin() {
        // Closes the sheet at once, before the user info arrives, so onSuccess may run after the
        // sheet is gone.
        if (isAdded) dismissAllowingStateLoss()
        // After initUserInfo calls back, listeners hear of the login only when getLoginParams
        // returns a value; the toast and onSuccess run either way.
        JustOneNet.initUserInfo {
            AGV2UserUtils.getLoginParams()?.let { AGLoginManager.notifyLoginSuccess(it) }
            Toaster.show(R.string.login_success)
            onSuccess()
        }
    }

    /** The password login saved the user and told the listeners already. */
    private fun finishPasswordLogin() {
        // Toast and callback come first and the dismissal last; isAdded guards the case where the
        // sheet has already gone by the time login finishes.
        Toaster.show(R.string.login_success)
        onSuccess()
        if (isAdded) dismissAllowingStateLoss()
    }

    // All form state is remembered in the composition and shared by every mode, so switching modes
    // keeps the typed account. current never holds QR_CODE; that mode starts on the password form.
    // areaCode starts at 86, and isEmail, recomputed each recomposition from an '@' in the
    // account, chooses email or phone handling.
    override val bottomContent: @Composable (ColumnScope.() -> Unit) = {
        var current by remember { mutableStateOf(if (mode == LoginMode.QR_CODE) LoginMode.PASSWORD else mode) }
        val account = remember {
            // Prefers the saved phone; ifEmpty falls back to the saved email, so with neither the
            // field starts empty, as it does when checkUsernameBox is false.
            mutableStateOf(if (checkUsernameBox) AGV2UserUtils.getLoginPhone().ifEmpty { AGV2UserUtils.getLoginEmail() } else "")
        }
        val password = remember { mutableStateOf("") }
        val code = remember { mutableStateOf("") }
        val inviteCode = remember { mutableStateOf("") }
        var areaCode by remember { mutableStateOf("86") }
        val isAgree = remember { mutableStateOf(checkAgreeBox) }
        var countDown by remember { mutableIntStateOf(0) }
        var loading by remember { mutableStateOf(false) }
        val isEmail = account.value.contains("@")
        val onError: (String) -> Unit = { msg ->
            loading = false
            Toaster.show(msg)
        }

        fun sendCode() {
            // Send flow: an empty account is rejected before the agreement is checked, the reverse
            // of submit's order.
            val target = account.value.trim()
            if (target.isEmpty()) {
                Toaster.show(R.string.please_input_phone_or_email)
                return
            }
            if (!isAgree.value) {
                Toaster.show(R.string.please_agree_privacy_policy)
                return
            }
            // Run only after a send succeeds: cancels any earlier countdown and starts a 60-second
            // one whose ticks set countDown, so the send link reads e.g. 42s and ignores taps
            // until onFinish sets 0.
            val started = {
                countDownJob?.cancel()
                countDownJob = loginViewModel.countDownCoroutines(60, onTick = { countDown = it }, onFinish = { countDown = 0 })
            }
            if (isEmail) {
                // Email codes use type register only in REGISTER mode and forget_password in every
                // other mode.
                val type = if (current == LoginMode.REGISTER) "register" else "forget_password"
                // onError only toasts here, since sendCode never sets loading.
                accountViewModel.sendEmailCode(target, type, {
                    Toaster.show(R.string.send_email_code_success)
                    started()
                }, onError)
            } else {
                // Phone codes map REGISTER and FORGOT_PASSWORD to their own scenes; SMS and
                // PASSWORD both send login.
                val scene = when (current) {
                    LoginMode.REGISTER -> "register"
                    LoginMode.FORGOT_PASSWORD -> "forget_password"
                    else -> "login"
                }
                // The countdown starts only from this callback, whose two values are ignored; no
                // error handler is passed.
                loginViewModel.sendPhoneCodePriorityWeChat(target, areaCode, scene) { _, _ ->
                    Toaster.show(R.string.send_sms_success)
                    started()
                }
            }
        }

        fun submit() {
            // Submit flow: the agreement is checked before the account, then the fields the
            // current mode shows.
            val user = account.value.trim()
            if (!isAgree.value) {
                Toaster.show(R.string.please_agree_privacy_policy)
                return
            }
            if (user.isEmpty()) {
                Toaster.show(R.string.please_input_phone_or_email)
                return
            }
            // needsCode holds for SMS, REGISTER and FORGOT_PASSWORD; needsPassword for PASSWORD,
            // REGISTER and FORGOT_PASSWORD, matching which fields are visible.
            val needsCode = current != LoginMode.PASSWORD
            val needsPassword = current != LoginMode.SMS
            if (needsCode && code.value.isBlank()) {
                Toaster.show(R.string.please_input_verification_code)
                return
            }
            // Length is counted untrimmed: 123456 passes, 12345 is rejected with the
            // enter-password toast.
            if (needsPassword && password.value.length < 6) {
                Toaster.show(R.string.please_input_your_password)
                return
            }
            when (current) {
                // SMS login leaves loading off and gives no error handler; finishLogin runs from
                // its callback.
                LoginMode.SMS -> loginViewModel.login(user, code.value.trim(), areaCode) { finishLogin() }
                LoginMode.REGISTER -> {
                    // Registration then logs in with the same account and password; onError clears
                    // loading if either step fails, and the invite code may be empty.
                    loading = true
                    accountViewModel.register(user, password.value, code.value.trim(), areaCode, inviteCode.value.trim(), {
                        Toaster.show(R.string.register_success)
                        accountViewModel.loginByEmail(user, password.value, { finishPasswordLogin() }, onError)
                    }, onError)
                }
                LoginMode.FORGOT_PASSWORD -> {
                    // After a reset: stop loading, clear password and code, and return to the
                    // password form with the account kept for login.
                    val done = {
                        loading = false
                        Toaster.show(R.string.reset_password_success_and_please_login)
                        password.value = ""
                        code.value = ""
                        current = LoginMode.PASSWORD
                    }
                    if (isEmail) {
                        loading = true
                        accountViewModel.forgetPasswordByEmail(user, password.value, code.value.trim(), done, onError)
                    } else {
                        // The phone reset gets only the code and new password and never sets
                        // loading; done runs from its callback.
                        forgotViewModel.forgetPassword(code.value.trim(), password.value) { done() }
                    }
                }
                else -> {
                    // The password form sends phone and email accounts alike through loginByEmail.
                    loading = true
                    accountViewModel.loginByEmail(user, password.value, { finishPasswordLogin() }, onError)
                }
            }
        }

        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            // Title by mode; FORGOT_PASSWORD and SMS share the SMS subtitle below.
            val title = when (current) {
                LoginMode.SMS -> R.string.phone_login
                LoginMode.REGISTER -> R.string.register_title
                LoginMode.FORGOT_PASSWORD -> R.string.reset_password
                else -> R.string.password_login
            }
            val subtitle = when (current) {
                LoginMode.REGISTER -> R.string.register_subtitle
                LoginMode.PASSWORD -> R.string.password_login_subtitle
                else -> R.string.sms_login_subtitle
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(title), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colors.onSurface)
                // From REGISTER or FORGOT_PASSWORD the link returns to PASSWORD; from PASSWORD or
                // SMS it opens REGISTER.
                LinkText(stringResource(if (current == LoginMode.REGISTER || current == LoginMode.FORGOT_PASSWORD) R.string.back_to_login else R.string.switch_to_register)) {
                    current = if (current == LoginMode.REGISTER || current == LoginMode.FORGOT_PASSWORD) LoginMode.PASSWORD else LoginMode.REGISTER
                }
            }
            Spacer(Modifier.height(4.dp))
            Text(stringResource(subtitle), color = Color.Gray, fontSize = 13.sp)
            Spacer(Modifier.height(16.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The area code shows only for phone-like input; typing an '@' hides it, though
                // areaCode keeps its value and is still sent on registration.
                if (!isEmail) {
                    Text(
                        "+$areaCode",
                        color = MaterialTheme.colors.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clickable {
                            // The picked code replaces areaCode through the setter given to
                            // countryPickerCallback; the picker goes on the activity's manager,
                            // not this sheet's.
                            CountryPickerFragment.newInstance(countryPickerCallback { areaCode = it })
                                .show(requireActivity().supportFragmentManager, "country")
                        }.padding(end = 10.dp)
                    )
                }
                // One field for phone or email, so the email keyboard is used for both.
                InputField(account, stringResource(R.string.please_input_phone_or_email), KeyboardType.Email, Modifier.weight(1f))
            }
            // The code row is hidden only on the password form.
            if (current != LoginMode.PASSWORD) {
                Spacer(Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    InputField(code, stringResource(R.string.please_input_verification_code), KeyboardType.Number, Modifier.weight(1f))
                    Spacer(Modifier.width(10.dp))
                    LinkText(if (countDown > 0) "${countDown}s" else stringResource(R.string.send)) {
                        // Taps during the countdown are ignored; only 0 allows a new send.
                        if (countDown <= 0) sendCode()
                    }
                }
            }
            // The password field is hidden only on the SMS form; on reset it asks for the new
            // password.
            if (current != LoginMode.SMS) {
                Spacer(Modifier.height(10.dp))
                InputField(
                    password,
                    stringResource(if (current == LoginMode.FORGOT_PASSWORD) R.string.please_input_your_new_password else R.string.please_input_your_password),
                    KeyboardType.Password,
                    Modifier.fillMaxWidth(),
                    PasswordVisualTransformation()
                )
            }
            // Invite code appears only when registering and is optional, since submit never checks
            // it.
            if (current == LoginMode.REGISTER) {
                Spacer(Modifier.height(10.dp))
                InputField(inviteCode, stringResource(R.string.invite_code_hint), KeyboardType.Ascii, Modifier.fillMaxWidth())
            }
            Spacer(Modifier.height(20.dp))
            // While loading, taps are ignored and a spinner replaces the label; paths that never
            // set loading keep the button live.
            Button(
                onClick = { if (!loading) submit() },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = AG_COLOR_MAIN, contentColor = COLOR_WHITE)
            ) {
                if (loading) CircularProgressIndicator(color = COLOR_WHITE, strokeWidth = 2.dp, modifier = Modifier.height(20.dp).width(20.dp))
                else Text(stringResource(if (current == LoginMode.REGISTER) R.string.register else if (current == LoginMode.FORGOT_PASSWORD) R.string.reset_password else R.string.login))
            }
            Spacer(Modifier.height(12.dp))
            // Links: toggle SMS and password forms, switch to the scan dialog, which closes this
            // sheet, and open the reset form with the account kept.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                LinkText(stringResource(if (current == LoginMode.SMS) R.string.password_login else R.string.phone_login)) {
                    current = if (current == LoginMode.SMS) LoginMode.PASSWORD else LoginMode.SMS
                }
                LinkText(stringResource(R.string.ag_scan_login_title)) { openScanLogin() }
                LinkText(stringResource(R.string.forgot_password_question)) { current = LoginMode.FORGOT_PASSWORD }
            }
            // WeChat needs both the caller's flag and platform support; its success runs onSuccess
            // and closes the sheet, with no toast or listener call here.
            if (showThirdPartyLogin && AGLoginUtils.isSupportWechatLogin()) {
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = {
                        if (!isAgree.value) Toaster.show(R.string.please_agree_privacy_policy)
                        else AGLoginUtils.loginWechat(requireActivity()) {
                            onSuccess()
                            if (isAdded) dismissAllowingStateLoss()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(46.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = WECHAT_BG_COLOR, contentColor = COLOR_WHITE)
                ) { Text(stringResource(R.string.wechat_login)) }
            }
            Spacer(Modifier.height(12.dp))
            // Receives the isAgree state that both sendCode and submit read before sending
            // anything.
            PrivacyPolicyCheckbox(isAgree)
            Spacer(Modifier.height(16.dp))
        }
    }

    // Padding sits inside clickable, so the 6dp above and below widens the tap area.
    @Composable
    private fun LinkText(text: String, onClick: () -> Unit) {
        Text(text, color = COLOR_3D659F, fontSize = 13.sp, fontWeight = FontWeight.Medium,
            modifier = Modifier.clickable { onClick() }.padding(vertical = 6.dp))
    }

    // Single-line field bound to a MutableState; every edit writes through, and the hint draws
    // beneath the text only while the value is empty.
    @Composable
    private fun InputField(
        state: MutableState<String>,
        hint: String,
        keyboardType: KeyboardType,
        modifier: Modifier,
        transformation: VisualTransformation = VisualTransformation.None,
    ) {
        // Background shade follows MaterialTheme's light or dark colours.
        val bg = if (MaterialTheme.colors.isLight) Color(0xFFF7F8FA) else Color(0xFF26282B)
        BasicTextField(
            value = state.value,
            onValueChange = { state.value = it },
            singleLine = true,
            textStyle = TextStyle(color = MaterialTheme.colors.onSurface, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            visualTransformation = transformation,
            modifier = modifier.background(bg, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 15.dp),
            decorationBox = { inner ->
                if (state.value.isEmpty()) Text(hint, color = Color.Gray, fontSize = 15.sp)
                inner()
            }
        )
    }
}
