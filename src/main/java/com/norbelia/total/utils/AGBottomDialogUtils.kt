/*
 * Opens the account, media and consent bottom sheets from a FragmentActivity. Each fragment-based
 * sheet goes through the activity's supportFragmentManager under a tag built from a sheet class's
 * simple name. The register, email-login and bind-wechat entry points all call showLogin, each
 * with a different LoginMode and flag set, so any behaviour they share lives there.
 * showSelectPicOrVideo and showAgreeAndLogin first ask FastClickUtils.validClick and show a toast
 * instead of opening when it returns false. The consent prompt is a DialogX BottomDialog whose
 * body is drawn in Compose, not a fragment. The object keeps no state, and every result reaches
 * the caller only through the callbacks it passes in.
 */
package com.norbelia.total.utils

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.bottomsheet.AGBindBottomSheetDialog
import com.norbelia.total.bottomsheet.AGBindEmailBottomSheetDialog
import com.norbelia.total.bottomsheet.AGBindPhoneBottomSheetDialog
import com.norbelia.total.bottomsheet.AGChooseVideoOrImageBottomSheet
import com.norbelia.total.bottomsheet.AGLoginBottomSheetDialog
import com.norbelia.total.bottomsheet.LoginMode
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.utils.click.FastClickUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import unnamed.PrivacyPolicyCheckbox

/**
 * Holds no fields, so calls never affect each other.
 */
object AGBottomDialogUtils {

    /**
     * With its defaults this gives a PASSWORD-mode sheet with all three flags false; the other
     * login entry points override the mode and at most one flag.
     */
    fun showLogin(
        activity: FragmentActivity,
        onSuccess: () -> Unit,
        mode: LoginMode = LoginMode.PASSWORD,
        checkUsernameBox: Boolean = false,
        showThirdPartyLogin: Boolean = false,
        checkAgreeBox: Boolean = false
    ) {
        // Returns silently when the activity is finishing or destroyed, so a late caller gets no
        // sheet instead of a fragment transaction on a screen that is going away.
        if (activity.isFinishing || activity.isDestroyed) return
        // Every login variant uses this one tag, so all of them share the same tag in the fragment
        // manager.
        AGLoginBottomSheetDialog(
            onSuccess = onSuccess,
            mode = mode,
            checkUsernameBox = checkUsernameBox,
            showThirdPartyLogin = showThirdPartyLogin,
            checkAgreeBox = checkAgreeBox
        ).showSafely(activity.supportFragmentManager, AGLoginBottomSheetDialog::class.java.simpleName)
    }

    fun showRegister(
        activity: FragmentActivity,
        onSuccess: () -> Unit,
        checkAgreeBox: Boolean = false
    ) {
        // REGISTER mode; checkUsernameBox and showThirdPartyLogin keep their false defaults.
        showLogin(activity, onSuccess, LoginMode.REGISTER, checkAgreeBox = checkAgreeBox)
    }

    fun showBindWechat(
        activity: FragmentActivity,
        onSuccess: () -> Unit
    ) {
        // QR_CODE mode with the third-party option switched on, and the agree box left at false.
        showLogin(activity, onSuccess, LoginMode.QR_CODE, showThirdPartyLogin = true)
    }

    fun showLoginEmail(
        activity: FragmentActivity,
        onSuccess: () -> Unit,
        checkAgreeBox: Boolean = false
    ) {
        // Mode is passed explicitly as PASSWORD, which matches showLogin's default; only
        // checkAgreeBox can differ from a plain showLogin call.
        showLogin(activity, onSuccess, LoginMode.PASSWORD, checkAgreeBox = checkAgreeBox)
    }

    fun showBindPhone(
        activity: FragmentActivity,
        onBound: () -> Unit
    ) {
        // onBound goes straight into the sheet's constructor; this method does nothing after show.
        AGBindPhoneBottomSheetDialog(onBindSuccess = onBound).show(
            activity.supportFragmentManager,
            AGBindPhoneBottomSheetDialog::class.java.simpleName
        )
    }

    fun showBindEmail(
        activity: FragmentActivity,
        onBound: () -> Unit
    ) {
        AGBindEmailBottomSheetDialog(onBindSuccess = onBound).show(
            activity.supportFragmentManager,
            AGBindEmailBottomSheetDialog::class.java.simpleName
        )
    }

    fun showSelectPicOrVideo(
        activity: FragmentActivity,
        onSelectPic: () -> Unit,
        onSelectVideo: () -> Unit
    ) {
        // Stops rapid repeat taps: when validClick returns false, the click_fast toast is shown
        // and no sheet is created.
        if (!FastClickUtils.validClick()) {
            Toaster.show(R.string.click_fast)
            return
        }
        AGChooseVideoOrImageBottomSheet(
            onImageClick = onSelectPic,
            onVideoClick = onSelectVideo
        ).show(activity.supportFragmentManager, AGLoginBottomSheetDialog::class.java.simpleName)
    }

    /**
     * isChecked belongs to the caller, so both the checkbox and the button write to the caller's
     * own state, and the caller still sees the value after the dialog closes.
     */
    fun showAgreeAndLogin(
        isChecked: MutableState<Boolean>,
        onLogin: () -> Unit
    ) {
        if (!FastClickUtils.validClick()) {
            Toaster.show(R.string.click_fast)
            return
        }

        val dialog = BottomDialog.build()
        // Only on screens that ScreenUtil.isLargeScreen reports as large, the dialog width is
        // capped at 500 dp converted to pixels; smaller screens keep the dialog's own width.
        if (ScreenUtil.isLargeScreen(AGBase.mContext)) {
            dialog.setMaxWidth(
                ScreenUtil.dp2px(AGBase.mContext, 500)
            )
        }
        // The inflated layout must contain a ComposeView with the id compose_view, or the lookup
        // below finds nothing and setContent cannot run.
        dialog.setCustomView(object : OnBindView<BottomDialog>(R.layout.layout_compose_empoty) {
            override fun onBind(dialog: BottomDialog, v: View) {
                val composeView =
                    v.findViewById<ComposeView>(R.id.compose_view)!!
                // AGThemeCompose wraps the content, so the MaterialTheme.colorScheme values below
                // come from the scheme it provides.
                composeView.setContent {
                    AGThemeCompose {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.background)
                                .padding(horizontal = 32.dp, vertical = 16.dp)
                        ) {
                            PrivacyPolicyCheckbox(
                                isAgree = isChecked,
                                showCheckBox = false
                            )

                            // In onClick, consent is set first, then onLogin runs, then the dialog
                            // closes, so onLogin already sees isChecked as true even if the box
                            // was never ticked.
                            OutlinedButton(
                                onClick = {
                                    isChecked.value = true
                                    onLogin()
                                    dialog.dismiss()
                                },
                                shape = RoundedCornerShape(16.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    backgroundColor = MaterialTheme.colorScheme.primary,
                                ),
                                contentPadding = PaddingValues(
                                    16.dp, 8.dp
                                ),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(32.dp, 16.dp)
                                    .width(IntrinsicSize.Max),
                            ) {
                                Text(
                                    text = stringResource(R.string.ui_agree_and_login),
                                    style = TextStyle(fontWeight = FontWeight.Bold)
                                )
                            }
                        }
                    }
                }
            }
        })
            .show()
    }

    /**
     * onBind receives a value typed Any?, so a caller has to check or cast it before use.
     */
    fun startBindWechat(
        activity: FragmentActivity,
        thirdParty: ThirdParty,
        onBind: (thirdParty: Any?) -> Unit
    ) {
        AGBindBottomSheetDialog(
            thirdParty = thirdParty,
            onLoginSuccess = onBind
        ).show(
            activity.supportFragmentManager,
            AGBindBottomSheetDialog::class.java.simpleName
        )
    }
}
