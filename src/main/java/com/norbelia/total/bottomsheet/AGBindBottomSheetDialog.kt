/*
 * Shows a bottom sheet that links a third-party account to a phone number. The user sees the
 * third-party avatar and nickname, enters a phone number and SMS code, and presses bind. That logs
 * in by phone, binds the third-party identity, stores the returned token and reloads the user
 * before reporting success. Three activity-scoped view models do the work: the login model
 * supplies the area code, SMS sending, countdown and phone login; the thirty model performs the
 * bind; the user model loads user info. onCreate loads country data that onDestroy releases, and
 * onCreateDialog sets resize input mode on both windows.
 */
package com.norbelia.total.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.norbelia.total.R
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.compose.weight.NetworkImage
import com.norbelia.total.country.Country
import com.norbelia.total.ui.AG_COLOR_MAIN
import com.norbelia.total.ui.COLOR_333333
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.ui.SizeBox
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGThirtyViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import java.io.IOException
import org.json.JSONException
import unnamed.PrivacyPolicyCheckbox

/**
 * thirdParty：第三方返回的信息
 * onLoginSuccess：绑定并登录成功后的回调
 */
class AGBindBottomSheetDialog(
    val thirdParty: ThirdParty,
    val onLoginSuccess: (data: V2LoginData) -> Unit,
) : AGComposeBottomRightCloseSheetDialog() {

    /**
     * Scoped to the host activity, so the area code picked through checkoutAreaCode is shared with
     * anything else using this model; its areaCode.value is read for the button label, the SMS
     * request and the login.
     */
    val agLoginViewModel by activityViewModels<AGLoginViewModel>()

    /**
     * Used only for bind, which runs inside the phone login's success callback.
     */
    val mWechatViewModel by activityViewModels<AGThirtyViewModel>()
    /**
     * getUserInfo is called only after TokenManager.setToken, and its callback is what reports
     * success and closes the sheet.
     */
    val mUserViewModel by activityViewModels<AGUserViewModel>()

    /**
     * Builds the whole form; all form state is held in remember inside this lambda, so it survives
     * recomposition but starts over if the content leaves composition.
     */
    override val bottomContent: @Composable ColumnScope.() -> Unit
        get() = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // Prefilled from getLoginPhone; the destructured setter is passed straight to the
                // text field as onValueChange.
                val (phone, setPhone) = remember { mutableStateOf(AGV2UserUtils.getLoginPhone()) }
                // Zero means no countdown is running; a positive value is the seconds left, which
                // disables the send button and replaces its label.
                val (countDown, setCountDown) = remember { mutableStateOf(0) }
                val (code, setCode) = remember { mutableStateOf("") }
                val context = LocalContext.current
                val phoneFocusRequester = remember { FocusRequester() }
                val keyboardController = LocalSoftwareKeyboardController.current

                // Focused after an SMS is sent successfully, while phoneFocusRequester is focused
                // when the sheet first appears.
                val codeFocusRequester = remember { FocusRequester() }

                // Written by PrivacyPolicyCheckbox and read in the bind button's enable rule, so
                // bind stays disabled until the box is checked.
                val state = remember { mutableStateOf(false) }

                // A single item holds the entire form, so it scrolls as one block when the
                // keyboard shrinks the space.
                LazyColumn {
                    item {
                        Spacer(modifier = Modifier.height(30.dp))

                        Text(
                            text = stringResource(id = R.string.bind_phone),
                            fontSize = 24.sp,
                            color = COLOR_333333,
                            fontWeight = FontWeight.Bold,
                        )

                        Row(
                            modifier = Modifier
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Displays headimgurl, while the bind call sends qiniuUrl as the
                            // image, so the shown and submitted images can differ.
                            NetworkImage(
                                url = thirdParty.headimgurl,
                                contentDescription = stringResource(
                                    id = R.string.person_avatar
                                ),
                                modifier = Modifier.size(40.dp)
                            )

                            SizeBox(size = 10)

                            Text(
                                text = thirdParty.nickname,
                                fontSize = 22.sp,
                                color = COLOR_333333,
                                fontWeight = FontWeight.SemiBold,
                            )

                        }

                        Spacer(modifier = Modifier.height(30.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {

                            // Opens the area code picker on the activity; the label is rebuilt
                            // from areaCode.value on each composition.
                            OutlinedButton(
                                onClick = {
                                    agLoginViewModel.checkoutAreaCode(requireActivity())
                                },
                                modifier = Modifier.padding(end = 10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = AG_COLOR_MAIN,
                                    contentColor = Color.Gray,
                                ),
                            ) {
                                Text(
                                    text = "+" + agLoginViewModel.areaCode.value,
                                    color = COLOR_WHITE,
                                    fontSize = 18.sp,
                                )
                            }

                            // The Phone keyboard type allows non-digit characters, so the value is
                            // checked only when send is pressed.
                            TextField(
                                value = phone,
                                onValueChange = setPhone,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(phoneFocusRequester),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Phone
                                ),
                                label = {
                                    Text(text = stringResource(id = R.string.phone))
                                },
                                placeholder = {
                                    Text(text = stringResource(id = R.string.enter_sms))
                                },
                                singleLine = true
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
                                onValueChange = setCode,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(codeFocusRequester),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number
                                ),
                                label = {
                                    Text(text = stringResource(id = R.string.code))
                                },
                                placeholder = {
                                    Text(text = stringResource(id = R.string.enter_verification_code))
                                },
                                singleLine = true
                            )

                            // toBigIntegerOrNull rejects input that isn't a whole number, for
                            // example an empty field or "138-0000", and BigInteger avoids overflow
                            // on long input.
                            Button(
                                onClick = {
                                    val phoneInt = phone.toBigIntegerOrNull()
                                    if (phoneInt == null) {
                                        Toaster.show(
                                            getString(
                                                R.string.phone_error
                                            )
                                        )
                                        // Leaves only this click handler; no SMS is requested.
                                        return@Button
                                    }

                                    if (phone == "13000000000") {
                                        // This exact number is refused before any request, showing
                                        // the super_phone message.
                                        Toaster.show(
                                            getString(R.string.super_phone)
                                        )
                                        return@Button
                                    }

                                    val uniqueDeviceId = DeviceUtils.getUniqueDeviceId(context)
                                    val pkg = context.packageName
                                    agLoginViewModel.getSms(
                                        phone,
                                        pkg,
                                        uniqueDeviceId,
                                        agLoginViewModel.areaCode.value
                                    ) {
                                        // Runs only when the SMS request reports success: focus
                                        // moves to the code field and the keyboard opens for
                                        // typing the code.
                                        codeFocusRequester.requestFocus()
                                        keyboardController?.show()
                                        Toaster.show(R.string.send_sms_success)
                                        // Starts a 60-second countdown; onTick copies each value
                                        // into countDown, and onFinish resets it to 0, which
                                        // re-enables the send button.
                                        agLoginViewModel.countDownCoroutines(
                                            60,
                                            onTick = { setCountDown(it) },
                                            onFinish = { setCountDown(0) }
                                        )
                                    }
                                },
                                modifier = Modifier.padding(start = 10.dp),
                                enabled = countDown == 0,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (countDown == 0) COLOR_579647 else COLOR_579647.copy(
                                        alpha = 0.5f
                                    ),
                                    contentColor = Color.Gray,
                                ),
                            ) {
                                // While counting, for example at 42, the label reads "42 s" and
                                // the button is disabled at half alpha.
                                Text(
                                    text = if (countDown > 0) {
                                        "$countDown s"
                                    } else {
                                        getString(R.string.send)
                                    },
                                    color = COLOR_WHITE,
                                    fontSize = 18.sp,
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(30.dp))

                        // Shares the same MutableState with the enable rule below, so checking the
                        // box recomposes the bind button.
                        PrivacyPolicyCheckbox(state)
                        Spacer(modifier = Modifier.height(30.dp))

                        // Checks lengths only, not content. For example, phone "1380013" (7 chars)
                        // with code "1234" and the box checked enables bind; code "123" keeps it
                        // disabled.
                        val enable = state.value && phone.length > 6 && code.length > 3

                        // Each step runs inside the previous step's success callback: phone login,
                        // then bind, then token storage, then user info, then onLoginSuccess and
                        // dismiss. If any callback never fires, later steps are skipped and the
                        // sheet stays open.
                        Button(
                            onClick = {
                                agLoginViewModel.login(
                                    phone,
                                    code,
                                    agLoginViewModel.areaCode.value
                                ) {
                                    // Sends the third-party identity fields with loginType, so the
                                    // account just logged in by phone gets linked to it.
                                    mWechatViewModel.bind(
                                        thirdParty.loginType,
                                        imageUrl = thirdParty.qiniuUrl,
                                        nickName = thirdParty.nickname,
                                        openid = thirdParty.openid,
                                        unionid = thirdParty.unionid
                                    ) { bindData ->
                                        Toaster.show(R.string.login_success)
                                        // Stored before getUserInfo so the token from the bind
                                        // result is in place when user info is loaded.
                                        TokenManager.setToken(bindData.token)
                                        mUserViewModel.getUserInfo {
                                            // Passes the bind result, not the phone login result,
                                            // to the caller.
                                            onLoginSuccess(bindData)
                                            // The callback can arrive after the sheet was closed;
                                            // the isAdded check skips dismiss once the fragment is
                                            // no longer attached.
                                            if (isAdded) dismiss()
                                        }
                                    }
                                }

                            },
                            modifier = Modifier
                                .fillMaxWidth(),
                            enabled = enable,
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (enable) AG_COLOR_MAIN else AG_COLOR_MAIN.copy(
                                    alpha = 0.5f
                                )
                            ),
                            contentPadding = PaddingValues(
                                horizontal = 12.dp,
                                vertical = 16.dp
                            ),
                        ) {
                            Text(
                                text = stringResource(R.string.bind),
                            )
                        }
                    }
                }

                // Keyed on Unit, so it runs once each time the content enters composition. It
                // focuses the phone field, opens the keyboard and expands the sheet fully instead
                // of leaving it partly collapsed.
                LaunchedEffect(key1 = Unit, block = {
                    phoneFocusRequester.requestFocus()
                    keyboardController?.show()
                    val bottomSheetDialog = dialog as BottomSheetDialog
                    bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                })
            }
        }

    /**
     * setStyle runs here because DialogFragment applies the style when creating the dialog, which
     * happens after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load failures are only printed, so the sheet still opens without country data.
        try {
            Country.load(requireContext())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * Sets resize mode on both the activity window and the dialog window, so the layout shrinks
     * above the keyboard instead of being covered.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val onCreateDialog = super.onCreateDialog(savedInstanceState)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        onCreateDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return onCreateDialog
    }

    /**
     * Releases the country data loaded in onCreate before the fragment's own teardown.
     */
    override fun onDestroy() {
        Country.destroy()
        super.onDestroy()
    }
}
