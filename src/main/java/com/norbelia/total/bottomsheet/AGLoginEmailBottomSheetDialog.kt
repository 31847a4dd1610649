/*
 * Shows a bottom-sheet form where a user can log in with a password, register with a verification
 * code, or reset a password, using either a phone number or an email as the account. All form
 * state lives in remembered Compose state inside bottomContent. The current mode decides which
 * fields, titles and submit action appear. Input checks run locally, and network work goes to the
 * activity-scoped AGLoginEmailViewModel through sendEmailCode, loginByEmail, register and
 * forgetPasswordByEmail, each of which reports back through onSuccess and onError callbacks that
 * update the same state. A successful login runs the constructor's onLoginSuccess and then
 * dismisses the dialog.
 */
package com.norbelia.total.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.norbelia.total.R
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.country.CountryPickerFragment
import com.norbelia.total.ui.AG_COLOR_MAIN
import com.norbelia.total.ui.COLOR_3D659F
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.ui.compose.components.AGTestLoginCard
import com.norbelia.total.utils.AGLoginTestHelper
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.click.FastClickUtils
import com.norbelia.total.viewmodel.AGLoginEmailViewModel
import com.hjq.toast.Toaster
import unnamed.PrivacyPolicyCheckbox

/**
 * onLoginSuccess runs on every path that ends with a logged-in user: the two test-login buttons, a
 * password login, and the automatic login after registration. It is always called before dismiss,
 * so the caller gets it while the dialog is still attached; the default does nothing.
 */
class AGLoginEmailBottomSheetDialog(val onLoginSuccess: () -> Unit = {}) :
    AGComposeBottomRightCloseSheetDialog() {

    // Scoped to the host activity rather than to this dialog, so the instance is shared with other
    // activityViewModels users in that activity and outlives the dialog being dismissed.
    private val agLoginEmailViewModel: AGLoginEmailViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, because
        // DialogFragment applies it when it creates the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AGBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Both the host activity's window and the dialog's own window resize when the soft
            // keyboard opens, so the input rows and the submit button are pushed up rather than
            // covered.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    // Composed by the base sheet as its body. Every value is held with remember, so it survives
    // recomposition but starts over each time this content enters the composition. mode drives
    // which rows appear, countDown holds the seconds left before another code may be sent, and
    // isLoading blocks repeated submits while a request is running. isGrantedPrivacy is kept as a
    // MutableState object rather than a delegated var, so the same object can be handed to
    // PrivacyPolicyCheckbox and its value read back here.
    override val bottomContent: @Composable (ColumnScope.() -> Unit) = {

        var account by remember {
            // The account starts as the saved login email and falls back to the saved login phone
            // when the email is empty. With neither saved, it starts empty and the placeholder
            // shows.
            mutableStateOf(
                AGV2UserUtils.getLoginEmail().ifEmpty { AGV2UserUtils.getLoginPhone() }
            )
        }
        var password by remember { mutableStateOf("") }
        var verifyCode by remember { mutableStateOf("") }
        var countDown by remember { mutableStateOf(0) }
        var mode by remember { mutableStateOf(EmailLoginMode.LOGIN) }
        var inviteCode by remember { mutableStateOf("") }
        var countryCode by remember { mutableStateOf("86") }
        val isGrantedPrivacy = remember { mutableStateOf(false) }
        var isPasswordVisible by remember { mutableStateOf(false) }
        var isLoading by remember { mutableStateOf(false) }
        val context = LocalContext.current

        val accountFocusRequest = remember { FocusRequester() }
        val verityCodeFocusRequest = remember { FocusRequester() }
        val keyboard = LocalSoftwareKeyboardController.current

        LaunchedEffect(key1 = Unit) {
            // Runs once when this content first composes, because the Unit key never changes. The
            // lambda it passes writes whatever string it receives straight into inviteCode, and
            // that value then shows in the invite field in register mode.
            bottomContentEffect8(context) { scannedInviteCode ->
                inviteCode = scannedInviteCode
            }
        }

        LazyColumn {
            // All rows sit in a single item, so the whole form is laid out as one block inside the
            // lazy list.
            item {
                val titleByMode = when (mode) {
                    EmailLoginMode.LOGIN -> stringResource(R.string.password_login)
                    EmailLoginMode.REGISTER -> stringResource(R.string.register_title)
                    EmailLoginMode.FORGOT_PASSWORD -> stringResource(R.string.reset_password)
                }
                // In forgot-password mode the link reads back_to_login, and the click handler
                // below does return to LOGIN from every mode other than LOGIN.
                val modeSwitch = when (mode) {
                    EmailLoginMode.LOGIN -> stringResource(R.string.switch_to_register)
                    EmailLoginMode.REGISTER -> stringResource(R.string.switch_to_login)
                    EmailLoginMode.FORGOT_PASSWORD -> stringResource(R.string.back_to_login)
                }
                val subTitleByMode = when (mode) {
                    EmailLoginMode.LOGIN -> stringResource(R.string.password_login_subtitle)
                    EmailLoginMode.REGISTER -> stringResource(R.string.register_subtitle)
                    EmailLoginMode.FORGOT_PASSWORD -> stringResource(R.string.sms_login_subtitle)
                }

                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = titleByMode,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colors.onSurface,
                    )
                    Text(
                        text = modeSwitch,
                        modifier = Modifier.clickable {
                            // LOGIN goes to REGISTER, while both REGISTER and FORGOT_PASSWORD go
                            // back to LOGIN, matching the labels chosen above. Changing mode
                            // leaves account, password, verifyCode and inviteCode untouched.
                            mode = if (mode == EmailLoginMode.LOGIN) {
                                EmailLoginMode.REGISTER
                            } else {
                                EmailLoginMode.LOGIN
                            }
                        },
                        color = COLOR_3D659F,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subTitleByMode,
                    color = Color.Gray,
                    fontSize = 13.sp,
                )

                // The test card is composed only when AGLoginTestHelper reports a test
                // environment. Its two buttons skip the form and log in directly, one with a fixed
                // phone number and one with a number from generateRandomPhone.
                if (AGLoginTestHelper.isTestEnvironment()) {
                    Spacer(modifier = Modifier.height(14.dp))
                    AGTestLoginCard(
                        onPhoneLogin = {
                            AGLoginTestHelper.directLogin(
                                activity = requireActivity(),
                                phone = "13000000000",
                                onSuccess = {
                                    if (isAdded) {
                                        // The login result may arrive after the fragment has been
                                        // removed, so the success callback and dismiss run only
                                        // while isAdded is true; otherwise the result is dropped
                                        // without notice.
                                        onLoginSuccess()
                                        dismiss()
                                    }
                                },
                            )
                        },
                        onRandomPhoneLogin = {
                            AGLoginTestHelper.directLogin(
                                activity = requireActivity(),
                                phone = AGLoginTestHelper.generateRandomPhone(),
                                onSuccess = {
                                    if (isAdded) {
                                        onLoginSuccess()
                                        dismiss()
                                    }
                                },
                            )
                        },
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))

                // Computed once per composition of the item and shared by every input row, so all
                // fields switch between the light and dark backgrounds together with
                // MaterialTheme.colors.isLight.
                val inputBgColor =
                    if (MaterialTheme.colors.isLight) Color(0xFFF7F8FA) else Color(0xFF26282B)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .background(inputBgColor, RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Any account without an '@' is treated as a phone number, so the country-code
                    // chip is shown. An empty account counts as a phone too, so the chip is
                    // visible before anything is typed. Typing an '@' hides the chip at once, and
                    // deleting the '@' brings it back with the last chosen code.
                    if (!account.contains("@")) {
                        Row(
                            modifier = Modifier
                                .clickable {
                                    // Opens the country picker as its own fragment on the
                                    // activity's fragment manager under the tag "country". Its
                                    // callback stores the picked code, which recomposes the chip;
                                    // a picked code of "44" shows as "+44". countryCode is sent
                                    // only with register, while login and reset send the account
                                    // string as typed.
                                    CountryPickerFragment.newInstance(
                                        countryPickerCallback { code ->
                                            countryCode = code
                                        },
                                    ).show(
                                        requireActivity().supportFragmentManager,
                                        "country",
                                    )
                                }
                                .background(
                                    if (MaterialTheme.colors.isLight) Color.White else Color(
                                        0xFF333538,
                                    ),
                                    RoundedCornerShape(8.dp),
                                )
                                .border(
                                    1.dp,
                                    if (MaterialTheme.colors.isLight) Color(0xFFE2E4E8) else Color(
                                        0xFF404245,
                                    ),
                                    RoundedCornerShape(8.dp),
                                )
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "+$countryCode",
                                color = MaterialTheme.colors.onSurface,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Icon(
                                imageVector = Icons.Default.ChevronRight,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = Color.Gray,
                            )
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                    }

                    // The account field accepts any text and offers an email keyboard. Nothing is
                    // filtered here, so validity is judged later by canSubmit and by the send-code
                    // checks.
                    BasicTextField(
                        value = account,
                        onValueChange = { account = it },
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(accountFocusRequest),
                        textStyle = TextStyle(
                            color = MaterialTheme.colors.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            Box(contentAlignment = Alignment.CenterStart) {
                                // The placeholder is drawn under innerTextField only while the
                                // value is empty, because BasicTextField has no built-in hint.
                                if (account.isEmpty()) {
                                    Text(
                                        stringResource(R.string.please_input_phone_or_email),
                                        fontSize = 14.sp,
                                        color = Color.Gray,
                                    )
                                }
                                innerTextField()
                            }
                        },
                    )

                    // The clear icon appears only for a non-empty account. Clearing the account
                    // also brings back the country chip, since an empty account has no '@'.
                    if (account.isNotEmpty()) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                            modifier = Modifier
                                .size(18.dp)
                                .clickable { account = "" },
                            tint = Color.Gray,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))

                // The verification-code row and its send button exist only in REGISTER and
                // FORGOT_PASSWORD. In LOGIN mode verifyCode keeps its last value but nothing reads
                // it.
                if (mode == EmailLoginMode.REGISTER || mode == EmailLoginMode.FORGOT_PASSWORD) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp)
                            .background(inputBgColor, RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The length check runs on the raw new text before filtering. A paste
                        // longer than six characters is rejected whole and the old value stays;
                        // shorter input keeps only its digits, so typing "12a4" stores "124".
                        BasicTextField(
                            value = verifyCode,
                            onValueChange = { if (it.length <= 6) verifyCode = it.filter { c -> c.isDigit() } },
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(verityCodeFocusRequest),
                            textStyle = TextStyle(
                                color = MaterialTheme.colors.onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.CenterStart) {
                                    if (verifyCode.isEmpty()) {
                                        Text(
                                            stringResource(R.string.please_input_verity_code),
                                            fontSize = 14.sp,
                                            color = Color.Gray,
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )

                        Spacer(modifier = Modifier.width(10.dp))

                        // Sends a code for the current scene. The checks run in order: non-empty
                        // account, privacy consent (register only), the fast-click guard, then
                        // account format; each failure shows a toast and stops. The scene is
                        // "register" in REGISTER mode and "reset" otherwise, and since this row
                        // exists only in REGISTER and FORGOT_PASSWORD, "reset" always means
                        // forgot-password.
                        Button(
                            onClick = {
                                if (account.isEmpty()) {
                                    Toaster.show(R.string.please_input_phone_or_email)
                                    return@Button
                                }
                                if (mode == EmailLoginMode.REGISTER && !isGrantedPrivacy.value) {
                                    Toaster.show(getString(R.string.please_agree_privacy_policy))
                                    return@Button
                                }
                                if (!FastClickUtils.validClick()) {
                                    Toaster.show(R.string.click_fast)
                                    return@Button
                                }

                                val scene = if (mode == EmailLoginMode.REGISTER) "register" else "reset"

                                if (account.contains("@")) {
                                    if (!account.contains(".") || account.length < 5) {
                                        Toaster.show(R.string.please_input_your_email)
                                        return@Button
                                    }
                                    // On success, focus moves to the code field, the keyboard
                                    // opens, and a 60-second count starts in the view model. Each
                                    // tick writes the value it receives into countDown, which
                                    // disables the send button until onFinish resets it to 0.
                                    agLoginEmailViewModel.sendEmailCode(
                                        email = account,
                                        type = scene,
                                        onSuccess = {
                                            verityCodeFocusRequest.requestFocus()
                                            keyboard?.show()
                                            Toaster.show(R.string.send_email_code_success)
                                            agLoginEmailViewModel.countDownCoroutines(
                                                total = 60,
                                                onTick = { countDown = it },
                                                onFinish = { countDown = 0 },
                                            )
                                        },
                                        onError = { Toaster.show(it) },
                                    )
                                } else {
                                    // A phone number must be longer than six characters, matching
                                    // the else branch of canSubmit, so "1234567" is accepted and
                                    // "123456" is not.
                                    if (account.length <= 6) {
                                        Toaster.show(R.string.please_input_your_phone)
                                        return@Button
                                    }
                                    // A phone number goes through the same sendEmailCode call,
                                    // with the account string passed as email and the same success
                                    // handling. countryCode is not part of this request.
                                    agLoginEmailViewModel.sendEmailCode(
                                        email = account,
                                        type = scene,
                                        onSuccess = {
                                            verityCodeFocusRequest.requestFocus()
                                            keyboard?.show()
                                            Toaster.show(R.string.send_email_code_success)
                                            agLoginEmailViewModel.countDownCoroutines(
                                                total = 60,
                                                onTick = { countDown = it },
                                                onFinish = { countDown = 0 },
                                            )
                                        },
                                        onError = { Toaster.show(it) },
                                    )
                                }
                            },
                            modifier = Modifier.height(38.dp),
                            enabled = countDown == 0,
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = COLOR_579647,
                                disabledBackgroundColor = COLOR_579647.copy(alpha = 0.5f),
                            ),
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                        ) {
                            // While countDown is above zero, the label shows the remaining
                            // seconds, such as "42s". For that whole time the button is disabled
                            // through enabled = countDown == 0.
                            val buttonText = if (countDown > 0) "${countDown}s" else stringResource(R.string.send)
                            Text(
                                text = buttonText,
                                color = COLOR_WHITE,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .background(inputBgColor, RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Only the hint changes with mode. The same password state serves as the login
                    // password, the password for a new account and the new password on reset.
                    val passwordHint = when (mode) {
                        EmailLoginMode.REGISTER -> stringResource(R.string.please_set_password)
                        EmailLoginMode.FORGOT_PASSWORD -> stringResource(R.string.please_input_your_new_password)
                        else -> stringResource(R.string.please_input_your_password)
                    }
                    // The password is stored as typed, with no length limit here. canSubmitByFlow
                    // requires at least six characters before the submit button enables.
                    BasicTextField(
                        value = password,
                        onValueChange = { password = it },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(
                            color = MaterialTheme.colors.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            Box(contentAlignment = Alignment.CenterStart) {
                                if (password.isEmpty()) {
                                    Text(
                                        text = passwordHint,
                                        fontSize = 14.sp,
                                        color = Color.Gray,
                                    )
                                }
                                innerTextField()
                            }
                        },
                    )
                    // Flips isPasswordVisible, which switches the field between
                    // PasswordVisualTransformation and no transformation and swaps the icon. The
                    // stored text does not change.
                    IconButton(onClick = { isPasswordVisible = !isPasswordVisible }) {
                        Icon(
                            imageVector = if (isPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = null,
                            tint = Color.Gray,
                        )
                    }
                }

                // The register and forgot-password links appear only in LOGIN, so FORGOT_PASSWORD
                // can be reached only from here.
                if (mode == EmailLoginMode.LOGIN) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.register_new_account),
                            modifier = Modifier.clickable { mode = EmailLoginMode.REGISTER },
                            color = COLOR_3D659F,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Text(
                            text = stringResource(R.string.forgot_password_question),
                            modifier = Modifier.clickable { mode = EmailLoginMode.FORGOT_PASSWORD },
                            color = COLOR_3D659F,
                            fontSize = 12.sp,
                        )
                    }
                }

                if (mode == EmailLoginMode.REGISTER) {
                    Spacer(modifier = Modifier.height(14.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp)
                            .background(inputBgColor, RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // Invite input is capped at six characters and upper-cased as typed, so
                        // "ab12" is stored as "AB12"; longer input is rejected whole, as in the
                        // code field. The value from the first effect skips this filter, because
                        // it is written straight into inviteCode.
                        BasicTextField(
                            value = inviteCode,
                            onValueChange = { if (it.length <= 6) inviteCode = it.uppercase() },
                            modifier = Modifier.weight(1f),
                            textStyle = TextStyle(
                                color = MaterialTheme.colors.onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                            ),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.CenterStart) {
                                    if (inviteCode.isEmpty()) {
                                        Text(
                                            stringResource(R.string.invite_code_hint),
                                            fontSize = 14.sp,
                                            color = Color.Gray,
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )
                        // The clear icon appears only while inviteCode is non-empty and resets it
                        // to an empty string, which register accepts as "no invite code".
                        if (inviteCode.isNotEmpty()) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(18.dp)
                                    .clickable { inviteCode = "" },
                                tint = Color.Gray,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                // The checkbox receives the MutableState itself. Both the send-code check and the
                // submit button read isGrantedPrivacy.value.
                PrivacyPolicyCheckbox(isGrantedPrivacy)

                Spacer(modifier = Modifier.height(20.dp))

                // Checks only the format of account. With an '@' it needs at least five characters
                // and a '.'; otherwise it needs more than six characters. It ignores mode and
                // countryCode.
                val canSubmit = when {
                    account.contains("@") -> account.length >= 5 && account.contains(".")
                    else -> account.length > 6
                }

                // The submit button enables only when nothing is loading, privacy is accepted, the
                // account passes canSubmit and the password has at least six characters. Register
                // and reset also need a code of exactly four or six digits, so in REGISTER with
                // verifyCode "12345" the button stays disabled.
                val canSubmitByFlow = !isLoading && isGrantedPrivacy.value && canSubmit && when (mode) {
                    EmailLoginMode.LOGIN -> password.length >= 6
                    else -> password.length >= 6 && (verifyCode.length == 4 || verifyCode.length == 6)
                }

                // The submit label follows mode in the same way as the title, so in
                // FORGOT_PASSWORD both read reset_password.
                val buttonTextByFlow = when (mode) {
                    EmailLoginMode.LOGIN -> stringResource(R.string.login)
                    EmailLoginMode.REGISTER -> stringResource(R.string.register)
                    EmailLoginMode.FORGOT_PASSWORD -> stringResource(R.string.reset_password)
                }

                // The handler checks isLoading and privacy again, even though canSubmitByFlow
                // already covers both. This way the handler itself never starts a request while
                // one is loading or without consent.
                Button(
                    onClick = {
                        if (isLoading) return@Button
                        if (!isGrantedPrivacy.value) {
                            Toaster.show(getString(R.string.please_agree_privacy_policy))
                            return@Button
                        }

                        when (mode) {
                            // isLoading is set before the request and cleared only on error. On
                            // success the dialog is dismissed, so the spinner stays until it
                            // closes.
                            EmailLoginMode.LOGIN -> {
                                isLoading = true
                                agLoginEmailViewModel.loginByEmail(
                                    email = account,
                                    password = password,
                                    onSuccess = {
                                        if (isAdded) {
                                            Toaster.show(getString(R.string.login_success))
                                            onLoginSuccess()
                                            dismiss()
                                        }
                                    },
                                    onError = {
                                        isLoading = false
                                        Toaster.show(it)
                                    },
                                )
                            }

                            EmailLoginMode.REGISTER -> {
                                // The invite code is trimmed before its length is checked. An
                                // empty code is allowed and sent as empty; any length other than
                                // six shows the hint toast and sends nothing, so "AB12" is
                                // refused.
                                val normalizedInviteCode = inviteCode.trim()
                                if (normalizedInviteCode.isNotEmpty() && normalizedInviteCode.length != 6) {
                                    Toaster.show(R.string.invite_code_hint)
                                    return@Button
                                }
                                isLoading = true
                                // After a successful register, isLoading is cleared and the same
                                // account and password are used to log in at once. If that login
                                // fails, the form switches to LOGIN mode with no toast and keeps
                                // the typed values, so the user can log in by hand.
                                agLoginEmailViewModel.register(
                                    email = account,
                                    pwd = password,
                                    code = verifyCode,
                                    inviteCode = normalizedInviteCode,
                                    areaCode = countryCode,
                                    onSuccess = {
                                        isLoading = false
                                        if (isAdded) Toaster.show(getString(R.string.register_success))
                                        agLoginEmailViewModel.loginByEmail(
                                            email = account,
                                            password = password,
                                            onSuccess = {
                                                if (isAdded) {
                                                    onLoginSuccess()
                                                    dismiss()
                                                }
                                            },
                                            onError = {
                                                mode = EmailLoginMode.LOGIN
                                            },
                                        )
                                    },
                                    onError = {
                                        isLoading = false
                                        Toaster.show(it)
                                    },
                                )
                            }

                            // Reset does not log in. On success it clears isLoading, returns to
                            // LOGIN mode with the account and the new password still filled in,
                            // and asks the user to log in.
                            EmailLoginMode.FORGOT_PASSWORD -> {
                                isLoading = true
                                agLoginEmailViewModel.forgetPasswordByEmail(
                                    email = account,
                                    password = password,
                                    code = verifyCode,
                                    onSuccess = {
                                        isLoading = false
                                        mode = EmailLoginMode.LOGIN
                                        Toaster.show(R.string.reset_password_success_and_please_login)
                                    },
                                    onError = {
                                        isLoading = false
                                        Toaster.show(it)
                                    },
                                )
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    enabled = canSubmitByFlow,
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (canSubmitByFlow) AG_COLOR_MAIN else AG_COLOR_MAIN.copy(
                            alpha = 0.5f,
                        ),
                    ),
                ) {
                    // While loading, the label is replaced by a small spinner. The button is also
                    // disabled then, because canSubmitByFlow includes !isLoading.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = COLOR_WHITE,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = buttonTextByFlow,
                            color = COLOR_WHITE,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }

        LaunchedEffect(key1 = Unit) {
            // A second one-time effect, placed after the list, passes the account field's focus
            // requester, the keyboard controller and this dialog to bottomContentEffect10.
            bottomContentEffect10(accountFocusRequest, keyboard, this@AGLoginEmailBottomSheetDialog)
        }
    }
}
