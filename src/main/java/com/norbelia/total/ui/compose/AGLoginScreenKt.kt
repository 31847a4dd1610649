/*
 * Builds the login screen in Compose, reveals it in three timed stages, and shows only the login
 * methods that the view model, login utilities and channel parameters report as available. One
 * isAgree state is shared by the privacy checkbox, the bottom agreement dialog and the one-key,
 * WeChat and QQ buttons. Those three start their login right away when it is checked; otherwise
 * the login becomes the dialog's follow-up action. One-key and QQ results pass through
 * agThirtyViewModel.loginOrGetInfo under a provider tag before onLoginSuccess runs. The close
 * button simply finishes the hosting activity.
 */
package com.norbelia.total.ui.compose

import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.ui.WECHAT_BG_COLOR
import com.norbelia.total.ui.compose.components.AGOneKeyLoginButton
import com.norbelia.total.utils.AGBottomDialogUtils
import com.norbelia.total.utils.AGChannelParamsUtils
import com.norbelia.total.utils.AGLoginUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.QQLoginUtils
import com.norbelia.total.utils.ScreenUtil
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.viewmodel.AGThirtyViewModel
import com.hjq.toast.Toaster
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import kotlinx.coroutines.delay
import org.json.JSONObject
import unnamed.AGLoginButton
import unnamed.PrivacyPolicyCheckbox

/**
 * 登录页面：带入场动画，展示应用图标与描述、可用的登录方式以及隐私协议勾选框。
 */
@Composable
fun AGLoginScreen(
    agThirtyViewModel: AGThirtyViewModel,
    modifier: Modifier,
    activity: AGBaseActivity,
    onLoginSuccess: () -> Unit,
) {
    // The status bar height comes back in pixels and is converted to dp. It then serves as the top
    // offset for both the close button and the content column, so neither sits under the status
    // bar.
    val statusHeight = StatusBarUtil.getStatusBarHeight(activity)
    val statusBarHeight = ScreenUtil.px2dp(activity, statusHeight)
    // These three flags drive the staged reveal. The content, the logo card and the buttons each
    // get their own AnimatedVisibility, and remember keeps the flags from resetting on
    // recomposition.
    var isVisible by remember { mutableStateOf(false) }
    var isLogoVisible by remember { mutableStateOf(false) }
    var isButtonsVisible by remember { mutableStateOf(false) }

    // 启动入场动画
    LaunchedEffect(true) {
        // The constant key means this effect starts once when the screen enters composition and is
        // not restarted by recomposition. The timeline is: content at 0 ms, logo card at about 300
        // ms, buttons at about 500 ms.
        isVisible = true
        delay(300)
        isLogoVisible = true
        delay(200)
        isButtonsVisible = true
    }
    // This is kept as a MutableState object rather than a delegated var. That lets the same
    // instance go to PrivacyPolicyCheckbox and AGBottomDialogUtils.showAgreeAndLogin, which can
    // read or set the agreement the buttons check.
    val isAgree = remember { mutableStateOf(false) }

    // 背景渐变
    val backgroundBrush = Brush.verticalGradient(
        colors = listOf(
            MaterialTheme.colorScheme.background,
            MaterialTheme.colorScheme.background.copy(alpha = 0.95f)
        )
    )

    // The close button sits in this Box outside every AnimatedVisibility. It is therefore usable
    // immediately, before any entry animation has started.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundBrush)
    ) {
        // 顶部关闭按钮（带阴影）
        IconButton(
            onClick = { activity.finish() },
            modifier = Modifier
                .padding(start = 16.dp, top = statusBarHeight.dp + 8.dp)
                .size(40.dp)
                .shadow(4.dp, CircleShape)
                .background(MaterialTheme.colorScheme.surface, CircleShape)
                .align(Alignment.TopStart)
        ) {
            Icon(
                Icons.Default.Close,
                contentDescription = "关闭登录页面",
                tint = MaterialTheme.colorScheme.onSurface
            )
        }

        // 登录内容
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn() + slideInVertically(animationSpec = spring(
                stiffness = Spring.StiffnessLow
            )) { it / 2 },
            exit = fadeOut()
        ) {
            // The enclosing enter transition starts this column shifted down by half its own
            // height. For example, 800 px of content begins 400 px lower and springs up with low
            // stiffness. SpaceBetween spreads the spacer, logo card, buttons and checkbox across
            // the full height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = statusBarHeight.dp)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                // This fixed 60 dp gap is the first child under SpaceBetween, so the logo card is
                // always pushed at least this far below the top padding.
                Spacer(modifier = Modifier.height(60.dp))

                // Logo和标题区域
                AnimatedVisibility(
                    visible = isLogoVisible,
                    enter = fadeIn() + slideInVertically(animationSpec = spring(
                        stiffness = Spring.StiffnessLow
                    )) { -it / 2 }
                ) {
                    // The card's enter offset is negative half its height, so it slides down from
                    // above while the buttons and content rise from below.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        shape = RoundedCornerShape(24.dp),
                        backgroundColor = MaterialTheme.colorScheme.surface,
                        elevation = 4.dp
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            // The app name is read once and used for both the icon's content
                            // description and the title text.
                            val appName = AppUtils.getAppName(activity)
                            // 应用图标
                            Image(
                                painter = painterResource(id = R.mipmap.ic_launcher),
                                contentDescription = appName,
                                modifier = Modifier
                                    .size(100.dp)
                                    .clip(RoundedCornerShape(24.dp))
                                    .shadow(8.dp, RoundedCornerShape(24.dp))
                            )

                            Spacer(modifier = Modifier.height(16.dp))

                            // 标题
                            Text(
                                text = appName,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onSurface,
                            )

                            // 应用描述
                            val netWorkParams = AnGuoParams.getNetWorkParams()
                            // If the network params or their app_desc are null, this becomes
                            // empty. An empty value hides both the description text and the 8 dp
                            // spacer above it.
                            val english_name = netWorkParams?.app_desc ?: ""
                            if (english_name.isNotEmpty()) {
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = english_name,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }


                // 登录按钮区域
                AnimatedVisibility(
                    visible = isButtonsVisible,
                    enter = fadeIn() + slideInVertically(animationSpec = spring(
                        stiffness = Spring.StiffnessLow
                    )) { it / 3 }
                ) {
                    // The buttons slide up from a third of their height below and are spaced 12 dp
                    // apart. Each button below is added only when its own condition holds, except
                    // phone login.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // The one-key button appears only when the view model reports support. Its
                        // click either runs loginByUVerify directly or defers it to the agreement
                        // dialog.
                        if (agThirtyViewModel.isSupportOneKeyLogin.value) {
                            AGOneKeyLoginButton(
                                stringResource(R.string.local_one_key_login_desc),
                                R.mipmap.phone_white,
                                MaterialTheme.colorScheme.primary,
                            ) {
                                // If the box is already checked, login starts at once. Otherwise
                                // the dialog receives isAgree together with the same login call as
                                // its continuation, so login is not started without agreement.
                                if (isAgree.value) {
                                    loginByUVerify(agThirtyViewModel, activity, onLoginSuccess)
                                } else {
                                    AGBottomDialogUtils.showAgreeAndLogin(isAgree) {
                                        loginByUVerify(agThirtyViewModel, activity, onLoginSuccess)
                                    }
                                }
                            }
                        }

                        // The WeChat button is shown only when AGLoginUtils reports WeChat
                        // support. It follows the same agree-or-dialog gating as the other
                        // buttons.
                        if (AGLoginUtils.isSupportWechatLogin()) {
                            AGLoginButton(
                                stringResource(R.string.wechat_login),
                                R.mipmap.wechat_white,
                                WECHAT_BG_COLOR,
                            ) {
                                if (isAgree.value) {
                                    AGLoginUtils.loginWechat(activity)
                                } else {
                                    AGBottomDialogUtils.showAgreeAndLogin(isAgree) {
                                        AGLoginUtils.loginWechat(activity)
                                    }
                                }
                            }
                        }

                        // The QQ button depends on the channel parameter "qq_hulian_app_id".
                        // TextUtils.isEmpty treats both null and an empty string as absent, which
                        // hides the button.
                        val params = AGChannelParamsUtils.getParams("qq_hulian_app_id")
                        if (!TextUtils.isEmpty(params)) {
                            AGLoginButton(
                                stringResource(R.string.qq_login),
                                R.mipmap.qq_white,
                                MaterialTheme.colorScheme.tertiary,
                            ) {
                                // A new listener is created on each click and handed to
                                // QQLoginUtils.loginQQ, which reports the QQ authorization result
                                // through these four callbacks.
                                val qqiUiListener = object : IUiListener {
                                    override fun onComplete(o: Any?) {
                                        val jsonObject = o as JSONObject
                                        // A nonzero "ret" only logs an error and returns. No toast
                                        // is shown, the view model is not called, and
                                        // onLoginSuccess does not run.
                                        if (jsonObject.getInt("ret") != 0) {
                                            LL.e("AGLoginScreen", "login qq failed")
                                            return
                                        }
                                        val openid = jsonObject.getString("openid")
                                        val accessToken = jsonObject.getString("access_token")
                                        val qqAppId = AGLoginUtils.getQQAppId()
                                        // The QQ openid, access token and app id are forwarded
                                        // under the "qq" provider tag. onLoginSuccess runs only
                                        // when the view model invokes its completion block.
                                        agThirtyViewModel.loginOrGetInfo(
                                            activity,
                                            "qq",
                                            qqOpenId = openid,
                                            qqAccessToken = accessToken,
                                            qqAppId = qqAppId,
                                        ) {
                                            onLoginSuccess()
                                        }
                                    }

                                    // The error detail is both logged and shown as a toast. The
                                    // safe calls mean a null UiError produces a null message
                                    // rather than an exception here.
                                    override fun onError(e: UiError?) {
                                        LL.e("AGLoginScreen", "onError " + e?.errorDetail)
                                        Toaster.show(e?.errorDetail)
                                    }

                                    // A cancelled QQ authorization shows a fixed string resource
                                    // toast and makes no login call.
                                    override fun onCancel() {
                                        LL.e("AGLoginScreen", "onCancel")
                                        Toaster.show(R.string.login_cancel_qq)
                                    }

                                    override fun onWarning(i: Int) {
                                        LL.w("AGLoginScreen", "onWarning$i")
                                    }
                                }
                                // This uses the same gating as the other providers. The prepared
                                // listener is reused whether login starts now or after the user
                                // agrees in the dialog.
                                if (isAgree.value) {
                                    QQLoginUtils.loginQQ(activity, qqiUiListener)
                                } else {
                                    AGBottomDialogUtils.showAgreeAndLogin(isAgree) {
                                        QQLoginUtils.loginQQ(activity, qqiUiListener)
                                    }
                                }
                            }
                        }

                        // Phone login is always shown and is not checked against isAgree here.
                        // AGLoginUtils.loginPhone receives onLoginSuccess as its success callback.
                        AGLoginButton(
                            stringResource(R.string.phone_login),
                            R.mipmap.phone_white,
                            MaterialTheme.colorScheme.secondary,
                        ) {
                            AGLoginUtils.loginPhone(activity, {
                                onLoginSuccess()
                            })
                        }
                    }
                }

                // The checkbox is the last child under SpaceBetween, so it stays at the bottom of
                // the column, centered with 16 dp below it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp), // 底部留16dp
                    contentAlignment = Alignment.Center // 居中
                ) {
                    PrivacyPolicyCheckbox(isAgree)
                }
            }
        }
    }
}

/**
 * This runs the one-key flow. The view model's showOneKeyLogin yields a token, which is sent to
 * loginOrGetInfo as phoneToken under the "U-Verify" tag, and the caller's function is invoked only
 * in the completion block.
 */
private fun loginByUVerify(
    model: AGThirtyViewModel,
    activity: AGBaseActivity,
    function: () -> Unit,
) {
    // Loading is shown before the one-key flow starts. The matching dismissLoading is called only
    // inside the loginOrGetInfo completion block below.
    activity.showLoading()
    model.showOneKeyLogin(activity) { token ->
        model.loginOrGetInfo(
            activity,
            "U-Verify",
            phoneToken = token,
        ) {
            // The loading indicator is dismissed before the success callback runs. This way it is
            // already gone when the caller reacts, for example by leaving the screen.
            activity.dismissLoading()
            function()
        }
    }
}
